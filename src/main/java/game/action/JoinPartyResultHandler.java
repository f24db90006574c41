/*
 * Turns the server's reply to accepting a party invite into UI changes. JOINED hands the party id,
 * members and invitations to the PartyManager and switches to the sidebar's high-scores view. Five
 * failure codes each fill the shared MessageDialog with the join_party title and a code-specific
 * localized message, then make that dialog active. Codes not listed in the switch change nothing.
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
import party.AcceptPartyInviteCallback;
import party.AcceptPartyInviteResponse;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;
import game.util.PartyManager;

public class JoinPartyResultHandler extends ApiMethodImpl<AcceptPartyInviteCallback, AcceptPartyInviteResponse> {

    public JoinPartyResultHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(AcceptPartyInviteCallback action, AcceptPartyInviteResponse response, ClientGame game, ServerConnection connection) {
        I18NBundle bundle = game.getAssetManager().get("i18n/bundle");
        PartyManager partyManager = game.getPartyManager();
        GameScreen screen = game.getGameScreen();
        MessageDialog error = screen.getTable(MessageDialog.class);
        SidebarPanel sidebar = screen.getTable(SidebarPanel.class);
        // If the trade screen is the active table it is passed to the error dialog with the
        // content, otherwise the sidebar is; an invite accepted while trading gives top =
        // TradeScreen.
        GameTable top = screen.getActiveTable().equals(screen.getTable(TradeScreen.class))
                ? screen.getTable(TradeScreen.class) : sidebar;

        // The response code must be non-null, because a switch on a null enum throws
        // NullPointerException.
        switch (response.getJoinPartyResponseCode()) {
            case NOT_INVITED_TO_PARTY:
                error.setContent(bundle.get("join_party"), bundle.get("you_arent_invited_to_that_party"),
                        top);
                screen.setActiveTable(error);
                break;
            case PARTY_DOES_NOT_EXIST:
                error.setContent(bundle.get("join_party"), bundle.get("that_party_doesnt_exist"), top);
                screen.setActiveTable(error);
                break;
            case JOINED:
                // Only this branch touches PartyManager; the failure branches leave party state as
                // it was.
                partyManager.joinParty(action.getPartyId(), response.getPartyMembers(), response.getPartyInvitations());
                sidebar.getHighScoresButton().fire(new ChangeListener.ChangeEvent());
                screen.setActiveTable(sidebar);
                break;
            case ALREADY_IN_A_PARTY:
                error.setContent(bundle.get("join_party"), bundle.get("you_are_already_in_a_party"), top);
                screen.setActiveTable(error);
                break;
            case UNABLE_TO_JOIN_PARTY:
                error.setContent(bundle.get("join_party"), bundle.get("unable_to_join_party"), top);
                screen.setActiveTable(error);
                break;
            case PARTY_IS_FULL:
                error.setContent(bundle.get("join_party"), bundle.get("party_is_full"), top);
                screen.setActiveTable(error);
                break;
        }
    }
}
