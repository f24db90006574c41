/*
 * Builds one clickable row for an enchant offer. The row shows the slot icons for the equipment
 * the offer applies to, the modifier's icon and label, and the sprite of the item it costs. The
 * row is a plain Table, so a ClickListener turns each click into a ChangeEvent. Owners attach a
 * ChangeListener and read the offer back through getEnchantOfferDTO to decide what to open.
 */
package com.welnolia.mirage.client.screen.ingame.table.enchanter;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.npc.interaction.enchanter.EnchantOfferDTO;

public class EnchantOfferButton extends Table {
    /**
     * Kept only so listeners on this row can tell which offer was clicked; the layout below reads
     * the constructor parameter instead.
     */
    private EnchantOfferDTO enchantOfferDTO;

    public EnchantOfferButton(Skin skin, EnchantOfferDTO enchantOfferDTO, GameController gameController) {
        super(skin);
        this.enchantOfferDTO = enchantOfferDTO;

        setBackground("square-button");
        // A scene2d Table is created as childrenOnly, so this is needed for the table itself,
        // background included, to receive the hits that drive the click listener.
        setTouchable(Touchable.enabled);

        ClickListener clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The event comes from the shared pool and is returned as soon as fire returns.
                // This works because scene2d delivers it to listeners synchronously, so a listener
                // must not keep a reference to it.
                ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                fire(changeEvent);
                Pools.free(changeEvent);
            }
        };
        addListener(clickListener);

        Table imagesTable = new Table();
        // Each case adds the icons for its slot; a slot with no case adds nothing and leaves the
        // icon column blank.
        switch (enchantOfferDTO.getEquipmentSlotType()) {
            case HELMET:
                Image helmetImage = new Image(gameController.getAssetController().findRegion("helmet-slot"));
                imagesTable.add(helmetImage).size(32).padLeft(10);
                break;
            case CHEST:
                Image chestImage = new Image(gameController.getAssetController().findRegion("armour-slot"));
                imagesTable.add(chestImage).size(32).padLeft(10);
                break;
            case BOOTS:
                Image bootsImage = new Image(gameController.getAssetController().findRegion("boots-slot"));
                imagesTable.add(bootsImage).size(32).padLeft(10);
                break;
            case GLOVES:
                Image glovesImage = new Image(gameController.getAssetController().findRegion("gloves-slot"));
                imagesTable.add(glovesImage).size(32).padLeft(10);
                break;
            case RIGHT_HAND:
                // The right hand gets three icons: the first is inset 10 and the others 2, so the
                // row measures 10+32+2+32+2+32 = 110, matching the column width set below.
                Image weaponImage = new Image(gameController.getAssetController().findRegion("weapon-slot"));
                imagesTable.add(weaponImage).size(32).padLeft(10);

                Image bowImage = new Image(gameController.getAssetController().findRegion("bow-slot"));
                imagesTable.add(bowImage).size(32).padLeft(2);

                Image staffImage = new Image(gameController.getAssetController().findRegion("staff-slot"));
                imagesTable.add(staffImage).size(32).padLeft(2);
                break;
            case LEFT_HAND:
                Image shieldImage = new Image(gameController.getAssetController().findRegion("shield-slot"));
                imagesTable.add(shieldImage).size(32).padLeft(10);

                Image spellbookImage = new Image(gameController.getAssetController().findRegion("spellbook-slot"));
                imagesTable.add(spellbookImage).size(32).padLeft(2);
                break;
            case NECKLACE:
                Image necklaceImage = new Image(gameController.getAssetController().findRegion("necklace-slot"));
                imagesTable.add(necklaceImage).size(32).padLeft(10);
                break;
            case RING:
                Image ringImage = new Image(gameController.getAssetController().findRegion("ring-slot"));
                imagesTable.add(ringImage).size(32).padLeft(10);
                break;
        }
        // The fixed 110 width keeps the modifier columns aligned across rows whether a slot shows
        // one icon or three.
        add(imagesTable).width(110).expandY().fill().padRight(10);

        Image modifierTypeImage = new Image(gameController.getAssetController().getModifierTypeIcon(enchantOfferDTO.getModifierType()));
        add(modifierTypeImage).size(16).expandY().fill().padLeft(10);

        Label modifierTypeLabel = new Label(enchantOfferDTO.getModifierType().label, skin);
        // expand() lets the label take the spare width, which pushes the cost sprite to the right
        // edge.
        add(modifierTypeLabel).width(100).padLeft(10).expand().fill().left();

        // The cost is drawn as the sprite of the offer's item definition, the same item
        // EnchantmentsTable looks for in the inventory.
        Image costImage = new Image(gameController.getAssetController().getItemSprite(enchantOfferDTO.getItemDefinitionDTO()));
        add(costImage).size(32).expandY().fill().padRight(10);
    }

    public EnchantOfferDTO getEnchantOfferDTO() {
        return enchantOfferDTO;
    }
}
