// Stand-in for the main client's game server, which is not rebuilt here: the items (bag, equipment, hotkeys).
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

import actioncomplete.ActionCompleteCallback;
import app.ability.ArmorWeight;
import app.ability.EquipSlot;
import app.ability.FoodSound;
import app.ability.HandGrip;
import app.ability.SpellType;
import app.ability.WeaponType;
import app.drink.DrinkItemCallback;
import app.dto.BaseStats;
import app.dto.TownRecord;
import app.dto.ItemPropertyMap;
import app.grid.ItemSlots;
import app.grid.StatsComponent2;
import app.item.ItemToInventoryCallback;
import app.item.type.CharacterClass;
import app.item.type.HotkeySlot;
import app.item.type.ItemCategory;
import app.network.Action;
import app.network.ActionOutputStream;
import commands.ItemDestroyedCommand;
import commands.PlayerGivenItemCommand;
import commands.PlayerItemRemovedCommand;
import commands.VerbaliseFoodEatenCommand;
import dortaRix.FavouriteItemRequest;
import eZGedrPWZDmkS0wsAtRE83owe1B.EquipItemCallback;
import hotkeys.HotkeyCallback;
import items.DestroyItemCallback;
import norneria.SetSpellHotkeyCallback;
import standin.main.MainGameServer.Hero;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;
import zenreria.EatItemCallback;
import app.item.type.ItemLocation;
import app.texture.XorCipher;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;
import uk.co.solrotix.mirage.shared.model.item.ItemProperty;

/**
 * The items the stand-in hands out. Their blueprints are the client's own files,
 * items/&lt;id&gt;.json in its XOR-ed form (src/main/resources-main), read with the client's own
 * cipher key and class, so both sides know the same items. Each hero carries a {@link Bag}.
 */
public final class Items {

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
        /** The elemental enchants the enchanter put on it (Enchanter). */
        final List<TownRecord> enchants = new ArrayList<>();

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
            return dto(equipped ? ItemLocation.EQUIPPED : ItemLocation.INVENTORY, count);
        }

        /** As app.dto.BaseStats reads it, at this place and with this count shown. */
        BaseStats dto(ItemLocation location, int shown) {
            ItemPropertyMap properties = new ItemPropertyMap();
            if (favourite) {
                properties.setProperty(ItemProperty.FAVOURITE, true);
            }
            properties.getEntries().addAll(enchants);
            return new BaseStats(instanceId, blueprint, shown, equipped, true, location, properties);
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

    /** Distinct items a hero may carry (the client's message says 150). */
    static final int MAX_UNIQUE_ITEMS = 150;

    static float capacity(Hero hero) {
        StatsComponent2 stats = new StatsComponent2();
        stats.level = hero.level;
        return stats.getCapacity();
    }

    /** Serves an item request of the hero in the realm on this session. */
    static void serve(MainSession session, Hero hero, Action request) throws Exception {
        if (hero == null) {
            return;
        }
        if (request instanceof EquipItemCallback) {
            equip(session, hero, (EquipItemCallback) request);
        } else if (request instanceof ItemToInventoryCallback) {
            ItemToInventoryCallback unequip = (ItemToInventoryCallback) request;
            boolean done;
            synchronized (hero.bag) {
                Item item = hero.bag.byInstance(unequip.getItemId());
                done = item != null && item.equipped;
                if (done) {
                    item.equipped = false;
                }
            }
            session.respond(unequip, body -> body.writeBoolean(done));
        } else if (request instanceof DrinkItemCallback) {
            drink(session, hero, (DrinkItemCallback) request);
        } else if (request instanceof EatItemCallback) {
            eat(session, hero, (EatItemCallback) request);
        } else if (request instanceof ActionCompleteCallback) {
            ActionCompleteCallback activate = (ActionCompleteCallback) request;
            Item item = usable(hero.bag, activate.getConsumableId(), ItemCategory.CONSUMABLE);
            float weight = item == null ? 0 : useOne(hero.bag, item);
            session.respond(activate, body -> {
                body.writeBoolean(item != null);
                if (item != null) {
                    body.writeFloat(weight);
                }
            });
        } else if (request instanceof DestroyItemCallback) {
            destroy(session, hero, (DestroyItemCallback) request);
        } else if (request instanceof HotkeyCallback) {
            HotkeyCallback bind = (HotkeyCallback) request;
            // -1 empties the slot; else an item the hero carries
            ItemBlueprint blueprint = blueprint(bind.getKeyCode());
            boolean done;
            synchronized (hero.bag) {
                done = bind.getHotkey().ordinal() < hero.bag.hotkeys.length && (bind.getKeyCode() == -1 || carries(hero.bag, blueprint));
                if (done) {
                    hero.bag.hotkeys[bind.getHotkey().ordinal()] = blueprint;
                }
            }
            session.respond(bind, body -> {
                body.writeBoolean(done);
                if (done) {
                    body.writeInt(bind.getKeyCode());
                }
            });
        } else if (request instanceof SetSpellHotkeyCallback) {
            SetSpellHotkeyCallback bind = (SetSpellHotkeyCallback) request;
            SpellType spell = bind.getSpellType();
            int slot = bind.getHotkey().ordinal() - HotkeySlot.HOTKEY_SPELL_A.ordinal();
            boolean done = slot >= 0 && spell != null && spell.isPlayerLearnable() && spell.getLevel() <= hero.level
                    && spell.getVocations().contains(hero.characterClass);
            if (done) {
                synchronized (hero.bag) {
                    hero.bag.spellHotkeys[slot] = spell.getId();
                }
            }
            session.respond(bind, body -> body.writeBoolean(done));
        } else if (request instanceof FavouriteItemRequest) {
            FavouriteItemRequest favourite = (FavouriteItemRequest) request;
            synchronized (hero.bag) {
                Item item = hero.bag.byInstance(favourite.getItemId());
                if (item != null) {
                    item.favourite = favourite.isFavourite();
                }
            }
        }
    }

    private static boolean carries(Bag bag, ItemBlueprint blueprint) {
        for (Item item : bag.items) {
            if (blueprint != null && item.blueprint.getId() == blueprint.getId()) {
                return true;
            }
        }
        return false;
    }

    /** A carried, unworn item of this instance and category, or null. */
    private static Item usable(Bag bag, int instanceId, ItemCategory category) {
        synchronized (bag) {
            Item item = bag.byInstance(instanceId);
            return item != null && !item.equipped && item.blueprint.getType() == category ? item : null;
        }
    }

    /** One of the stack is used up (the whole item when it does not stack); the weight carried after. */
    static float useOne(Bag bag, Item item) {
        synchronized (bag) {
            item.count--;
            if (item.count <= 0) {
                bag.items.remove(item);
            }
            return bag.weight();
        }
    }

    /**
     * An item goes on its slot when the hero's level and vocation allow it; whatever is on that
     * slot comes off, and both hands when a two-handed weapon goes on or comes off.
     */
    private static void equip(MainSession session, Hero hero, EquipItemCallback request) throws IOException {
        boolean done = false;
        synchronized (hero.bag) {
            Item item = hero.bag.byInstance(request.getItemIdToEquip());
            EquipSlot slot = item == null ? EquipSlot.NONE : item.blueprint.getProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE);
            if (item != null && !item.equipped && slot != EquipSlot.NONE && mayWear(hero, item.blueprint)) {
                boolean twoHanded = twoHanded(item.blueprint);
                for (Item worn : hero.bag.items) {
                    EquipSlot wornSlot = worn.blueprint.getProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE);
                    boolean hand = wornSlot == EquipSlot.LEFT_HAND || wornSlot == EquipSlot.RIGHT_HAND;
                    boolean bothHands = (slot == EquipSlot.LEFT_HAND || slot == EquipSlot.RIGHT_HAND) && (twoHanded || twoHanded(worn.blueprint));
                    if (worn.equipped && (wornSlot == slot || hand && bothHands)) {
                        worn.equipped = false;
                    }
                }
                item.equipped = true;
                done = true;
            }
        }
        boolean equipped = done;
        session.respond(request, body -> body.writeBoolean(equipped));
    }

    private static boolean twoHanded(ItemBlueprint blueprint) {
        return blueprint.getProperty(ItemBlueprintProperty.WEAPON_HANDED, HandGrip.ONE_HANDED) == HandGrip.TWO_HANDED;
    }

    /** The level an item asks for, and the vocation its weapon or armour kind asks for. */
    static boolean mayWear(Hero hero, ItemBlueprint blueprint) {
        if (blueprint.getProperty(ItemBlueprintProperty.LEVEL_REQUIREMENT, 0) > hero.level) {
            return false;
        }
        CharacterClass needed = CharacterClass.NONE;
        if (blueprint.getType() == ItemCategory.WEAPON) {
            needed = blueprint.getProperty(ItemBlueprintProperty.WEAPON_TYPE, WeaponType.SWORD).getRequiredClass();
        } else if (blueprint.getType() == ItemCategory.ARMOUR) {
            needed = blueprint.getProperty(ItemBlueprintProperty.ARMOUR_CLASSIFICATION, ArmorWeight.NONE).getRequirement();
        }
        return needed == CharacterClass.NONE || needed == hero.characterClass;
    }

    /** A potion restores the health and mana its properties say, up to the hero's most. */
    private static void drink(MainSession session, Hero hero, DrinkItemCallback request) throws IOException {
        Item item = usable(hero.bag, request.getItemId(), ItemCategory.POTION);
        float weight = 0;
        if (item != null) {
            synchronized (hero) {
                hero.health = Math.min(hero.maxHealth(), hero.health + item.blueprint.getProperty(ItemBlueprintProperty.HEALTH_RESTORED, 0));
                hero.mana = Math.min(hero.maxMana(), hero.mana + item.blueprint.getProperty(ItemBlueprintProperty.MANA_RESTORED, 0));
            }
            weight = useOne(hero.bag, item);
        }
        float carried = weight;
        session.respond(request, body -> {
            body.writeBoolean(item != null);
            if (item != null) {
                body.writeFloat(carried);
                body.writeInt(hero.health);
                body.writeInt(hero.mana);
                body.writeBoolean(true);
            }
        });
    }

    /**
     * Food adds its nourishment, in seconds, to the meal the hero's Vitals shows; a hero that is
     * full ("You are full") eats nothing. Every client on the map hears the food's noise.
     */
    private static void eat(MainSession session, Hero hero, EatItemCallback request) throws Exception {
        Item item = usable(hero.bag, request.getItemToEatId(), ItemCategory.FOOD);
        float nourishment = item == null ? -1 : session.server.combat.eat(hero, item.blueprint.getProperty(ItemBlueprintProperty.NOURISHMENT, 0f));
        boolean eaten = nourishment >= 0;
        float carried = eaten ? useOne(hero.bag, item) : 0;
        session.respond(request, body -> {
            body.writeBoolean(eaten);
            if (eaten) {
                body.writeFloat(nourishment);
                body.writeFloat(carried);
                body.writeBoolean(true);
            }
        });
        FoodSound noise = item == null ? FoodSound.NONE : item.blueprint.getProperty(ItemBlueprintProperty.FOOD_NOISE, FoodSound.NONE);
        if (eaten && noise == FoodSound.GULP) {
            session.server.combat.drank(session, hero); // a drink, such as ale
        }
        if (eaten && noise != FoodSound.NONE) {
            VerbaliseFoodEatenCommand said = session.command(VerbaliseFoodEatenCommand.class, body -> {
                body.writeInt(hero.id);
                body.writeByte(noise.ordinal());
            });
            for (MainSession other : session.server.othersOnMap(hero.mapId, null)) {
                other.send(said);
            }
        }
    }

    /** Destroys some of a stack (all of an unstackable item); a worn or favourite item is kept. */
    private static void destroy(MainSession session, Hero hero, DestroyItemCallback request) throws IOException {
        boolean done;
        float weight;
        synchronized (hero.bag) {
            Item item = hero.bag.byInstance(request.getItemId());
            int count = request.getDamage();
            done = item != null && !item.equipped && !item.favourite && count >= 1 && count <= item.count;
            if (done) {
                item.count = item.blueprint.isStackable() ? item.count - count : 0;
                if (item.count <= 0) {
                    hero.bag.items.remove(item);
                }
            }
            weight = hero.bag.weight();
        }
        session.respond(request, body -> {
            body.writeBoolean(done);
            if (done) {
                body.writeFloat(weight);
            }
        });
    }

    // ---- what happens to a hero's items from elsewhere (the console, and tests) --------------

    /** Gives the hero count of an item; its client shows it in the bag, and says so in the chat. */
    static void give(MainSession session, Hero hero, ItemBlueprint blueprint, int count) throws Exception {
        // an item that does not stack comes count times
        for (int i = 0; i < (blueprint.isStackable() ? 1 : count); i++) {
            BaseStats dto;
            float weight;
            synchronized (hero.bag) {
                dto = hero.bag.add(blueprint, count).dto();
                weight = hero.bag.weight();
            }
            if (session != null) {
                session.send(session.command(PlayerGivenItemCommand.class, body -> {
                    body.writeFloat(weight);
                    body.writeFloat(capacity(hero));
                    dto.writeTo(body);
                    body.writeBoolean(true);
                }));
            }
        }
    }

    /** Takes count of the hero's first stack of an item away; its client drops them from the bag. */
    static void take(MainSession session, Hero hero, int itemId, int count) throws Exception {
        int instanceId = -1;
        int taken = 0;
        float weight;
        synchronized (hero.bag) {
            for (Item item : hero.bag.items) {
                if (item.blueprint.getId() == itemId && !item.equipped) {
                    instanceId = item.instanceId;
                    taken = Math.min(count, item.count);
                    item.count -= taken;
                    if (item.count <= 0) {
                        hero.bag.items.remove(item);
                    }
                    break;
                }
            }
            weight = hero.bag.weight();
        }
        if (instanceId == -1) {
            throw new IllegalArgumentException("No such item carried");
        }
        int removed = instanceId, stacks = taken;
        if (session != null) {
            session.send(session.command(PlayerItemRemovedCommand.class, body -> {
                body.writeFloat(weight);
                body.writeInt(removed);
                body.writeInt(stacks);
            }));
        }
    }

    /** A worn item of this id breaks and is gone; its client clears it from the equipment. */
    static void breakWorn(MainSession session, Hero hero, int itemId) throws Exception {
        Item broken = null;
        float weight;
        synchronized (hero.bag) {
            for (Item item : hero.bag.items) {
                if (item.blueprint.getId() == itemId && item.equipped) {
                    broken = item;
                }
            }
            if (broken == null) {
                throw new IllegalArgumentException("No such item worn");
            }
            hero.bag.items.remove(broken);
            weight = hero.bag.weight();
        }
        int instanceId = broken.instanceId;
        if (session != null) {
            session.send(session.command(ItemDestroyedCommand.class, body -> {
                body.writeInt(instanceId);
                body.writeFloat(weight);
            }));
        }
    }

    /**
     * What the named hero carries, as "Health Potion x5" lines ("worn" or "favourite" after
     * them), and its money as "1250 copper" last.
     */
    public static List<String> carried(MainGameServer server, String heroName) {
        Bag bag = server.heroNamed(heroName).bag;
        List<String> lines = new ArrayList<>();
        synchronized (bag) {
            for (Item item : bag.items) {
                lines.add(item.blueprint.getName() + " x" + item.count + (item.equipped ? " worn" : "") + (item.favourite ? " favourite" : ""));
            }
            lines.add(bag.currency + " copper");
        }
        return lines;
    }

    /**
     * The console's item lines: "give &lt;hero&gt; &lt;item id&gt; &lt;count&gt;", "take &lt;hero&gt;
     * &lt;item id&gt; &lt;count&gt;" and "break &lt;hero&gt; &lt;item id&gt;" (a worn item). False
     * for other lines.
     */
    public static boolean console(MainGameServer server, String[] words) throws Exception {
        if (!words[0].equals("give") && !words[0].equals("take") && !words[0].equals("break")) {
            return false;
        }
        Hero hero = server.heroNamed(words[1]);
        int itemId = Integer.parseInt(words[2]);
        MainSession session = server.sessionOf(hero);
        if (words[0].equals("give")) {
            ItemBlueprint blueprint = blueprint(itemId);
            if (blueprint == null) {
                throw new IllegalArgumentException("No item " + itemId);
            }
            give(session, hero, blueprint, Integer.parseInt(words[3]));
        } else if (words[0].equals("take")) {
            take(session, hero, itemId, Integer.parseInt(words[3]));
        } else {
            breakWorn(session, hero, itemId);
        }
        return true;
    }
}
