// Stand-in for the game server's items beyond the inventory: loot, food, consumables, hotkeys and gifts (part of the uk game server stand-in; the server is not rebuilt here).
package standin.uk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import standin.uk.UkGameServer.Hero;
import uk.co.solrotix.mirage.shared.component.GridPositionComponent;
import uk.co.solrotix.mirage.shared.component.UniqueIdComponent;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.action.callback.consumable.ActivateConsumableCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.lootinfo.LootInfoCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.pickuploot.PickupLootCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.pickuploot.PickupLootResponse.PickupLootResponseCode;
import uk.co.solrotix.mirage.shared.network.action.callback.sethotkey.SetHotkeyCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.zenreria.EatItemCallback;
import uk.co.solrotix.mirage.shared.network.action.command.GroundEntityPerishedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.LootDropCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerGivenItemCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerItemRemovedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.SetIntoxicationCommand;
import uk.co.solrotix.mirage.shared.network.action.command.VerbaliseFoodEatenCommand;
import uk.co.solrotix.mirage.shared.network.dto.domain.ConsumableDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.FoodDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.HeroDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.HotkeysDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.MaterialDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.PotionDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.RuneDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.WeaponDefinitionDTO;
import uk.co.solrotix.mirage.shared.statics.ConsumableEffect;
import uk.co.solrotix.mirage.shared.statics.FoodNoise;
import uk.co.solrotix.mirage.shared.statics.Hotkey;
import uk.co.solrotix.mirage.shared.statics.ItemLocation;
import uk.co.solrotix.mirage.shared.statics.LootBagType;
import uk.co.solrotix.mirage.shared.statics.SpellType;
import uk.co.solrotix.mirage.shared.statics.WeaponType;

/**
 * The items the stand-in hands out beyond the starting ones, by definition id (the "give"
 * console line names them so), and what is done with them: a slain monster's bag of loot, which
 * the heroes near it look into and take from, and which perishes after a while; food eaten,
 * consumables used, items put on hotkeys, and runes conjured from blank ones. Names, numbers and
 * drops are placeholders.
 */
public class Loot {

    public static final int SHORT_SWORD = 1, HEALTH_POTION = 2, CHEESE = 3, ALE = 4, FIRE_BOMB_RUNE = 5, BLANK_RUNE = 6,
            WISDOM_SCROLL = 7, HEALING_RUNE = 8, FIRE_ROD = 9;
    /** How long a bag of loot lies on the ground. */
    static final long BAG_MILLIS = 120000;
    /** How long a scroll of wisdom's bonus experience lasts. */
    static final long WISDOM_MILLIS = 30 * 60000;
    /** How many different items a hero may carry. */
    static final int MOST_ITEMS = 150;
    /** How far from a bag a hero may look into it, in tiles either way. */
    static final int REACH = 4;

    /** A bag of loot on the ground. */
    static class Bag {
        final UniqueIdComponent id = new UniqueIdComponent();
        final int mapId;
        final int x;
        final int y;
        final List<ItemDTO> items = new ArrayList<>();
        long perishesAt;

        Bag(int mapId, int x, int y) {
            this.mapId = mapId;
            this.x = x;
            this.y = y;
        }
    }

    private final UkGameServer server;
    private final Random random = new Random();
    final Map<Integer, Bag> bags = new HashMap<>();
    /** Until when each hero that read a scroll of wisdom gains more experience, by hero id. */
    private final Map<Integer, Long> wiseUntil = new HashMap<>();
    /** How drunk each hero is, by hero id, from 0 to 1. */
    private final Map<Integer, Float> intoxication = new HashMap<>();
    long bagMillis = BAG_MILLIS;

    Loot(UkGameServer server) {
        this.server = server;
    }

    /** A new definition of one of the stand-in's items, or null for an id it does not have. */
    static ItemDefinitionDTO definition(int id) {
        ItemDefinitionDTO definition;
        switch (id) {
            case SHORT_SWORD:
                WeaponDefinitionDTO sword = new WeaponDefinitionDTO();
                sword.setName("Short Sword");
                sword.setWeight(5f);
                sword.setSellValue(10);
                sword.setAttack(5);
                definition = sword;
                break;
            case FIRE_ROD:
                WeaponDefinitionDTO rod = new WeaponDefinitionDTO();
                rod.setName("Fire Rod");
                rod.setWeaponType(WeaponType.ROD);
                rod.setWeight(3f);
                rod.setSellValue(40);
                rod.setAttack(12);
                rod.setManaUsedPerShot(5);
                definition = rod;
                break;
            case HEALTH_POTION:
                PotionDefinitionDTO potion = new PotionDefinitionDTO();
                potion.setName("Health Potion");
                potion.setWeight(0.5f);
                potion.setStackable(true);
                potion.setSellValue(5);
                potion.setHealth(50);
                definition = potion;
                break;
            case CHEESE:
            case ALE:
                FoodDefinitionDTO food = new FoodDefinitionDTO();
                food.setName(id == CHEESE ? "Cheese" : "Ale");
                food.setWeight(id == CHEESE ? 0.2f : 1f);
                food.setStackable(true);
                food.setSellValue(2);
                food.setNourishment(id == CHEESE ? 20 : 5);
                food.setFoodNoise(id == CHEESE ? FoodNoise.CHOMP : FoodNoise.HICCUP);
                definition = food;
                break;
            case FIRE_BOMB_RUNE:
            case HEALING_RUNE:
                RuneDefinitionDTO rune = new RuneDefinitionDTO();
                rune.setName(id == FIRE_BOMB_RUNE ? "Fire Bomb Rune" : "Healing Rune");
                rune.setSpellType(id == FIRE_BOMB_RUNE ? SpellType.FIRE_BOMB : SpellType.HEALING_RUNE);
                rune.setWeight(0.1f);
                rune.setStackable(true);
                rune.setSellValue(20);
                definition = rune;
                break;
            case BLANK_RUNE:
                MaterialDefinitionDTO blank = new MaterialDefinitionDTO();
                blank.setName("Blank Rune");
                blank.setWeight(0.1f);
                blank.setStackable(true);
                blank.setSellValue(5);
                definition = blank;
                break;
            case WISDOM_SCROLL:
                ConsumableDefinitionDTO scroll = new ConsumableDefinitionDTO();
                scroll.setName("Scroll of Wisdom");
                scroll.setWeight(0.1f);
                scroll.setSellValue(50);
                scroll.setConsumableEffect(ConsumableEffect.BONUS_EXP);
                definition = scroll;
                break;
            default:
                return null;
        }
        definition.setItemDefinitionId(id);
        return definition;
    }

    /** Serves the loot, food, consumable and item hotkey requests; false for any other. Called with the server's lock held. */
    boolean handle(UkSession session, Action action) throws IOException {
        Hero hero = session.hero();
        if (action instanceof LootInfoCallback) {
            LootInfoCallback info = (LootInfoCallback) action;
            Bag bag = bagNear(hero, info.getUniqueIdComponent().uuid);
            info.getResponse().build(hero.carried(), UkSession.stats(hero.dto).getCapacity(), bag == null ? new ArrayList<>() : bag.items);
            session.respond(info);
        } else if (action instanceof PickupLootCallback) {
            pickUp(session, (PickupLootCallback) action);
        } else if (action instanceof EatItemCallback) {
            eat(session, (EatItemCallback) action);
        } else if (action instanceof ActivateConsumableCallback) {
            ActivateConsumableCallback consume = (ActivateConsumableCallback) action;
            ItemDTO item = hero.item(consume.getConsumableId());
            boolean used = item != null && item.getItemDefinitionDTO() instanceof ConsumableDefinitionDTO
                    && ((ConsumableDefinitionDTO) item.getItemDefinitionDTO()).getConsumableEffect() == ConsumableEffect.BONUS_EXP;
            if (used) {
                takeStacks(hero, item, 1);
                wiseUntil.put(hero.dto.getHeroId(), System.currentTimeMillis() + WISDOM_MILLIS);
            }
            consume.getResponse().build(used, hero.carried());
            session.respond(consume);
        } else if (action instanceof SetHotkeyCallback) {
            SetHotkeyCallback set = (SetHotkeyCallback) action;
            ItemDefinitionDTO definition = null;
            for (ItemDTO item : hero.items) {
                if (item.getItemDefinitionDTO().getItemDefinitionId() == set.getItemDefinitionId()) {
                    definition = item.getItemDefinitionDTO();
                }
            }
            boolean kept = definition != null && setHotkey(hero.dto.getHotkeysDTO(), set.getHotkey(), definition);
            set.getResponse().build(kept, definition);
            session.respond(set);
        } else {
            return false;
        }
        return true;
    }

    /** Experience as a hero gains it: a quarter more while a scroll of wisdom lasts. */
    int experience(Hero hero, int experience) {
        return wiseUntil.getOrDefault(hero.dto.getHeroId(), 0L) > System.currentTimeMillis() ? experience * 5 / 4 : experience;
    }

    /** A hotkey for food, potions and runes, the things a hotkey can use. */
    static boolean setHotkey(HotkeysDTO hotkeys, Hotkey hotkey, ItemDefinitionDTO definition) {
        switch (definition.getItemType()) {
            case FOOD: case POTION: case RUNE: break;
            default: return false;
        }
        switch (hotkey) {
            case HOTKEY_A: hotkeys.setHotkeyAItemDefinitionDTO(definition); return true;
            case HOTKEY_B: hotkeys.setHotkeyBItemDefinitionDTO(definition); return true;
            case HOTKEY_C: hotkeys.setHotkeyCItemDefinitionDTO(definition); return true;
            case HOTKEY_D: hotkeys.setHotkeyDItemDefinitionDTO(definition); return true;
            case HOTKEY_E: hotkeys.setHotkeyEItemDefinitionDTO(definition); return true;
            case HOTKEY_F: hotkeys.setHotkeyFItemDefinitionDTO(definition); return true;
            default: return false;
        }
    }

    // ---- loot --------------------------------------------------------------------------------

    /**
     * A slain monster's bag where it fell: cheese always, now and then a fire bomb rune or a blank
     * one; everyone on the map sees it.
     */
    void drop(Hero slayer, Npc npc) {
        Bag bag = new Bag(npc.mapId, npc.x, npc.y);
        bag.items.add(server.newItem(definition(CHEESE), 1 + random.nextInt(2)));
        if (random.nextInt(3) == 0) {
            bag.items.add(server.newItem(definition(random.nextBoolean() ? FIRE_BOMB_RUNE : BLANK_RUNE), 1));
        }
        bag.perishesAt = System.currentTimeMillis() + bagMillis;
        bags.put(bag.id.uuid, bag);
        GridPositionComponent position = new GridPositionComponent();
        position.load(bag.x, bag.y);
        server.sendToMap(bag.mapId, new LootDropCommand().build(bag.id, position, bagMillis / 1000f, LootBagType.NORMAL));
    }

    /** The bags lying on a map, to a client that has just loaded it. */
    void showBags(UkSession session, int mapId) {
        long now = System.currentTimeMillis();
        for (Bag bag : bags.values()) {
            if (bag.mapId == mapId) {
                GridPositionComponent position = new GridPositionComponent();
                position.load(bag.x, bag.y);
                session.sendQuietly(new LootDropCommand().build(bag.id, position, (bag.perishesAt - now) / 1000f, LootBagType.NORMAL));
            }
        }
    }

    private Bag bagNear(Hero hero, int uuid) {
        Bag bag = bags.get(uuid);
        HeroDTO dto = hero.dto;
        return bag != null && bag.mapId == dto.getMapId() && Math.abs(bag.x - dto.getGridX()) <= REACH
                && Math.abs(bag.y - dto.getGridY()) <= REACH ? bag : null;
    }

    /**
     * The chosen items (by their places in the bag) go from the bag to the inventory (a stack onto the hero's own stack of
     * it), unless they weigh more than the hero can carry or would make too many different
     * items. An emptied bag is gone for everyone.
     */
    private void pickUp(UkSession session, PickupLootCallback pickup) throws IOException {
        Hero hero = session.hero();
        Bag bag = bagNear(hero, pickup.getUniqueIdComponent().uuid);
        float capacity = UkSession.stats(hero.dto).getCapacity();
        List<ItemDTO> chosen = new ArrayList<>();
        float weight = 0;
        int newItems = 0;
        // the client's loot table sends the places in the bag of the items chosen
        for (int place = 0; bag != null && place < bag.items.size(); place++) {
            ItemDTO item = bag.items.get(place);
            if (pickup.getItemIdsToPickup().contains(place)) {
                chosen.add(item);
                weight += item.getItemDefinitionDTO().getWeight() * item.getStacks();
                newItems += item.getItemDefinitionDTO().isStackable() && stackOf(hero, item.getItemDefinitionDTO()) != null ? 0 : 1;
            }
        }
        if (chosen.isEmpty()) {
            pickup.getResponse().build(PickupLootResponseCode.FAILED);
        } else if (inventory(hero) + newItems > MOST_ITEMS) {
            pickup.getResponse().build(PickupLootResponseCode.CARRYING_TOO_MANY_ITEMS);
        } else if (hero.carried() + weight > capacity) {
            pickup.getResponse().build(PickupLootResponseCode.TOO_HEAVY);
        } else {
            List<ItemDTO> looted = new ArrayList<>();
            for (ItemDTO item : chosen) {
                bag.items.remove(item);
                looted.add(add(hero, item));
            }
            boolean emptied = bag.items.isEmpty();
            if (emptied) {
                bags.remove(bag.id.uuid);
            }
            pickup.getResponse().build(emptied ? PickupLootResponseCode.FULLY_LOOTED : PickupLootResponseCode.PARTIALLY_LOOTED,
                    hero.carried(), capacity, hero.dto.getCurrency(), looted);
            session.respond(pickup);
            if (emptied) {
                GroundEntityPerishedCommand gone = new GroundEntityPerishedCommand().build(bag.id.uuid);
                for (UkSession other : server.sessions) {
                    if (other != session && other.isOn(bag.mapId)) {
                        other.sendQuietly(gone);
                    }
                }
            }
            return;
        }
        session.respond(pickup);
    }

    /** Bags left too long perish, for everyone on their map. */
    void perish(long now) {
        for (Iterator<Bag> it = bags.values().iterator(); it.hasNext(); ) {
            Bag bag = it.next();
            if (bag.perishesAt <= now) {
                it.remove();
                server.sendToMap(bag.mapId, new GroundEntityPerishedCommand().build(bag.id.uuid));
            }
        }
    }

    private static int inventory(Hero hero) {
        int count = 0;
        for (ItemDTO item : hero.items) {
            count += item.getItemLocation() == ItemLocation.INVENTORY.ordinal() ? 1 : 0;
        }
        return count;
    }

    private static ItemDTO stackOf(Hero hero, ItemDefinitionDTO definition) {
        for (ItemDTO item : hero.items) {
            if (item.getItemLocation() == ItemLocation.INVENTORY.ordinal()
                    && item.getItemDefinitionDTO().getItemDefinitionId() == definition.getItemDefinitionId()) {
                return item;
            }
        }
        return null;
    }

    /** Puts an item in the inventory, onto the stack of it there is one; returns what the inventory now holds of it. */
    static ItemDTO add(Hero hero, ItemDTO item) {
        ItemDTO stack = item.getItemDefinitionDTO().isStackable() ? stackOf(hero, item.getItemDefinitionDTO()) : null;
        if (stack != null) {
            stack.setStacks(stack.getStacks() + item.getStacks());
            return stack;
        }
        item.setItemLocation(ItemLocation.INVENTORY.ordinal());
        hero.items.add(item);
        return item;
    }

    /** Takes stacks off an item; the last stack gone, the item is gone. */
    static void takeStacks(Hero hero, ItemDTO item, int stacks) {
        item.setStacks(item.getStacks() - stacks);
        if (item.getStacks() <= 0) {
            hero.items.remove(item);
        }
    }

    // ---- food, conjuring and gifts -------------------------------------------------------------

    /** Food fills the hero up (to full at most); everyone on the map hears it; ale goes to the head. */
    private void eat(UkSession session, EatItemCallback eat) throws IOException {
        Hero hero = session.hero();
        ItemDTO item = hero.item(eat.getItemToEatId());
        if (item == null || !(item.getItemDefinitionDTO() instanceof FoodDefinitionDTO)) {
            eat.getResponse().build(false);
            session.respond(eat);
            return;
        }
        FoodDefinitionDTO food = (FoodDefinitionDTO) item.getItemDefinitionDTO();
        HeroDTO dto = hero.dto;
        dto.setNourishment(Math.min(1f, dto.getNourishment() + food.getNourishment() / 100f));
        takeStacks(hero, item, 1);
        eat.getResponse().build(true, dto.getNourishment(), hero.carried());
        session.respond(eat);
        server.sendToMap(dto.getMapId(), new VerbaliseFoodEatenCommand().build(dto.getHeroId(), food.getFoodNoise()));
        if (food.getItemDefinitionId() == ALE) {
            float drunk = Math.min(1f, intoxication.getOrDefault(dto.getHeroId(), 0f) + 0.25f);
            intoxication.put(dto.getHeroId(), drunk);
            session.sendQuietly(new SetIntoxicationCommand().build(drunk));
        }
    }

    /** A conjuring spell turns a blank rune into its rune; the refusal, or null once done. */
    String conjure(UkSession session, SpellType spell) {
        Hero hero = session.hero();
        int made = spell == SpellType.CONJURE_FIRE_BOMB_RUNE ? FIRE_BOMB_RUNE : spell == SpellType.CONJURE_HEALING_RUNE ? HEALING_RUNE : -1;
        ItemDTO blank = stackOf(hero, definition(BLANK_RUNE));
        if (made == -1) {
            return "You cannot conjure that.";
        }
        if (blank == null) {
            return "You need a blank rune.";
        }
        takeStacks(hero, blank, 1);
        float capacity = UkSession.stats(hero.dto).getCapacity();
        session.sendQuietly(new PlayerItemRemovedCommand().build(hero.carried(), blank.getItemId(), 1));
        ItemDTO rune = add(hero, server.newItem(definition(made), 1));
        session.sendQuietly(new PlayerGivenItemCommand().build(hero.carried(), capacity, rune, false));
        return null;
    }

    /**
     * Gives a hero stacks of one of the stand-in's items (the console's "give" line, and tests);
     * a hero in the realm sees it arrive.
     */
    public void give(String heroName, int definitionId, int stacks) {
        synchronized (server) {
            Hero hero = server.heroNamed(heroName);
            ItemDefinitionDTO definition = definition(definitionId);
            if (hero == null || definition == null || stacks < 1 || (stacks > 1 && !definition.isStackable())) {
                throw new IllegalArgumentException("no such hero or item");
            }
            ItemDTO item = add(hero, server.newItem(definition, stacks));
            UkSession session = server.sessionOf(hero.dto.getHeroId());
            if (session != null) {
                session.sendQuietly(new PlayerGivenItemCommand().build(hero.carried(), UkSession.stats(hero.dto).getCapacity(), item, true));
            }
        }
    }

    /** How long bags lie before they perish (tests that watch one perish shorten it). */
    public void setBagMillis(long millis) {
        synchronized (server) {
            bagMillis = millis;
        }
    }
}
