/*
 * Hotkey bar button bound to an item blueprint. It shows the blueprint's icon and finds the first
 * matching item in the sidebar inventory, so its tooltip, which exists on desktop only, can show
 * that item. setBlueprint changes the binding and rebuilds the style. updateItem re-runs the
 * inventory lookup, and the constructor also calls it while no blueprint is set.
 */
package app.ui2;

import app.ClientGame;
import app.combat2.SidebarPanel;
import app.dto.BaseStats;
import app.item.type.HotkeySlot;

import client.visuals.ColorPalette;

import game.ui.tooltip.NestedTooltip;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;

public class ItemButton extends ThumbButton {

    /**
     * Inventory item currently matched to the blueprint, or null when there is no blueprint or no
     * match. Only updateItem refreshes it.
     */
    private BaseStats item;
    private ItemBlueprint blueprint;
    private final ClientGame context;
    @Getter
    private final HotkeySlot slot;

    private NestedTooltip tooltipListener;

    public ItemButton(Skin skin, ClientGame context, HotkeySlot slot, Color selectionColor) {
        super(context, skin);
        this.context = context;
        this.slot = slot;

        if (context.getPlatformType() == Application.ApplicationType.Desktop) {
            tooltipListener = new NestedTooltip(skin, "Unknown", context);
            addListener(tooltipListener);
        }

        setNormalAndBackgroundColors( ColorPalette.getNamedColor("faded"),  ColorPalette.getNamedColor("faded") );
        setCheckedStateColors(Color.WHITE, selectionColor, selectionColor);
        setPressedColor(selectionColor);

        // With no blueprint yet, this only sets item to null and blanks the tooltip.
        this.updateItem();
    }

    public BaseStats getItem() {
        return this.item;
    }

    public void setBlueprint(ItemBlueprint blueprint, Skin skin) {
        this.blueprint = blueprint;

        // Desktop uses square drawables and other platforms circular ones, for both the normal and
        // the selected backgrounds.
        Drawable bg = skin.getDrawable( context.getPlatformType() == Application.ApplicationType.Desktop ? "square-button" :"circle-button" );
        Drawable selectedBg = skin.getDrawable( context.getPlatformType() == Application.ApplicationType.Desktop ? "square-button-selection" :"circle-button-selection" );
        TextureRegionDrawable texture = this.blueprint != null ? new TextureRegionDrawable( context.getAssetManager().getBlueprintRegion( blueprint ) ) : null;
        setStyle(new ThumbButtonStyle( bg, texture, selectedBg ) );

        updateItem();
    }


    /**
     * Clears the item first, so a search that finds nothing leaves null rather than an old match.
     * It scans the sidebar inventory in order, keeps the first item whose blueprint equals the
     * bound one, and passes the result or null to the tooltip.
     */
    public void updateItem() {
        item = null;
        if (blueprint != null) {
            for (BaseStats inventoryItem : context.getGameScreen().getTable(SidebarPanel.class).getSlotList().getItems()) {
                if (inventoryItem.getBlueprint().equals(blueprint)) {
                    item = inventoryItem;
                    break;
                }
            }

            if (tooltipListener != null) {
                tooltipListener.setValue(item, null);
            }

        } else {
            if (tooltipListener != null) {
                tooltipListener.setValue(null, null);
            }
        }

    }
}
