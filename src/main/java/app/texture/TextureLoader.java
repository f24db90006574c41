package app.texture;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * A utility class used for loading ciphered textures.
 *
 * The contents of a file are loaded, processed using an instance of the Cipher interface
 * and then decoded as a regular texture.
 */
public class TextureLoader {

   /**
    * Reads the whole file, transforms it when a cipher is given, then decodes the bytes as an
    * image. A null cipher loads the file unchanged.
    */
   public static Texture loadTexture(final Cipher cipher, final FileHandle fileHandle,
                                     final Pixmap.Format preferredFormat, final boolean useMipMaps) {
      try {
         byte[] data = fileHandle.readBytes();
         // Transforming in place avoids a second buffer the size of the file.
         if (cipher != null) data = cipher.transformBytes(data, true); // Call the cipher
         final Pixmap pixmap = new Pixmap(new Gdx2DPixmap(data, 0, data.length, 0));
         try {
            return new Texture(pixmap, preferredFormat, useMipMaps);
         } finally {
            pixmap.dispose();
         }
      }
      catch (Exception ex) {
         // Any failure, including decoding errors, is rethrown with the file named.
         throw new GdxRuntimeException("Couldn't load file: " + fileHandle, ex);
      }
   }

}
