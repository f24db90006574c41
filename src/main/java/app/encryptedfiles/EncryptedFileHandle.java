/*
 * Wraps another file handle so that reading it yields every byte passed through a cipher. read()
 * opens the wrapped handle's stream and returns a stream that transforms bytes one at a time; bulk
 * reads fall back to InputStream's per-byte loop over that method.
 */
package app.encryptedfiles;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.io.InputStream;

import app.texture.Cipher;

public class EncryptedFileHandle extends FileHandle {
    public EncryptedFileHandle(Cipher cipher, FileHandle file) {
        this.cipher = cipher;
        this.handle = file;
    }

    private final Cipher cipher;
    private FileHandle handle;

    static Cipher getCipher(EncryptedFileHandle file) {
        return file.cipher;
    }


    @Override
    public InputStream read() {
        InputStream stream = handle.read();
        // Passes every byte of the wrapped file through the cipher as it is read.
        return new InputStream() {

            @Override
            public int read() throws IOException {
                int b = stream.read();
                // End of stream (-1) is returned as is so it never reaches the cipher; other
                // values are narrowed to a byte first.
                if (b == -1) return b;
                return cipher.transformByte((byte) b);
            }
        };
    }
}
