/*
 * Builds a clickable row for one InventoryEntry: a strip of slot icons chosen by the entry's
 * getRarity value, a stat icon and label from getVisibility, and the blueprint's icon at the
 * right. Any click is turned into a ChangeEvent on the row itself, so a parent listens with a
 * ChangeListener as it would for a button. On desktop the blueprint icon also carries a name
 * tooltip and the row shows a hand cursor. The entry is kept only so getModel can hand it back.
 */
package app.ferry.widget;

import app.ClientGame;
import app.dto.InventoryEntry;
import calterio.CursorHoverListener;
import game.ui.tooltip.TextTooltip;
import game.ui.tooltip.TooltipBase;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;

public class EquipmentSlotRow extends Table {

    /**
     * Held for getModel; the constructor reads it once to lay out the row, and no code here
     * refreshes the cells if the entry changes later.
     */
    private InventoryEntry model;

    public EquipmentSlotRow(Skin skin, InventoryEntry model, ClientGame services) {
        super(skin);

        this.model = model;

        setBackground("square-button");
        setTouchable(Touchable.enabled);
        // The pooled event is fired synchronously and then freed, so listeners must not keep a
        // reference to it after their handler returns.
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                EquipmentSlotRow.this.fire(changeEvent);
                Pools.free(changeEvent);
            }
        });

        Table componentIconTable = new Table();
        // A value with no case here leaves componentIconTable empty, but its 110-wide cell below
        // still takes its place in the row.
        switch (model.getRarity()) {
            case HELMET:
                componentIconTable.add(new Image(services.getAssetManager().getRegion("helmet-slot"))).size(32).padLeft(10);
                break;
            case CHEST:
                componentIconTable.add(new Image(services.getAssetManager().getRegion("armour-slot"))).size(32).padLeft(10);
                break;
            case BOOTS:
                componentIconTable.add(new Image(services.getAssetManager().getRegion("boots-slot"))).size(32).padLeft(10);
                break;
            case GLOVES:
                componentIconTable.add(new Image(services.getAssetManager().getRegion("gloves-slot"))).size(32).padLeft(10);
                break;
            // Three 32-pixel icons with pads of 10, 2 and 2 take 10+32+2+32+2+32 = 110 pixels,
            // exactly the width given to this table's cell below.
            case RIGHT_HAND:
                componentIconTable.add(new Image(services.getAssetManager().getRegion("weapon-slot"))).size(32).padLeft(10);
                componentIconTable.add(new Image(services.getAssetManager().getRegion("bow-slot"))).size(32).padLeft(2);
                componentIconTable.add(new Image(services.getAssetManager().getRegion("staff-slot"))).size(32).padLeft(2);
                break;
            case LEFT_HAND:
                componentIconTable.add(new Image(services.getAssetManager().getRegion("shield-slot"))).size(32).padLeft(10);
                componentIconTable.add(new Image(services.getAssetManager().getRegion("spellbook-slot"))).size(32).padLeft(2);
                break;
            case NECKLACE:
                componentIconTable.add(new Image(services.getAssetManager().getRegion("necklace-slot"))).size(32).padLeft(10);
                break;
            case RING:
                componentIconTable.add(new Image(services.getAssetManager().getRegion("ring-slot"))).size(32).padLeft(10);
                break;
        }

        add(componentIconTable).width(110).expandY().fill().padRight(10);
        add(new Image(services.getAssetManager().getStatRegion(model.getVisibility()))).size(16).expandY().fill().padLeft(10);
        add(new Label(model.getVisibility().label, skin)).width(100).padLeft(10).expand().fill().left();

        Actor itemIcon = new Image(services.getAssetManager().getBlueprintRegion(model.getBlueprint()));
        add(itemIcon).size(32).expandY().fill().padRight(10);
        // The tooltip and hand cursor are added only on desktop, where a pointer can hover; the
        // touchable row and its click event work on every platform.
        if (services.getPlatformType() == Application.ApplicationType.Desktop) {
            TooltipBase itemTooltip = new TextTooltip(model.getBlueprint().getName(), getSkin(), services);
            itemTooltip.setColor(Color.LIGHT_GRAY);
            itemIcon.addListener(itemTooltip);
            addListener(new CursorHoverListener(Cursor.SystemCursor.Hand));
        }
    }

    public InventoryEntry getModel() {
        return model;
    }

}
