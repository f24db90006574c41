/*
 * Handles the reply to revoking a punishment, and acts only while the loading table is still
 * shown. On success it immediately requests the hero's criminal records again, so the refreshed
 * record list comes in through a separate response. On failure it shows a notification.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidNotificationTable;
import uk.co.solrotix.mirage.shared.network.action.callback.getcriminalrecords.GetCriminalRecordCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.revokepunishment.RevokePunishmentCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.revokepunishment.RevokePunishmentResponse;

public class RevokePunishmentResponseHandler extends ClientSideRespondingActionHandler<RevokePunishmentCallback, RevokePunishmentResponse> {

    public RevokePunishmentResponseHandler(MirageGame game) {
        super(game);
    }

    @Override
    public void handleResponse(RevokePunishmentCallback aRequest, RevokePunishmentResponse aResponse, MirageGame game, Connection connection) {
        final IngameScreen ingameScreen = game.getIngameScreen();

        // If the active table is no longer the loading table, the reply is ignored and that table
        // stays active.
        if (ingameScreen.getActiveTable().equals(ingameScreen.getAndroidLoadingTable())) {
            if (aResponse.isSuccessful()) {
                // No table is changed here. The loading table stays active until the criminal
                // record reply is handled, and that reply is requested with the same hero id as
                // the revoke request.
                connection.perform(connection.newAction(GetCriminalRecordCallback.class).build(aRequest.getHeroId()));
            } else {
                final AndroidNotificationTable androidNotificationTable = ingameScreen.getAndroidNotificationTable();
                // Failure shows a notification, with the criminal record table passed alongside
                // the message.
                androidNotificationTable.load("Sorry!", "Something went wrong :(", ingameScreen.getAndroidCriminalRecordTable());
                ingameScreen.setActiveTable(androidNotificationTable);
            }
        }
    }
}
