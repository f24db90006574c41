/*
 * Reacts to the server's answer to an add-friend-by-name request. A SUCCESSFUL code adds the
 * returned friend to the sidebar's vitals panel and, while a CombatWaitDialog is showing, switches
 * to the sidebar's inventory view. Any other code picks a localized error and shows it in the
 * AddFriendDialog, again only while a CombatWaitDialog is showing.
 */
package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.combat2.CombatWaitDialog;
import app.combat2.SidebarPanel;
import app.ClientGame;
import friends.AddFriendByNameCallback;
import friends.AddFriendByNameResponse;
import app.friends.AddFriendDialog;
import friends.AddFriendByIdResponse;
import app.input.base.GameScreen;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

public class FriendRequestResultHandler extends ApiMethodImpl<AddFriendByNameCallback, AddFriendByNameResponse> {

    public FriendRequestResultHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(AddFriendByNameCallback action, AddFriendByNameResponse response, ClientGame game, ServerConnection connection) {
        GameScreen screen = game.getGameScreen();
        AddFriendByIdResponse.ResponseCode responseCode = response.getAddFriendResponseCode();
        if (responseCode == AddFriendByIdResponse.ResponseCode.SUCCESSFUL) {
            SidebarPanel sidebarPanel = screen.getTable(SidebarPanel.class);
            sidebarPanel.getVitalsPanel().addFriend(response.getFriendDTO());
            if (screen.isShowing(CombatWaitDialog.class)) {
                SidebarPanel top = screen.getTable(SidebarPanel.class);
                // Firing a ChangeEvent on the inventory button runs its change listeners as a
                // click would, before the sidebar becomes the active table.
                top.getInventoryButton().fire(new ChangeListener.ChangeEvent());
                screen.setActiveTable(top);
            }
        } else {
            I18NBundle bundle = game.getAssetManager().get("i18n/bundle");
            // FRIEND_NOT_FOUND maps to hero_not_found and TOO_MANY_FRIENDS to too_many_friends;
            // any other failing code yields an empty message.
            String message = responseCode == AddFriendByIdResponse.ResponseCode.FRIEND_NOT_FOUND ? bundle.get("hero_not_found") : (responseCode == AddFriendByIdResponse.ResponseCode.TOO_MANY_FRIENDS ? bundle.get("too_many_friends") : "");
            if (screen.isShowing(CombatWaitDialog.class)) {
                AddFriendDialog addFriendDialog = screen.getTable(AddFriendDialog.class);
                addFriendDialog.showError(message);
                screen.setActiveTable(addFriendDialog);
            }
        }
    }
}
