/*
 * Handles a reply to a player lookup by name. A miss is reported as a system message in the chat
 * panel's active channel. A hit is acted on by the reason stored in the callback: it either opens
 * a whisper or shows the player's details. The chat panel serves as the error surface and is also
 * handed to the details dialog and the trade screen.
 */
package game.action;

import app.api.impl.ApiMethodImpl;
import app.chat.ChatPanel2;
import app.chat.ui.TradeScreen;
import app.combat2.CombatWaitDialog;
import app.input.base.GameScreen;
import app.ClientGame;
import com.badlogic.gdx.utils.I18NBundle;
import actions.dispatch.ServerConnection;
import playerlookup.GetPlayerBasicsByNameCallback;
import playerlookup.GetPlayerBasicsByNameResponse;

public class PlayerMessageHandler extends ApiMethodImpl<GetPlayerBasicsByNameCallback, GetPlayerBasicsByNameResponse> {
    public PlayerMessageHandler(ClientGame game) { super(game); }

    @Override public void doExecute(GetPlayerBasicsByNameCallback nameCallback, GetPlayerBasicsByNameResponse nameResponse, ClientGame game, ServerConnection serverConnection) {
        GameScreen gameScreen = game.getGameScreen();
        ChatPanel2 chatPanel = gameScreen.getTable(ChatPanel2.class);

        final I18NBundle i18N = game.getAssetManager().get("i18n/bundle");
        if (!nameResponse.isSuccessful()) {
            // The trim makes a name of only spaces count as blank. A blank or null name gets the
            // generic message, while any other name is formatted into unknown_player_n.
            if (nameResponse.getHeroName() == null || nameResponse.getHeroName().trim().isEmpty()) {
                chatPanel.sendSystemMessage(chatPanel.getActiveChannelType(), i18N.get("unknown_player"));
            } else {
                chatPanel.sendSystemMessage(chatPanel.getActiveChannelType(), i18N.format("unknown_player_n", nameResponse.getHeroName()));
            }
            return;
        }

        // A reason with no case here falls through and changes nothing.
        switch (nameCallback.getReason()) {
            case WHISPER:
                // The whisper is opened first and the hero's whisper button removed. Then the chat
                // panel is activated and refreshed with the new state.
                chatPanel.openWhisper(nameResponse.getHeroId(), nameResponse.getHeroName(), nameResponse.getVocation(), nameResponse.getAdminPrivileges());
                chatPanel.removeWhisperButton(nameResponse.getHeroId());
                gameScreen.setActiveTable(chatPanel);
                chatPanel.refresh();
                break;
            case VIEW_PLAYER_DETAILS:
                // The wait dialog is shown under the creature_details title and made active before
                // the trade screen's startAction is called with the hero's id, name and vocation.
                final CombatWaitDialog dialog = gameScreen.getTable(CombatWaitDialog.class);
                dialog.show(i18N.get("creature_details"), chatPanel);
                gameScreen.setActiveTable(dialog);
                final TradeScreen tradeScreen = gameScreen.getTable(TradeScreen.class);
                tradeScreen.startAction(nameResponse.getHeroId(), nameResponse.getHeroName(), nameResponse.getVocation(), chatPanel);
                break;
        }
    }
}
