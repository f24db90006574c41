/*
 * Stack-size picker for withdrawing an item from an NPC's bank: setItem with the NPC id and used
 * capacity loads the item and limits the slider to what the player can still carry, and Withdraw
 * sends a WithdrawItemCallback action with the NPC id, item id and chosen count. The depositing
 * flag locks the table after sending, so a second press or back is ignored until setItem loads the
 * next item. Otherwise back returns to the bank table.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.stacksize;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import org.apache.commons.math3.util.Precision;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.network.action.callback.withdrawitem.WithdrawItemCallback;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

public class AndroidWithdrawConfirmTable extends AndroidStackSizeTable {

    private int npcCreatureId;
    private boolean depositing = false;

    public AndroidWithdrawConfirmTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);

        headerLabel.setText("Confirm Withdrawal");
        okBtn.setText("Withdraw");
    }

    @Override
    protected void okButtonPressed() {

        // Sends at most once per loaded item; the button turns red and Cancel is hidden while the
        // request is out.
        if (!depositing) {
            depositing = true;
            okBtn.setText("Withdrawing...");
            okBtn.setColor(Color.RED);
            cancelBtn.setVisible(false);
            mirageGame.perform(
                    mirageGame.newAction(WithdrawItemCallback.class).build(
                            npcCreatureId,
                            itemSelectionBtn.getItemDTO().getItemId(),
                            itemSelectionBtn.getStackSelection()));
        }
    }

    /**
     * Left empty, so only the three-argument overload loads an item.
     */
    @Override
    public void setItem(ItemDTO itemDTO) {

    }

    public void setItem(ItemDTO itemDTO, int npcCreatureId, float usedCapacity) {
        // Calls the base version, which sets the full-stack range before it is narrowed below.
        super.setItem(itemDTO);
        this.npcCreatureId = npcCreatureId;
        depositing = false;
        okBtn.setText("Withdraw");
        okBtn.setColor(Color.GREEN);
        cancelBtn.setVisible(true);
        // Free capacity is rounded to two decimals before dividing by item weight, then floored.
        // Example: capacity 50, used 42.5, weight 2 gives 7.5 / 2 = 3.75, so 3.
        int maxStacks = (int) Math.floor(Precision.round(componentRetriever.STATS.get(
                mirageGame.getIngameEngine().getPlayerEntity()).getCapacity() -
                usedCapacity, 2) / itemDTO.getItemDefinitionDTO().getWeight());
        // Caps the range at the lesser of the stack count and what still fits.
        slider.setRange(1f, Math.min(itemDTO.getStacks(), maxStacks));
    }

    @Override
    public void backPressed() {
        if (!depositing) {
            npcCreatureId = -1;
            ingameScreen.setActiveTable(ingameScreen.getAndroidBankTable());
        }
    }
}
