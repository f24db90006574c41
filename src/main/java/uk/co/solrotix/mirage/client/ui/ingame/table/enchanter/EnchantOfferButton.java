/*
 * A clickable row that shows one enchant offer: icons for its equipment slot, the modifier type's
 * icon and label, and the sprite of the item the offer is paid with. Clicks are turned into a
 * ChangeEvent, so owners can listen with a ChangeListener just as they would on a button. The
 * offer is kept so a listener can read it back through getEnchantOfferDTO.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.enchanter;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.shared.network.dto.domain.EnchantOfferDTO;

public class EnchantOfferButton extends Table {

    private EnchantOfferDTO enchantOfferDTO;

    public EnchantOfferButton(Skin skin, EnchantOfferDTO enchantOfferDTO, final MirageGame mirageGame) {
        super(skin);

        this.enchantOfferDTO = enchantOfferDTO;
        this.setBackground("square-button");
        this.setTouchable(Touchable.enabled);
        // A Table has no button behaviour, so touchability is enabled for the ClickListener and
        // each click fires a pooled ChangeEvent. The event is freed back to the pool after it is
        // fired.
        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);

                EnchantOfferButton.this.fire(changeEvent);

                Pools.free(changeEvent);
            }
        });

        Table slotTable = new Table();

        // The hand slots show several icons (weapon, bow and staff for the right hand; shield and
        // spellbook for the left), with padding 10 before the first icon and 2 between the rest. A
        // slot not listed here adds no icon, but the slot cell still keeps its 110 width.
        switch (enchantOfferDTO.getEquipmentSlotType()) {
            case HELMET:
                slotTable.add(new Image(mirageGame.getAssetController().findRegion("helmet-slot"))).size(32).padLeft(10);
                break;
            case GLOVES:
                slotTable.add(new Image(mirageGame.getAssetController().findRegion("gloves-slot"))).size(32).padLeft(10);
                break;
            case NECKLACE:
                slotTable.add(new Image(mirageGame.getAssetController().findRegion("necklace-slot"))).size(32).padLeft(10);
                break;
            case RIGHT_HAND:
                slotTable.add(new Image(mirageGame.getAssetController().findRegion("weapon-slot"))).size(32).padLeft(10);
                slotTable.add(new Image(mirageGame.getAssetController().findRegion("bow-slot"))).size(32).padLeft(2);
                slotTable.add(new Image(mirageGame.getAssetController().findRegion("staff-slot"))).size(32).padLeft(2);
                break;
            case RING:
                slotTable.add(new Image(mirageGame.getAssetController().findRegion("ring-slot"))).size(32).padLeft(10);
                break;
            case LEFT_HAND:
                slotTable.add(new Image(mirageGame.getAssetController().findRegion("shield-slot"))).size(32).padLeft(10);
                slotTable.add(new Image(mirageGame.getAssetController().findRegion("spellbook-slot"))).size(32).padLeft(2);
                break;
            case CHEST:
                slotTable.add(new Image(mirageGame.getAssetController().findRegion("armour-slot"))).size(32).padLeft(10);
                break;
            case BOOTS:
                slotTable.add(new Image(mirageGame.getAssetController().findRegion("boots-slot"))).size(32).padLeft(10);
                break;
        }

        this.add(slotTable).width(110).expandY().fill().padRight(10);
        this.add(new Image(mirageGame.getAssetController().getModifierTypeIcon(enchantOfferDTO.getModifierType()))).size(16).expandY().fill().padLeft(10);
        this.add(new Label(enchantOfferDTO.getModifierType().label, skin)).width(100).padLeft(10).expand().fill().left();
        // This is the sprite of the offer's item definition, the same definition that
        // EnchantItemSelectionTable looks for in the inventory as currency.
        this.add(new Image(mirageGame.getAssetController().getItemSprite(enchantOfferDTO.getItemDefinitionDTO()))).size(32).expandY().fill().padRight(10);
    }

    public EnchantOfferDTO getEnchantOfferDTO() {
        return this.enchantOfferDTO;
    }
}
