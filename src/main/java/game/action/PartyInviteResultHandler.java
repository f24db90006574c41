/*
 * Turns the server's party-invite result into UI. Both success codes fire a synthetic change event
 * on the sidebar's getHighScoresButton and make the sidebar active. SUCCESS_NEW_PARTY first
 * records the new party through the party manager. Every failure, including results not listed,
 * shows a localized message under the invite_to_party title that returns to backTo.
 */
package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.chat.ui.TradeScreen;
import app.combat2.MessageDialog;
import app.combat2.SidebarPanel;
import app.ClientGame;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import partyinvite.InvitePlayerToPartyCallback;
import partyinvite.InvitePlayerToPartyResponse;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

public class PartyInviteResultHandler extends ApiMethodImpl<InvitePlayerToPartyCallback, InvitePlayerToPartyResponse> {

  public PartyInviteResultHandler(ClientGame game) {
    super(game);
  }

  @Override
  public void doExecute(InvitePlayerToPartyCallback request, InvitePlayerToPartyResponse response, final ClientGame game, final ServerConnection connection) {
    final GameScreen gameScreen = game.getGameScreen();
    final MessageDialog dialog = gameScreen.getTable(MessageDialog.class);
    final SidebarPanel ladder = gameScreen.getTable(SidebarPanel.class);
    final I18NBundle i18n = (I18NBundle) game.getAssetManager().get("i18n/bundle");
    // Error dialogs lead back to the trade screen if it is active when the result arrives,
    // otherwise to the sidebar that holds the party panel.
    final GameTable backTo = gameScreen.getActiveTable().equals(gameScreen.getTable(TradeScreen.class)) ? gameScreen.getTable(TradeScreen.class) : ladder;

    // Each case returns, so only one dialog or table switch happens per response.
    switch (response.getResult()) {
      case SUCCESS:
        // Firing a ChangeEvent runs the button's ChangeListeners as if the player had changed it,
        // with no real input.
        ladder.getHighScoresButton().fire(new ChangeListener.ChangeEvent());
        gameScreen.setActiveTable(ladder);
        return;
      case ALREADY_IN_PARTY:
        dialog.setContent(i18n.get("invite_to_party"), i18n.get("they_are_already_in_a_party"), backTo);
        gameScreen.setActiveTable(dialog);
        return;
      case ALREADY_INVITED:
        dialog.setContent(i18n.get("invite_to_party"), i18n.get("they_are_already_invited"), backTo);
        gameScreen.setActiveTable(dialog);
        return;
      case NOT_ONLINE:
        dialog.setContent(i18n.get("invite_to_party"), i18n.get("that_player_is_not_online"), backTo);
        gameScreen.setActiveTable(dialog);
        return;
      case TOO_MANY_INVITES:
        dialog.setContent(i18n.get("invite_to_party"), i18n.get("too_many_open_invites"), backTo);
        gameScreen.setActiveTable(dialog);
        return;
      case SUCCESS_NEW_PARTY:
        // The party is joined before the button fires and the table switches, so any listener they
        // trigger already sees the new party id, members and invitations.
        game.getPartyManager().joinParty(
            response.getPartyId(), response.getPartyMembers(), response.getPartyInvitations());

        ladder.getHighScoresButton().fire(new ChangeListener.ChangeEvent());
        gameScreen.setActiveTable(ladder);
        return;
      // Any other result code falls back to the generic something_went_wrong text, using the same
      // back target.
      default:
        dialog.setContent(i18n.get("invite_to_party"), i18n.get("something_went_wrong"), backTo);
        gameScreen.setActiveTable(dialog);
    }
  }
}
