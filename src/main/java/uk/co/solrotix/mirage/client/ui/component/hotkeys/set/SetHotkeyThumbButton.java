/*
 * A hotkey slot button that shows the item assigned to a hotkey and tracks whether a matching item
 * is in the player's inventory. setItemDefinitionDTO assigns the item definition, rebuilds the
 * button style around its sprite and then refreshes the inventory match.
 * checkInventoryForHotkeyedItem can also be called by itself to refresh the held ItemDTO after the
 * inventory changes.
 */
package uk.co.solrotix.mirage.client.ui.component.hotkeys.set;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDefinitionDTO;
import uk.co.solrotix.mirage.shared.statics.Hotkey;

public class SetHotkeyThumbButton extends ThumbButton {

    private final MirageGame mirageGame;
    private final Hotkey hotkey;
    /**
     * The item definition bound to this hotkey, or null when the slot is empty; it drives both the
     * sprite and the inventory lookup.
     */
    private ItemDefinitionDTO itemDefinitionDTO;
    /**
     * The first inventory item whose definition id matches itemDefinitionDTO, or null if there is
     * no definition or no such item.
     */
    private ItemDTO itemDTO;

    public Hotkey getHotkey() {
        return hotkey;
    }

    public SetHotkeyThumbButton(Skin skin, MirageGame mirageGame, Hotkey hotkey, Color checkedColor) {
        super(skin);

        this.mirageGame = mirageGame;
        this.hotkey = hotkey;

        // Starts faded, and uses checkedColor when selected or pressed so the selected slot stands
        // out.
        this.setColor(Colors.get("faded"), Colors.get("faded"));
        this.setSelectedColours(Color.WHITE, checkedColor, checkedColor);
        this.setPressedColor(checkedColor);

        // No definition is assigned yet at this point, so this call only resets itemDTO to null.
        checkInventoryForHotkeyedItem();
    }

    public void setItemDefinitionDTO(ItemDefinitionDTO itemDefinitionDTO, Skin skin) {

        this.itemDefinitionDTO = itemDefinitionDTO;

        // Desktop builds get square button drawables and every other application type gets circle
        // ones.
        Drawable buttonDownDrawable = skin.getDrawable(mirageGame.getApplicationType() == Application.ApplicationType.Desktop ? "square-button" : "circle-button");
        Drawable checkedDrawable = skin.getDrawable(mirageGame.getApplicationType() == Application.ApplicationType.Desktop ? "square-button-selection" : "circle-button-selection");

        TextureRegionDrawable spriteDrawable = null;

        // A null definition leaves the sprite drawable null, which clears the icon from the slot.
        if(itemDefinitionDTO != null) {
            spriteDrawable = new TextureRegionDrawable(mirageGame.getAssetController().getItemSprite(itemDefinitionDTO));
        }

        this.setStyle(new ThumbButton.ThumbButtonStyle(buttonDownDrawable, spriteDrawable, checkedDrawable));
        // Re-run the lookup so itemDTO matches the newly assigned definition and does not keep a
        // match from the old one.
        checkInventoryForHotkeyedItem();
    }

    public void checkInventoryForHotkeyedItem() {

        // Cleared first so that a failed lookup or a null definition leaves no stale match.
        itemDTO = null;

        if(itemDefinitionDTO != null) {
            for(ItemDTO iterItemDTO : mirageGame.getIngameScreen().getInventoryItems()) {
                // Matches on definition id, not on object identity, and stops at the first hit, so
                // later stacks of the same item are ignored.
                if (iterItemDTO.getItemDefinitionDTO().getItemDefinitionId() == itemDefinitionDTO.getItemDefinitionId()) {
                    itemDTO = iterItemDTO;
                    break;
                }
            }
        }
    }

    public ItemDTO getItemDTO() {
        return itemDTO;
    }

    public ItemDefinitionDTO getItemDefinitionDTO() {
        return itemDefinitionDTO;
    }
}
