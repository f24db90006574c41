/*
 * Shows the item the server has just assigned to a hotkey slot on the client's hotkey buttons.
 * handleResponse takes the slot from the original callback and the item from the response. It
 * writes that item, styled with the asset controller's skin, into two buttons for the same slot.
 * One button is on the main game table's hotkey bar and the other is in the Android character
 * table's set-hotkeys table, so both views show the same assignment.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.shared.network.action.callback.sethotkey.SetHotkeyCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.sethotkey.SetHotkeyResponse;

public class SetHotkeyResponseHandler extends ClientSideRespondingActionHandler<SetHotkeyCallback, SetHotkeyResponse> {

    public SetHotkeyResponseHandler(MirageGame game) {
        super(game);
    }

    @Override
    public void handleResponse(SetHotkeyCallback base, SetHotkeyResponse response, MirageGame game, Connection connection) {
        // A failed response changes nothing, so both buttons keep whatever item they showed before
        // the request was sent.
        if (!response.isSuccessful()) {
            return;
        }

        // Update both the hotkey bar and the Android hotkey table with the item from the response
        switch (base.getHotkey()) {
            // The slot comes from the request side (base), not from the response. For example, a
            // successful assignment to HOTKEY_C updates only getHotkeyThumbButtonC and
            // getHotkeyCBtn, and the other five slots are left as they were.
            case HOTKEY_A:
                // Every case makes the same two calls with the same response item and skin and
                // differs only in which slot's buttons it fetches. A slot handled in one view but
                // not the other would make the hotkey bar and the set-hotkeys table disagree.
                game.getIngameScreen().getMainGameTable().getHotkeyBar().getHotkeyThumbButtonA().setItemDefinitionDTO(response.getItemDefinitionDTO(), game.getAssetController().getSkin());
                game.getIngameScreen().getAndroidCharacterTable().getSetHotkeysTable().getHotkeyABtn().setItemDefinitionDTO(response.getItemDefinitionDTO(), game.getAssetController().getSkin());
                break;
            case HOTKEY_B:
                game.getIngameScreen().getMainGameTable().getHotkeyBar().getHotkeyThumbButtonB().setItemDefinitionDTO(response.getItemDefinitionDTO(), game.getAssetController().getSkin());
                game.getIngameScreen().getAndroidCharacterTable().getSetHotkeysTable().getHotkeyBBtn().setItemDefinitionDTO(response.getItemDefinitionDTO(), game.getAssetController().getSkin());
                break;
            case HOTKEY_C:
                game.getIngameScreen().getMainGameTable().getHotkeyBar().getHotkeyThumbButtonC().setItemDefinitionDTO(response.getItemDefinitionDTO(), game.getAssetController().getSkin());
                game.getIngameScreen().getAndroidCharacterTable().getSetHotkeysTable().getHotkeyCBtn().setItemDefinitionDTO(response.getItemDefinitionDTO(), game.getAssetController().getSkin());
                break;
            case HOTKEY_D:
                game.getIngameScreen().getMainGameTable().getHotkeyBar().getHotkeyThumbButtonD().setItemDefinitionDTO(response.getItemDefinitionDTO(), game.getAssetController().getSkin());
                game.getIngameScreen().getAndroidCharacterTable().getSetHotkeysTable().getHotkeyDBtn().setItemDefinitionDTO(response.getItemDefinitionDTO(), game.getAssetController().getSkin());
                break;
            case HOTKEY_E:
                game.getIngameScreen().getMainGameTable().getHotkeyBar().getHotkeyThumbButtonE().setItemDefinitionDTO(response.getItemDefinitionDTO(), game.getAssetController().getSkin());
                game.getIngameScreen().getAndroidCharacterTable().getSetHotkeysTable().getHotkeyEBtn().setItemDefinitionDTO(response.getItemDefinitionDTO(), game.getAssetController().getSkin());
                break;
            case HOTKEY_F:
                game.getIngameScreen().getMainGameTable().getHotkeyBar().getHotkeyThumbButtonF().setItemDefinitionDTO(response.getItemDefinitionDTO(), game.getAssetController().getSkin());
                game.getIngameScreen().getAndroidCharacterTable().getSetHotkeysTable().getHotkeyFBtn().setItemDefinitionDTO(response.getItemDefinitionDTO(), game.getAssetController().getSkin());
                break;
            // A slot value outside A to F ends up here, and every button is left unchanged without
            // any error being raised.
            default:
                break;
        }

    }

}
