// Stand-in for the main client's game server, which is not rebuilt here: the enchanter (enchanter data, enchant item).
package standin.main;

import java.io.IOException;

import app.ability.EquipSlot;
import app.dto.BaseStats;
import app.dto.TownRecord;
import app.enchant.packet.EnchantItemCallback;
import app.item.type.ItemCategory;
import app.item.type.ItemLocation;
import app.item.type.NpcService;
import app.item.type.StatType;
import app.item.type.TownMode;
import app.network.Action;
import game.map.move.MapMoveCallback;
import standin.main.Items.Bag;
import standin.main.Items.Item;
import standin.main.MainGameServer.Hero;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;

/**
 * The enchanter's offers, as the client's app.dto.ZoneIndex carries them: for equipment of a
 * level range, each offer an element put on one equipment slot, its strength, and the item it is
 * paid with. An item whose weapon skill or armour level is L costs L / 2 of that item (the
 * client's own sum). Offers and strengths are placeholders.
 */
public final class Enchanter {

    /** The levels of equipment it works on, lowest and highest. */
    static final int LOWEST = 0;
    static final int HIGHEST = 10;

    /** Slot, element, equipment slot, strength, item id paid with. */
    private static final Object[][] OFFERS = {
            {1, StatType.FIRE_DAMAGE, EquipSlot.RIGHT_HAND, 3, 11},
            {2, StatType.FIRE_RESISTANCE, EquipSlot.HELMET, 2, 13},
            {3, StatType.PHYSICAL_RESISTANCE, EquipSlot.CHEST, 2, 13},
            {4, StatType.ICE_RESISTANCE, EquipSlot.LEFT_HAND, 2, 11},
    };

    private Enchanter() {
    }

    static void serve(MainSession session, Hero hero, Action request) throws Exception {
        if (hero == null) {
            return;
        }
        if (request instanceof MapMoveCallback) {
            // the client names the enchanter's entity id "level" here
            MapMoveCallback open = (MapMoveCallback) request;
            Traders.open(session, hero, open, open.getLevel(), NpcService.ENCHANTER, body -> {
                body.writeInt(LOWEST);
                body.writeInt(HIGHEST);
                body.writeByte(OFFERS.length);
                for (Object[] offer : OFFERS) {
                    body.writeInt((Integer) offer[0]);
                    body.writeByte(((StatType) offer[1]).code);
                    body.writeByte(((EquipSlot) offer[2]).getId());
                    body.writeInt((Integer) offer[3]);
                    body.writeItemBlueprint(Items.blueprint((Integer) offer[4]));
                }
            });
        } else if (request instanceof EnchantItemCallback) {
            enchant(session, hero, (EnchantItemCallback) request);
        }
    }

    /** The weapon skill or armour level the enchanter goes by; 0 for other items. */
    static int level(Item item) {
        if (item.blueprint.getType() == ItemCategory.WEAPON) {
            return item.blueprint.getProperty(ItemBlueprintProperty.SKILL_REQUIREMENT, 0);
        }
        if (item.blueprint.getType() == ItemCategory.ARMOUR) {
            return item.blueprint.getProperty(ItemBlueprintProperty.LEVEL_REQUIREMENT, 0);
        }
        return 0;
    }

    /**
     * Puts an offer's element on a carried or worn item of its slot and level range that does not
     * have it yet, paid with level / 2 of the offer's item from the stack named. Anything else is
     * refused: the item is answered as it is, no enchant on it and nothing paid.
     */
    private static void enchant(MainSession session, Hero hero, EnchantItemCallback request) throws IOException {
        Object[] offer = null;
        for (Object[] candidate : OFFERS) {
            if ((Integer) candidate[0] == request.getEnchantOfferId()) {
                offer = candidate;
            }
        }
        boolean near = Traders.within(session.server, hero, request.getShopkeeperEntityId(), NpcService.ENCHANTER) != null;
        Bag bag = hero.bag;
        BaseStats answer;
        float weight;
        synchronized (bag) {
            Item item = bag.byInstance(request.getItemId());
            Item payment = bag.byInstance(request.getCurrencyItemId());
            if (item != null && near && offer != null && payment != null && !payment.equipped
                    && payment.blueprint.getId() == (Integer) offer[4]
                    && item.blueprint.getProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE) == offer[2]
                    && level(item) >= LOWEST && level(item) <= HIGHEST && !enchanted(item, (StatType) offer[1])
                    && payment.count >= level(item) / 2) {
                payment.count -= level(item) / 2;
                if (payment.count <= 0) {
                    bag.items.remove(payment);
                }
                TownRecord enchant = new TownRecord();
                enchant.setType((StatType) offer[1]);
                enchant.setValue(String.valueOf(offer[3]));
                enchant.setMode(TownMode.ELEMENTAL_ENCHANT);
                item.enchants.add(enchant);
            }
            answer = item == null ? new BaseStats(Items.blueprint(Items.COPPER), 0, false, true, ItemLocation.BANK) : item.dto();
            weight = bag.weight();
        }
        session.respond(request, body -> {
            body.writeFloat(weight);
            answer.writeTo(body);
        });
    }

    /** The enchants on the named hero's items, as "Short Sword: Fire Damage 3" lines (for tests). */
    public static java.util.List<String> enchants(MainGameServer server, String heroName) {
        java.util.List<String> lines = new java.util.ArrayList<>();
        Bag bag = server.heroNamed(heroName).bag;
        synchronized (bag) {
            for (Item item : bag.items) {
                for (TownRecord enchant : item.enchants) {
                    lines.add(item.blueprint.getName() + ": " + enchant.getType().label + " " + enchant.getValue());
                }
            }
        }
        return lines;
    }

    static boolean enchanted(Item item, StatType element) {
        for (TownRecord enchant : item.enchants) {
            if (enchant.getType() == element) {
                return true;
            }
        }
        return false;
    }
}
