/*
 * Stack-size picker opened from the player trade table: setSelectedButton remembers the trade
 * table's item button and loads its item, Select copies the chosen count back onto that button,
 * and back deselects it with a count of 0. Either way it calls handleCurrency on the trade table
 * and makes it the active table again. setSelectedButton must run before any button or key is
 * used, since both paths dereference the remembered button.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.stacksize;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ItemSelectionThumbButton;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.trade.AndroidPlayerTradeTable;

public class AndroidTradeStackSizeTable extends AndroidStackSizeTable {

    /**
     * The trade table's button whose stack selection this picker edits.
     */
    private ItemSelectionThumbButton  itemSelectionThumbBtn;

    public AndroidTradeStackSizeTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);

        headerLabel.setText("Select amount to trade");
        okBtn.setColor(Color.GREEN);
        okBtn.setText("Select");
    }

    @Override
    protected void okButtonPressed() {
        // The copied count follows the base rule, so choosing the full stack copies 0.
        itemSelectionThumbBtn.setStackSelection(itemSelectionBtn.getStackSelection());
        ingameScreen.getAndroidPlayerTradeTable().handleCurrency();
        ingameScreen.setActiveTable(ingameScreen.getAndroidPlayerTradeTable());
    }

    public void setSelectedButton(ItemSelectionThumbButton button) {
        this.itemSelectionThumbBtn = button;
        setItem(button.getItemDTO());
    }

    @Override
    public void backPressed() {
        // Undoes the pick on the trade table's button instead of leaving a partial selection.
        this.itemSelectionThumbBtn.setSelected(false);
        this.itemSelectionThumbBtn.setStackSelection(0);
        AndroidPlayerTradeTable tradeTable = ingameScreen.getAndroidPlayerTradeTable();
        tradeTable.handleCurrency();
        ingameScreen.setActiveTable(tradeTable);
    }
}
