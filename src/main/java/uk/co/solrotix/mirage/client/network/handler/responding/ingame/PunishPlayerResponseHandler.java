/*
 * Handles the result of punishing a player, and acts only while the loading table is still
 * showing. On success it prepares the criminal record table for the same hero and asks the server
 * for that hero's records, so the next step of the flow is driven by a second response. On failure
 * it shows a notification.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidNotificationTable;
import uk.co.solrotix.mirage.shared.network.action.callback.getcriminalrecords.GetCriminalRecordCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.punishplayer.PunishPlayerCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.punishplayer.PunishPlayerResponse;

public class PunishPlayerResponseHandler extends ClientSideRespondingActionHandler<PunishPlayerCallback, PunishPlayerResponse> {
    public PunishPlayerResponseHandler(MirageGame game) {
        super(game);
    }

    @Override
    public void handleResponse(PunishPlayerCallback aRequest, PunishPlayerResponse aResponse, MirageGame game, Connection connection) {
        final IngameScreen ingameScreen = game.getIngameScreen();

        // Acts only if the loading table is still active. If the player has moved to another table
        // since sending the request, the response is ignored and that table stays active.
        if (ingameScreen.getActiveTable().equals(ingameScreen.getAndroidLoadingTable())) {
            if (aResponse.isSuccessful()) {
                // The table is preloaded with the hero id and the player details table before the
                // records are requested, so it is already set up when the records reply comes in.
                // The loading table stays active until then.
                ingameScreen.getAndroidCriminalRecordTable().preload(aRequest.getHeroId(), null, ingameScreen.getAndroidPlayerDetailsTable());
                connection.perform(connection.newAction(GetCriminalRecordCallback.class).build(aRequest.getHeroId()));
            } else {
                final AndroidNotificationTable androidNotificationTable = ingameScreen.getAndroidNotificationTable();
                // The criminal record table is the one passed along with the failure message.
                androidNotificationTable.load("Sorry!", "Something went wrong :(", ingameScreen.getAndroidCriminalRecordTable());
                ingameScreen.setActiveTable(androidNotificationTable);
            }
        }
    }
}
