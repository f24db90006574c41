// Stand-in for the main client's game server, which is not rebuilt here: the items of job 13 (bag, equipment, hotkeys).
package standin.main;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;

import app.ability.SpellType;
import app.dto.BaseStats;
import app.dto.ItemPropertyMap;
import app.grid.ItemSlots;
import app.network.ActionOutputStream;
import app.item.type.ItemLocation;
import app.texture.XorCipher;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;
import uk.co.solrotix.mirage.shared.model.item.ItemProperty;

/**
 * The items the stand-in hands out. Their blueprints are the client's own files,
 * items/&lt;id&gt;.json in its XOR-ed form (src/main/resources-main), read with the client's own
 * cipher key and class, so both sides know the same items. Each hero carries a {@link Bag}.
 */
final class Items {

    /** The cipher key the client's blueprint loader (blueprints.CurrencyRewardFactory) uses. */
    private static final byte KEY = (byte) 0x89;
    /** Where the files lie when the stand-in runs from the project's root on target/classes. */
    private static final Path SOURCE = Paths.get("src/main/resources-main/items");

    /** The coins the client builds its money from (CurrencyRewardFactory): platinum, silver, copper. */
    static final int PLATINUM = 33;
    static final int SILVER = 34;
    static final int COPPER = 35;

    /** What a new hero carries: item id and count; and what it wears. */
    private static final int[][] STARTING_ITEMS = {{1, 5}, {2, 3}, {3, 4}, {4, 6}, {7, 1}, {8, 1}, {10, 1}, {11, 3}, {13, 2}};
    private static final int[] STARTING_EQUIPMENT = {5, 6};
    /** A new hero's money, in copper. */
    private static final long STARTING_CURRENCY = 1250;

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final Map<Integer, ItemBlueprint> BLUEPRINTS = new HashMap<>();
    /** Instance ids, unique over all heroes; loot is picked up by them as shorts. */
    private static int nextInstanceId = 1;

    private Items() {
    }

    /** The blueprint of an item id, or null when no file holds it (as the client's loader answers). */
    static synchronized ItemBlueprint blueprint(int itemId) {
        ItemBlueprint cached = BLUEPRINTS.get(itemId);
        if (cached != null) {
            return cached;
        }
        String name = itemId + ".json";
        byte[] bytes;
        try (InputStream in = Items.class.getClassLoader().getResourceAsStream("items/" + name)) {
            if (in != null) {
                bytes = in.readAllBytes();
            } else if (Files.exists(SOURCE.resolve(name))) {
                bytes = Files.readAllBytes(SOURCE.resolve(name));
            } else {
                return null;
            }
            ItemBlueprint blueprint = MAPPER.readValue(new XorCipher(KEY).transformBytes(bytes, true), ItemBlueprint.class);
            BLUEPRINTS.put(itemId, blueprint);
            return blueprint;
        } catch (IOException e) {
            System.out.println("[stand-in] unreadable item " + name + ": " + e);
            return null;
        }
    }

    static synchronized int nextInstanceId() {
        return nextInstanceId++;
    }

    /** One carried item: an instance of a blueprint, a stack of count. */
    static final class Item {
        final int instanceId;
        final ItemBlueprint blueprint;
        int count;
        boolean equipped;
        boolean favourite;

        Item(ItemBlueprint blueprint, int count) {
            this.instanceId = nextInstanceId();
            this.blueprint = blueprint;
            this.count = count;
        }

        float weight() {
            return blueprint.getWeight() * count;
        }

        /** As app.dto.BaseStats reads it. */
        BaseStats dto() {
            ItemPropertyMap properties = new ItemPropertyMap();
            if (favourite) {
                properties.setProperty(ItemProperty.FAVOURITE, true);
            }
            return new BaseStats(instanceId, blueprint, count, equipped, true,
                    equipped ? ItemLocation.EQUIPPED : ItemLocation.INVENTORY, properties);
        }
    }

    /** A hero's items: what it carries and wears, its money (copper), its hotkeys. */
    static final class Bag {
        final List<Item> items = new ArrayList<>();
        long currency;
        /** The blueprint bound to each item hotkey, A to F (HotkeySlot order); null for none. */
        final ItemBlueprint[] hotkeys = new ItemBlueprint[6];
        /** The spell id bound to each spell hotkey, A to C; 0 for none. */
        final int[] spellHotkeys = new int[3];

        Item byInstance(int instanceId) {
            for (Item item : items) {
                if (item.instanceId == instanceId) {
                    return item;
                }
            }
            return null;
        }

        /** The weight carried, worn items too. */
        float weight() {
            float weight = 0;
            for (Item item : items) {
                weight += item.weight();
            }
            return weight;
        }

        /**
         * Puts count of an item in the bag: onto a stack of the same item where it stacks, else as
         * a new item. Returns the item that holds them.
         */
        Item add(ItemBlueprint blueprint, int count) {
            if (blueprint.isStackable()) {
                for (Item item : items) {
                    if (!item.equipped && item.blueprint.getId() == blueprint.getId()) {
                        item.count += count;
                        return item;
                    }
                }
            }
            Item item = new Item(blueprint, blueprint.isStackable() ? count : 1);
            items.add(item);
            return item;
        }
    }

    /** A new hero's items and money: a few of each kind, a sword and shield worn. */
    static void startingItems(Bag bag) {
        for (int[] entry : STARTING_ITEMS) {
            bag.add(blueprint(entry[0]), entry[1]);
        }
        for (int id : STARTING_EQUIPMENT) {
            bag.add(blueprint(id), 1).equipped = true;
        }
        bag.currency = STARTING_CURRENCY;
        bag.hotkeys[0] = blueprint(1);
    }

    /**
     * The hotkeys as the client's app.grid.ItemSlots carries them: its HotkeysPanel shows the
     * field "shield" on hotkey A, "helmet" on B, "armor" on C, "gloves" on D, "ring" on E and
     * "weapon" on F, and the three elements on the spell buttons.
     */
    static ItemSlots hotkeys(Bag bag) {
        ItemSlots slots = new ItemSlots();
        synchronized (bag) {
            slots.shield = bag.hotkeys[0];
            slots.helmet = bag.hotkeys[1];
            slots.armor = bag.hotkeys[2];
            slots.gloves = bag.hotkeys[3];
            slots.ring = bag.hotkeys[4];
            slots.weapon = bag.hotkeys[5];
            slots.primaryElement = bag.spellHotkeys[0] == 0 ? null : SpellType.byId(bag.spellHotkeys[0]);
            slots.secondaryElement = bag.spellHotkeys[1] == 0 ? null : SpellType.byId(bag.spellHotkeys[1]);
            slots.tertiaryElement = bag.spellHotkeys[2] == 0 ? null : SpellType.byId(bag.spellHotkeys[2]);
        }
        return slots;
    }

    /** Weight, capacity, money and the carried items, as EnteredRealmCommand reads them. */
    static void writeCarried(ActionOutputStream body, Bag bag, float capacity) throws IOException {
        synchronized (bag) {
            body.writeFloat(bag.weight());
            body.writeFloat(capacity);
            body.writeLong(bag.currency);
            body.writeShort(bag.items.size());
            for (Item item : bag.items) {
                item.dto().writeTo(body);
            }
        }
    }
}
