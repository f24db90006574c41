/*
 * Input adapter that forwards key-down events to the in-game screen's active table while listening
 * is true. Returning false lets the next processor in the chain take the key; returning true stops
 * it here.
 */
package uk.co.solrotix.mirage.client.game.system.input;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;

import lombok.Setter;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;

/**
 * First in the in-game input chain: hands key presses to the table on show. The back key goes to
 * the table's backPressed. It starts deaf and listens once the engine has faded the map in;
 * while not listening (before entering the realm and during map transitions) every key is passed
 * on.
 */
public class KeyPressProcessor extends InputAdapter {

    private final MirageGame mirageGame;

    /**
     * Lombok generates setListening; the field starts false, so every key is passed on until it is
     * switched on.
     */
    @Setter
    private boolean listening;

    public KeyPressProcessor(final MirageGame mirageGame) {
        this.mirageGame = mirageGame;
    }

    @Override
    public boolean keyDown(final int keycode) {
        if (!this.listening) {
            return false;
        }

        // The table is used without a null check, so one must be active whenever listening is on.
        final AbstractGameTable activeTable = this.mirageGame.getIngameScreen().getActiveTable();

        if (keycode == Input.Keys.BACK) {
            activeTable.backPressed();
            // The back key is consumed whatever backPressed does.
            return true;
        }

        // Other keys are consumed only if the table reports it handled them.
        return activeTable.processKeyDown(keycode);
    }
}
