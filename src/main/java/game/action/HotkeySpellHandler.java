/*
 * Shows a successful spell-to-hotkey assignment in the UI. The callback's hotkey picks one of
 * three slots, and the callback's spell type is set on two widgets for that slot: the matching big
 * button of the key event router's key target and the matching spell slot of the sidebar's home
 * button. Both are drawn with the asset manager's skin. A failed response changes nothing.
 */
package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.ClientGame;
import app.combat2.SidebarPanel;
import app.input.base.GameScreen;
import app.input.keys.KeyEventRouter;
import norneria.SetSpellHotkeyCallback;
import norneria.SetSpellHotkeyResponse;

/**
 * Handler for response from setting a spell to a hotkey slot. On success, populates the icon
 * to the slot and its corresponding sidebar position.
 */
public class HotkeySpellHandler extends ApiMethodImpl<SetSpellHotkeyCallback, SetSpellHotkeyResponse> {

    /**
     * Instantiates a new Api method.
     * @param game to use
     */
    public HotkeySpellHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(SetSpellHotkeyCallback callback, SetSpellHotkeyResponse response, ClientGame game, ServerConnection connection) {
        // The slot and spell come from the callback, not the response; the response supplies only
        // the success flag.
        if (response.isSuccessful()) {
            GameScreen screen = game.getGameScreen();
            switch (callback.getHotkey()) {
                case HOTKEY_SPELL_A:
                    screen.getTable(KeyEventRouter.class).getKeyTarget().getBigButton1().setElement(callback.getSpellType(), game.getAssetManager().getSkin());
                    screen.getTable(SidebarPanel.class).getHomeButton().getSpellSlotA().setAbility(callback.getSpellType(), game.getAssetManager().getSkin());
                    break;
                case HOTKEY_SPELL_B:
                    screen.getTable(KeyEventRouter.class).getKeyTarget().getBigButton2().setElement(callback.getSpellType(), game.getAssetManager().getSkin());
                    screen.getTable(SidebarPanel.class).getHomeButton().getSpellSlotB().setAbility(callback.getSpellType(), game.getAssetManager().getSkin());
                    break;
                case HOTKEY_SPELL_C:
                    screen.getTable(KeyEventRouter.class).getKeyTarget().getBigButton3().setElement(callback.getSpellType(), game.getAssetManager().getSkin());
                    screen.getTable(SidebarPanel.class).getHomeButton().getSpellSlotC().setAbility(callback.getSpellType(), game.getAssetManager().getSkin());
                    break;
                // Any other hotkey value makes no UI change, so only slots A, B and C are mapped.
                default:
                    break;
            }
        }
    }
}
