/*
 * Confirms a withdrawal from the bank with an amount slider. setItem with bank data resets the
 * buttons and limits the slider by the free carrying capacity. The OK button sends a
 * WithdrawItemCallback and then locks the table until setItem is called again.
 */
package com.welnolia.mirage.client.screen.ingame.table.stacksize;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.game.component.poolable.sendable.StatsComponent;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.GetBankDataCallback;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.WithdrawItemCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

public class AndroidWithdrawConfirmTable extends AndroidStackSizeTable {

    private GetBankDataCallback.BankData bankData;
    /**
     * Set when a withdrawal is sent and cleared only in the two-argument setItem, so repeat OK
     * taps and back presses are ignored while a request is outstanding.
     */
    private boolean depositing = false;

    public AndroidWithdrawConfirmTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController) {
        super(ingameScreen, stage, skin, gameController);
        headerLabel.setText("Confirm Withdrawal");
        okBtn.setText("Withdraw");
    }

    @Override
    protected void okButtonPressed() {
        if (depositing == false) {
            depositing = true;
            okBtn.setText("Withdrawing...");
            okBtn.setColor(Color.RED);
            cancelBtn.setVisible(false);
            // The request carries the item, the chosen amount and the bank data; the local bank
            // data is dropped right after sending.
            gameController.getConnection().getCallback(WithdrawItemCallback.class).load(itemSelectionBtn.getItemDTO(), itemSelectionBtn.getStackSelection(), bankData).send();
            bankData = null;
        }
    }

    @Override
    public void setItem(ItemDTO itemDTO) {}

    public void setItem(ItemDTO itemDTO, GetBankDataCallback.BankData bankData) {
        super.setItem(itemDTO);
        this.bankData = bankData;

        // Undoes the locked "Withdrawing..." state left by a previous withdrawal.
        depositing = false;
        okBtn.setText("Withdraw");
        okBtn.setColor(Color.GREEN);
        cancelBtn.setVisible(true);

        StatsComponent playerStatsComp = componentRetriever.STATS.get(gameController.getIngameEngine().getPlayerEntity());
        // Free capacity divided by one item's weight, rounded down. For example, capacity 100,
        // currentCapacity 40 and weight 7 give 60 / 7, so 8 items.
        int numberCanCarry = (int) Math.floor((playerStatsComp.getCapacity() - bankData.currentCapacity) / itemDTO.getItemDefinitionDTO().getWeight());
        // The upper bound is the smaller of the stack count and what fits, but never below 1. With
        // 20 in the stack and 8 that fit it is 8; if nothing fits it stays 1.
        slider.setRange(1, Math.max(1, Math.min(itemDTO.getStacks(), numberCanCarry)));
    }

    @Override
    public void backPressed() {
        if (depositing == false) {
            bankData = null;
            ingameScreen.setActiveTable(ingameScreen.getAndroidBankTable());
        }
    }
}
