/*
 * Handles the server's reply to a party invite. Both success results switch to the character
 * overview with its party section opened; when the invite created a new party, the local party is
 * set up first. Every other result shows a notification table. That table's back target is the
 * player details table if the invite came from there, otherwise the table the add-party-member
 * table recorded.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidCharacterOverviewTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidNotificationTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.character.party.AddPartyMemberTable;
import uk.co.solrotix.mirage.shared.network.action.callback.inviteplayertoparty.InvitePlayerToPartyCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.inviteplayertoparty.InvitePlayerToPartyResponse;

public class InvitePlayerToPartyResponseHandler extends ClientSideRespondingActionHandler<InvitePlayerToPartyCallback, InvitePlayerToPartyResponse> {

  public InvitePlayerToPartyResponseHandler(final MirageGame mirageGame) {
    super(mirageGame);
  }

  @Override
  public void handleResponse(final InvitePlayerToPartyCallback request, final InvitePlayerToPartyResponse response, final MirageGame mirageGame, final Connection connection) {
    IngameScreen ingameScreen = mirageGame.getIngameScreen();

    AddPartyMemberTable addPartyMemberTable = ingameScreen.getAddPartyMemberTable();
    AndroidNotificationTable notificationTable = ingameScreen.getAndroidNotificationTable();
    AndroidCharacterOverviewTable characterOverview = ingameScreen.getAndroidCharacterTable();

    // Chooses where the notification leads back to. That is the player details table when it is
    // active, otherwise whatever table the add-party-member table stored as previously shown.
    AbstractGameTable previousTable;
    if (ingameScreen.getActiveTable().equals(ingameScreen.getAndroidPlayerDetailsTable()))
    {
      previousTable = ingameScreen.getAndroidPlayerDetailsTable();
    }
    else
    {
      previousTable = addPartyMemberTable.getPreviouslyShownTable();
    }

    switch (response.getInvitePlayerToPartyResult())
    {
      case SUCCESS:
      {
        // Firing a ChangeEvent on the party button acts like a press on it, so the overview opens
        // on its party view.
        characterOverview.getPartyBtn().fire(new ChangeListener.ChangeEvent());
        ingameScreen.setActiveTable(characterOverview);
        break;
      }
      // For this result the client party service first receives the party id, members and
      // invitations from the response. That way the party view opened next has party data to show.
      case SUCCESS_NEW_PARTY:
      {
        mirageGame.getIngameEngine().getClientPartyService()
          .joinedParty(response.getPartyId(),
            response.getPartyMembers(),
            response.getPartyInvitations()
            );
        characterOverview.getPartyBtn().fire(new ChangeListener.ChangeEvent());
        ingameScreen.setActiveTable(characterOverview);
        break;
      }
      // Each failure case loads the same title with a different message into the notification
      // table. Each passes previousTable as the table to lead back to.
      case NOT_ONLINE:
      {
        notificationTable.load(
          "Invite to Party",
          "That player is not online :(",
          previousTable
        );
        ingameScreen.setActiveTable(notificationTable);
        break;
      }
      case ALREADY_IN_PARTY:
      {
        notificationTable.load(
          "Invite to Party",
          "They are already in a party :(",
          previousTable
        );
        ingameScreen.setActiveTable(notificationTable);
        break;
      }
      case ALREADY_INVITED:
      {
        notificationTable.load(
          "Invite to Party",
          "They are already invited :P",
          previousTable
        );
        ingameScreen.setActiveTable(notificationTable);
        break;
      }
      case TOO_MANY_INVITES:
      {
        notificationTable.load(
          "Invite to Party",
          "Too many open invites :(",
          previousTable
        );
        ingameScreen.setActiveTable(notificationTable);
        break;
      }
      // Any result not matched by a case above falls through to a generic failure message with the
      // same back target.
      default:
      {
        notificationTable.load(
          "Invite to Party",
          "Something went wrong :'(",
          previousTable
        );
        ingameScreen.setActiveTable(notificationTable);
        break;
      }
    }
  }
}
