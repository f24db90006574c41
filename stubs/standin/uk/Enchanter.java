// Stand-in for the game server's enchanter and the enchantments it offers (part of the uk game server stand-in; the server is not rebuilt here).
package standin.uk;

import java.io.IOException;
import java.util.HashMap;

import standin.uk.UkGameServer.Hero;
import uk.co.solrotix.mirage.shared.network.action.callback.enchantitem.EnchantItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getenchanterdata.GetEnchanterDataCallback;
import uk.co.solrotix.mirage.shared.network.dto.domain.ArmourDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.EnchantOfferDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.EnchanterDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemModifierDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.WeaponDefinitionDTO;
import uk.co.solrotix.mirage.shared.statics.EquipmentSlot;
import uk.co.solrotix.mirage.shared.statics.ItemLocation;
import uk.co.solrotix.mirage.shared.statics.ModifierSignificance;
import uk.co.solrotix.mirage.shared.statics.ModifierType;
import uk.co.solrotix.mirage.shared.statics.NpcInteraction;

/**
 * The enchanter: each enchantment it offers fits the items of one equipment slot, whose
 * requirement (a weapon's skill, an armour's level) lies within its bounds, and costs that many
 * Enchanting Dust; an item takes each kind of enchantment once. The offers are placeholders.
 */
class Enchanter {

    private final Dealings dealings;
    private final EnchanterDefinitionDTO offers = new EnchanterDefinitionDTO();
    private int nextModifierId = 1;

    Enchanter(Dealings dealings) {
        this.dealings = dealings;
        offers.setInteractionDefinitionId(2);
        offers.setLowerBounds(0);
        offers.setUpperBounds(10);
        offers.setEnchantOfferDTOs(new HashMap<>());
        offer(1, ModifierType.FIRE_DAMAGE, EquipmentSlot.RIGHT_HAND, 10);
        offer(2, ModifierType.ICE_DAMAGE, EquipmentSlot.RIGHT_HAND, 10);
        offer(3, ModifierType.FIRE_RESISTANCE, EquipmentSlot.HELMET, 5);
    }

    private void offer(int offerId, ModifierType type, EquipmentSlot slot, int value) {
        EnchantOfferDTO offer = new EnchantOfferDTO();
        offer.setEnchantOfferId(offerId);
        offer.setModifierType(type);
        offer.setEquipmentSlotType(slot);
        offer.setValue(value);
        offer.setItemDefinitionDTO(Shop.ENCHANTING_DUST);
        offer.setEnchanterDefinitionDTO(offers);
        offers.getEnchantOfferDTOs().put(offerId, offer);
    }

    void open(UkSession session, GetEnchanterDataCallback open) throws IOException {
        if (dealings.npcFor(session.hero(), open.getNpcEntityId(), NpcInteraction.ENCHANTER) == null) {
            open.getResponse().buildFailure();
        } else {
            open.getResponse().buildSuccess(offers);
        }
        session.respond(open);
    }

    /** What enchanting the item costs: its skill or level requirement, in stacks of the offer's currency. */
    static int price(ItemDefinitionDTO item) {
        return item instanceof WeaponDefinitionDTO ? ((WeaponDefinitionDTO) item).getSkillRequirement()
                : item instanceof ArmourDefinitionDTO ? ((ArmourDefinitionDTO) item).getLevelRequirement() : 0;
    }

    /**
     * The item (in the bag or worn) takes the enchantment, paid with the currency item from the
     * bag; an item of another slot or beyond the bounds, one already so enchanted, or too little
     * currency enchants nothing.
     */
    void enchant(UkSession session, EnchantItemCallback enchant) throws IOException {
        Hero hero = session.hero();
        EnchantOfferDTO offer = offers.getEnchantOfferDTOs().get(enchant.getEnchantOfferId());
        ItemDTO item = hero.item(enchant.getItemId());
        ItemDTO currency = Dealings.carried(hero, enchant.getCurrencyItemId());
        String refusal = dealings.npcFor(hero, enchant.getShopkeeperEntityId(), NpcInteraction.ENCHANTER) == null ? "no enchanter in reach"
                : offer == null ? "no such enchantment"
                : item == null || item.getItemLocation() == ItemLocation.BANK.ordinal() ? "no such item"
                : item.getItemDefinitionDTO().getEquipmentSlotType() != offer.getEquipmentSlotType() ? "the item does not take it"
                : price(item.getItemDefinitionDTO()) < offers.getLowerBounds() || price(item.getItemDefinitionDTO()) > offers.getUpperBounds() ? "out of bounds"
                : enchanted(item, offer.getModifierType()) ? "already enchanted so"
                : currency == null || !currency.getItemDefinitionDTO().equals(offer.getItemDefinitionDTO())
                        || currency.getStacks() < price(item.getItemDefinitionDTO()) ? "too little " + offer.getItemDefinitionDTO().getName()
                : null;
        if (refusal != null) {
            System.out.println("Refusing to enchant item " + enchant.getItemId() + " of " + hero.dto.getName() + ": " + refusal);
            return;
        }
        currency.setStacks(currency.getStacks() - price(item.getItemDefinitionDTO()));
        if (currency.getStacks() <= 0) {
            hero.items.remove(currency);
        }
        ItemModifierDTO modifier = new ItemModifierDTO();
        modifier.setItemModifierId(nextModifierId++);
        modifier.setModifierType(offer.getModifierType());
        modifier.setModifierSignificance(ModifierSignificance.ELEMENTAL_ENCHANT);
        modifier.setValue(offer.getValue());
        modifier.setItemDTO(item);
        item.getItemModifierDTOs().add(modifier);
        enchant.getResponse().build(hero.carried(), item);
        session.respond(enchant);
    }

    private static boolean enchanted(ItemDTO item, ModifierType type) {
        for (ItemModifierDTO modifier : item.getItemModifierDTOs()) {
            if (modifier.getModifierSignificance() == ModifierSignificance.ELEMENTAL_ENCHANT && modifier.getModifierType() == type) {
                return true;
            }
        }
        return false;
    }
}
