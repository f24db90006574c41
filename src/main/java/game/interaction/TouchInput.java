package game.interaction;

import app.ClientGame;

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
