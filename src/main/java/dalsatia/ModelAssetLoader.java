/*
 * libGDX synchronous asset loader that turns a resolved file into a HostedTextureAtlas. One
 * XorCipher is built at construction and handed to every atlas this loader creates, and the loader
 * declares no dependencies and no parameters of its own.
 */
package dalsatia;

import app.atlas.HostedTextureAtlas;
import app.texture.XorCipher;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class ModelAssetLoader extends SynchronousAssetLoader<HostedTextureAtlas, ModelAssetLoader.ModelLoaderParameters<HostedTextureAtlas>> {
    private final XorCipher typeFactory;

    /**
     * The byte goes straight into the XorCipher constructor, so each loader instance keeps its own
     * cipher for all its atlases.
     */
    public ModelAssetLoader(FileHandleResolver resolver, byte supportedImageTypes) {
        super(resolver);
        typeFactory = new XorCipher(supportedImageTypes);
    }

    @Override
    public HostedTextureAtlas load(AssetManager assetManager, String fileName, FileHandle file, ModelLoaderParameters parameter) {
        return new HostedTextureAtlas(typeFactory, file);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ModelLoaderParameters parameter) {
        // Null tells the AssetManager there is nothing to load before this asset.
        return null;
    }

    public static class ModelLoaderParameters<T> extends AssetLoaderParameters<T> {
    }

}
