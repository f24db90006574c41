/*
 * Applies a confirmed spell hotkey change to the UI. On success, the spell named in the original
 * request is shown on two buttons for the chosen slot: the one in the main table's hotkey bar and
 * the one in the Android character table's set-hotkeys table. Both receive the skin from the asset
 * controller.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.shared.network.action.callback.setspellhotkey.SetSpellHotkeyCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.setspellhotkey.SetSpellHotkeyResponse;

/**
 * Applies a confirmed spell hotkey assignment. Unlike the item handler, the spell is read from the
 * request callback rather than from the response.
 */
public class SetSpellHotkeyResponseHandler extends ClientSideRespondingActionHandler<SetSpellHotkeyCallback, SetSpellHotkeyResponse> {

    public SetSpellHotkeyResponseHandler(MirageGame game) {
        super(game);
    }

    /**
     * Only isSuccessful is read from the response; both the slot and the spell come from base.
     */
    @Override
    public void handleResponse(SetSpellHotkeyCallback base, SetSpellHotkeyResponse response, MirageGame game, Connection connection) {
        // A failed response leaves both spell buttons unchanged.
        if (!response.isSuccessful()) {
            return;
        }

        // The spell type comes from the original callback
        switch (base.getHotkey()) {
            // The hotkey bar button and the Android set-hotkeys button are set together so they
            // show the same spell.
            case HOTKEY_SPELL_A:
                // Each case repeats the same pair of calls; a new slot needs its own case covering
                // both buttons, or the two views fall out of step.
                game.getIngameScreen().getMainGameTable().getHotkeyBar().getSpellThumbButtonA().setSpellType(base.getSpellType(), game.getAssetController().getSkin());
                game.getIngameScreen().getAndroidCharacterTable().getSetHotkeysTable().getSpellABtn().setSpellType(base.getSpellType(), game.getAssetController().getSkin());
                break;
            case HOTKEY_SPELL_B:
                game.getIngameScreen().getMainGameTable().getHotkeyBar().getSpellThumbButtonB().setSpellType(base.getSpellType(), game.getAssetController().getSkin());
                game.getIngameScreen().getAndroidCharacterTable().getSetHotkeysTable().getSpellBBtn().setSpellType(base.getSpellType(), game.getAssetController().getSkin());
                break;
            case HOTKEY_SPELL_C:
                game.getIngameScreen().getMainGameTable().getHotkeyBar().getSpellThumbButtonC().setSpellType(base.getSpellType(), game.getAssetController().getSkin());
                game.getIngameScreen().getAndroidCharacterTable().getSetHotkeysTable().getSpellCBtn().setSpellType(base.getSpellType(), game.getAssetController().getSkin());
                break;
            // Only spell slots A to C are handled here; any other value does nothing.
            default:
                break;
        }

    }

}
