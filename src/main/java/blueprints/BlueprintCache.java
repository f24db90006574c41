/*
 * Loads item blueprints from bundled JSON files named by item id. The raw bytes go through the
 * supplied cipher's transformBytes before Jackson parses them, and each parsed result is kept in
 * memory so later lookups for the same id skip file access.
 */
package blueprints;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;

import app.texture.Cipher;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;

@Slf4j
public class BlueprintCache {

    private Cipher appContext;
    private final ObjectMapper mapper;
    /**
     * Holds only blueprints that parsed successfully; ids whose file is absent or unreadable are
     * never stored, so they are looked up again on every call.
     */
    private final HashMap<Integer, ItemBlueprint> cache;

    public BlueprintCache(Cipher appContext) {
        this.appContext = appContext;
        mapper = new ObjectMapper();
        cache = new HashMap<>();
    }

    public ItemBlueprint getBlueprint(int itemId) {
        ItemBlueprint cached = cache.get(itemId);
        if (cached != null) {
            return cached;
        }
        
        FileHandle file = Gdx.files.internal("items/"+itemId+".json");
        if (!file.exists()) {
            return null;
        }

        ItemBlueprint blueprint = null;
        try {
            blueprint = mapper.readValue(appContext.transformBytes(file.readBytes(), true), ItemBlueprint.class);
        } catch (IOException e) {
            log.error("Unable to read blueprint [{}]", file.name(), e);
            return null;
        }

        cache.put(itemId, blueprint);
        return blueprint;
    }
}
