/*
 * Gates the game screen's input with one enabled flag that setEnabled flips. The touch methods
 * return the inverse of the flag. keyDown consumes a key only when the flag is set, a table is
 * active and that table handles the key.
 */
package game.interaction;

import app.ClientGame;
import app.input.base.GameTable;

import com.badlogic.gdx.InputAdapter;

/**
 * First processor of the game screen's input chain. While disabled it takes every touch, so the
 * stage and the gesture detector behind it get none; while enabled every event passes on.
 */
public class TouchInput extends InputAdapter {

    private final ClientGame game;
    private boolean enabled = true;

    public TouchInput(ClientGame game) {
        this.game = game;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Keys go first to the table the game screen shows, as the menu hands them to its screen; a key
     * the table leaves goes on to the stage and the keyboard movement.
     */
    @Override
    public boolean keyDown(int keycode) {
        // There may be no active table; the null check below then lets the key pass on.
        GameTable table = game.getGameScreen().getActiveTable();
        // While disabled, keys are never consumed here and pass on to the next processor, unlike
        // touches, which are swallowed.
        return enabled && table != null && table.onKeyDown(keycode);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return !enabled;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return !enabled;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return !enabled;
    }
}
