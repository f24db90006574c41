/*
 * A stack-size picker used during a player trade. setSelectedButton records the thumb button the
 * player tapped and loads its item. Confirming or going back then writes the outcome onto that
 * button, asks the trade table to handleCurrency, and makes the trade table active again.
 */
package com.welnolia.mirage.client.screen.ingame.table.stacksize;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.table.trade.AndroidPlayerTradeTable;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ItemSelectionThumbButton;

public class AndroidTradeStackSizeTable extends AndroidStackSizeTable {

    private ItemSelectionThumbButton itemSelectionThumbBtn;

    public AndroidTradeStackSizeTable(final IngameScreen ingameScreen, final Stage stage, final Skin skin, final GameController gameController) {
        super(ingameScreen, stage, skin, gameController);
        headerLabel.setText("Select amount to trade");
        okBtn.setColor(Color.GREEN);
        okBtn.setText("Select");
    }

    @Override
    protected void okButtonPressed() {
        // Copies the amount chosen in the inherited picker onto the tapped thumb button, so
        // setSelectedButton must have run first; until then the field is null.
        itemSelectionThumbBtn.setStackSelection(itemSelectionBtn.getStackSelection());
        ingameScreen.getAndroidPlayerTradeTable().handleCurrency();
        ingameScreen.setActiveTable(ingameScreen.getAndroidPlayerTradeTable());
    }

    public void setSelectedButton(final ItemSelectionThumbButton itemSelectionThumbBtn) {
        this.itemSelectionThumbBtn = itemSelectionThumbBtn;
        setItem(itemSelectionThumbBtn.getItemDTO());
    }

    @Override
    public void backPressed() {
        // Backing out deselects the button and resets its amount to 0, so the item is not left
        // half-chosen in the trade.
        itemSelectionThumbBtn.setSelected(false);
        itemSelectionThumbBtn.setStackSelection(0);
        final AndroidPlayerTradeTable androidPlayerTradeTable = ingameScreen.getAndroidPlayerTradeTable();
        androidPlayerTradeTable.handleCurrency();
        ingameScreen.setActiveTable(androidPlayerTradeTable);
    }
}
