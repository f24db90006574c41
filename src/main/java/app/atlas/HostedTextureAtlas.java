/*
 * Builds a libGDX texture atlas whose pack file and page images are read through a Cipher. The
 * constructors chain down to the one taking TextureAtlasData, which stores the cipher and then
 * calls load. The single-file constructor wraps the pack file in an EncryptedFileHandle and looks
 * for images in its parent directory. load first obtains one texture per page and adds it to the
 * atlas's texture set, then builds every region against those page textures.
 */
package app.atlas;

import app.encryptedfiles.EncryptedFileHandle;
import app.texture.Cipher;
import app.texture.TextureLoader;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GLTexture;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectSet;

/**
 * Texture atlas whose pack file and page textures are read through the given {@link Cipher}.
 */
public class HostedTextureAtlas extends TextureAtlas {
    /**
     * Cipher used to load any page whose atlas data carries no texture yet.
     */
    private final Cipher owner;

    public HostedTextureAtlas(Cipher owner, FileHandle internalPackFile) {
        // The pack text is read through the cipher, while page images are resolved relative to the
        // directory holding the pack file.
        this(owner, new EncryptedFileHandle(owner, internalPackFile), internalPackFile.parent());
    }

    public HostedTextureAtlas(Cipher owner, FileHandle packFile, FileHandle imagesDir) {
        this(owner, packFile, imagesDir, false);
    }

    public HostedTextureAtlas(Cipher owner, FileHandle packFile, FileHandle imagesDir, boolean flip) {
        this(owner, new TextureAtlasData(packFile, imagesDir, flip));
    }

    public HostedTextureAtlas(Cipher owner, TextureAtlasData data) {
        // The owner has to be assigned before load runs, because load reads it; passing null data
        // leaves the atlas empty.
        this.owner = owner;
        if (data != null)
            load(data);
    }

    @Override
    public void load (TextureAtlasData data) {
        // Pages are all handled before regions so that each region can look up its page's texture
        // here.
        ObjectMap<TextureAtlasData.Page, GLTexture> pageToTexture = new ObjectMap<>();
        for (TextureAtlasData.Page page : data.getPages()) {
            GLTexture texture = page.texture;
            // A texture already attached to the page is reused; otherwise it is read through the
            // cipher with the page's format and mipmap flag.
            if (texture == null)
                texture = TextureLoader.loadTexture(owner, page.textureFile,
                        page.format, page.useMipMaps);
            texture.setFilter(page.minFilter, page.magFilter);
            texture.setWrap(page.uWrap, page.vWrap);
            ((ObjectSet) getTextures()).add(texture);
            pageToTexture.put(page, texture);
        }

        for (TextureAtlasData.Region region : data.getRegions()) {
            int width = region.width;
            int height = region.height;
            // A rotated region lies sideways on the page, so its size is swapped: a 20x40 region
            // with rotate set is cut as 40 wide by 20 high. The page texture is cast to Texture.
            AtlasRegion atlasRegion = new AtlasRegion((Texture) pageToTexture.get(region.page), region.left, region.top,
                    region.rotate ? height : width, region.rotate ? width : height);
            atlasRegion.index = region.index;
            atlasRegion.name = region.name;
            atlasRegion.offsetX = region.offsetX;
            atlasRegion.offsetY = region.offsetY;
            atlasRegion.originalHeight = region.originalHeight;
            atlasRegion.originalWidth = region.originalWidth;
            atlasRegion.rotate = region.rotate;
            atlasRegion.degrees = region.degrees;
            atlasRegion.names = region.names;
            atlasRegion.values = region.values;
            // Only a vertical flip is applied, and only when the region data asks for it.
            if (region.flip) atlasRegion.flip(false, true);
            getRegions().add(atlasRegion);
        }
    }
}
