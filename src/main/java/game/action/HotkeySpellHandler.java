package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.ClientGame;
import app.combat2.SidebarPanel;
import app.input.base.GameScreen;
import app.input.keys.KeyEventRouter;
import norneria.SetNorneRiaCallback;
import norneria.SetNorneRiaResponse;

/**
 * Handler for response from setting a spell to a hotkey slot. On success, populates the icon
 * to the slot and its corresponding sidebar position.
 */
public class HotkeySpellHandler extends ApiMethodImpl<SetNorneRiaCallback, SetNorneRiaResponse> {

    /**
     * Instantiates a new Api method.
     * @param game to use
     */
    public HotkeySpellHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(SetNorneRiaCallback callback, SetNorneRiaResponse response, ClientGame game, ServerConnection connection) {
        // A failed response leaves both the key binding and the sidebar icon unchanged.
        if (response.isSuccessful()) {
            GameScreen screen = game.getLoginScreen();
            // Each hotkey maps to one key event target and its matching sidebar slot. A maps to
            // the primary, B to the secondary and C to the tertiary. Both are set from the same
            // spell type and icons, so the key and its icon stay in step.
            switch (callback.getHotkey()) {
                case HOTKEY_SPELL_A:
                    screen.getTable(KeyEventRouter.class).getKeyTarget().getKeyTarget().bindSpell(callback.getSpellType(), game.getAssetManager().getSpellIcons());
                    screen.getTable(SidebarPanel.class).getHomeButton().getPrimarySlot().setSpellIcon(callback.getSpellType(), game.getAssetManager().getSpellIcons());
                    break;
                case HOTKEY_SPELL_B:
                    screen.getTable(KeyEventRouter.class).getKeyTarget().getSecondaryEvent().bindSpell(callback.getSpellType(), game.getAssetManager().getSpellIcons());
                    screen.getTable(SidebarPanel.class).getHomeButton().getSecondarySlot().setSpellIcon(callback.getSpellType(), game.getAssetManager().getSpellIcons());
                    break;
                case HOTKEY_SPELL_C:
                    screen.getTable(KeyEventRouter.class).getKeyTarget().getTertiaryEvent().bindSpell(callback.getSpellType(), game.getAssetManager().getSpellIcons());
                    screen.getTable(SidebarPanel.class).getHomeButton().getTertiarySlot().setSpellIcon(callback.getSpellType(), game.getAssetManager().getSpellIcons());
                    break;
                // Any other hotkey value is ignored, and nothing is bound.
                default:
                    break;
            }
        }
    }
}
