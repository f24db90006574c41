/*
 * Reads meta.json once at construction, decrypting it with a single-byte XOR cipher and parsing it
 * with Jackson into a map that the getters cast by key.
 */
package app.ecs;

import app.encryptedfiles.EncryptedFileHandle;
import app.texture.XorCipher;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class MetaConfig {

    private HashMap<String, Object> data;

    public MetaConfig() throws IOException {
        load(new XorCipher((byte)0xE2));
    }

    private void load(XorCipher xorCipher) throws IOException {
        FileHandle handle = new EncryptedFileHandle(xorCipher, Gdx.files.internal("meta.json"));
        ObjectMapper mapper = new ObjectMapper();
        // Jackson turns JSON arrays into ArrayList and small whole numbers into Integer, which the
        // getter casts rely on.
        data = mapper.readValue(handle.read(), HashMap.class);
    }

    /**
     * GETTERS
     */

    public ArrayList<String> getList(String key) {
        // A missing key returns null, while a value of another type throws ClassCastException.
        if (!data.containsKey(key))
            return null;
        return (ArrayList<String>) data.get(key);
    }

    public String getString(String key) {
        return (String) data.get(key);
    }

    public Integer getInt(String key) {
        return (Integer) data.get(key);
    }

}
