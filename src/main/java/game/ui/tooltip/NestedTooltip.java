/*
 * A tooltip whose popup holds a single item panel. The constructor starts with an
 * ItemSummaryTable, and setData swaps in an ItemDetailTooltip for a shop item. setValue passes a
 * stat pair to whichever panel is current. enter shows the popup only when the panel holds an
 * item, and it refreshes the count first.
 */
package game.ui.tooltip;

import app.dto.BaseStats;

import app.dto.ShopItem;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import app.ClientGame;

import lombok.extern.slf4j.Slf4j;

import item.ItemDetailTooltip;
import ui.ItemSummaryTable;

@Slf4j
public class NestedTooltip extends TooltipBase {

    private ItemSummaryTable content;

    private final ClientGame gameContext;

    public NestedTooltip(Skin skin, String name, ClientGame gameContext) {
        // A null background leaves the base table bare, because the panel set up below carries the
        // pane background itself.
        super(skin, null, gameContext);
        this.gameContext = gameContext;

        content = new ItemSummaryTable(skin, name, gameContext, false, true);
        content.setFillParent(false);
        // Disabling touch keeps pointer hits from landing on the panel.
        content.setTouchable(Touchable.disabled);
        content.setBackground("tooltip-pane");
        table.add(content);
    }

    public void refresh() {
        // Without an item the popup is hidden instead of having its count updated.
        if (content.getItem() == null) {
            table.setVisible(false);
        } else {
            content.updateCount();
        }
    }

    @Override
    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
        if (content.getItem() == null) {
            return;
        }
        refresh();
        super.enter(event, x, y, pointer, fromActor);
    }

    public void setData(ShopItem shopItem) {
        // Clearing first drops the previous panel, so the table only ever holds the one just
        // built.
        table.clear();

        content = new ItemDetailTooltip(skin, "", gameContext, false, false);
        content.setFillParent(false);
        content.setTouchable(Touchable.disabled);
        content.setBackground("tooltip-pane");
        table.add(content);

        ((ItemDetailTooltip) content).setShopItem(shopItem, null);
    }

    public void setValue(BaseStats currentStats, BaseStats compareStats) {
        content.setItemAndCompare(currentStats, compareStats);
    }
}
