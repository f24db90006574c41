/*
 * Reacts to ammunition expiry by looking up the sidebar's equipment and action panels, then
 * comparing the left-hand item's instance id with the expired ammunition id; the outcome picks
 * between resetting the equipment slot and refreshing an action-panel slot.
 */
package game.handlers;

import app.ability.EquipSlot;

import app.combat2.SidebarPanel;

import lombok.extern.slf4j.Slf4j;

import actions.dispatch.ServerConnection;
import app.api.impl.AbstractApiCall;
import app.ui.appearance.EquipmentPanel;
import app.ui.appearance.ItemActionPanel;
import commands.AmmunitionExpiredCommand;
import app.ClientGame;

/**
 * Handler for expired ammunition: clears the left hand if it holds the expired item,
 * otherwise updates the item's slot.
 */
@Slf4j
public class HeldItemUseHandler extends AbstractApiCall<AmmunitionExpiredCommand> {

    public HeldItemUseHandler(ClientGame client) {
        super(client);
    }

    @Override
    public void execute(AmmunitionExpiredCommand ammunitionExpiredCommand, ClientGame client, ServerConnection connection) {
        SidebarPanel sidebarPanel = client.getGameScreen().getTable(SidebarPanel.class);

        EquipmentPanel equipmentPanel = sidebarPanel.getEquipmentPanel();
        ItemActionPanel actionPanel = sidebarPanel.getSlotList();

        EquipSlot slot = EquipSlot.LEFT_HAND;

        // Only the left hand is checked; ammunition held elsewhere always falls through to
        // updateSlot.
        if (equipmentPanel.getItemInSlot(slot).getInstanceId() == ammunitionExpiredCommand.getAmmunitionId()) {
            equipmentPanel.resetSlot(slot);
            // updateProgress receives the command's expiry time and -1 as its second argument.
            actionPanel.updateProgress(ammunitionExpiredCommand.getTimeToExpiry(), -1.0F);
        } else {
            actionPanel.updateSlot(ammunitionExpiredCommand.getAmmunitionId(), ammunitionExpiredCommand.getTimeToExpiry());
        }
    }
}
