/*
 * Shows a "dead" header and a single respawn button, with nothing else on screen. The button and
 * the confirm or escape keys all go through getActionId, which marks the button busy and then
 * navigates with the PlayerRespawnRequest service. reset restores the button's text and enabled
 * state, so the dialog can be shown again after an earlier respawn.
 */
package app.combat2;

import app.assets.GameAssetManager;
import app.ClientGame;
import app.ferry.widget.PaddedTextButton;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import app.network.requests.PlayerRespawnRequest;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import game.util.EventManager;

/**
 * Shown when the player is dead. Pressing the respawn button (or a confirm/escape key)
 * disables the button and switches to the loading screen.
 */
public class RespawnDialog extends GameTable {

    /** Button that starts the respawn. */
    private TextButton respawnButton;

    public RespawnDialog(Stage stage, GameScreen screen, ClientGame app) {
        super(stage, screen, app);
    }

    @Override
    public void reset() {
        // Undoes the busy text and disabled state set by getActionId; without this, a second death
        // would show a dead button.
        respawnButton.setText(bundle.get("respawn"));
        respawnButton.setDisabled(false);
    }

    @Override
    protected void setup(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assetManager, ClientGame game) {
        Table header = new Table(skin);
        header.setBackground("translucent-pane-bottom-border");
        header.pad(10);
        add(header).expandX().fillX();
        row();
        Label deathLabel = new Label(bundle.get("you_are_dead"), skin);
        deathLabel.setColor(Color.YELLOW);
        header.add(deathLabel);

        Table footer = new Table(skin);
        footer.pad(10);
        footer.setBackground("translucent-pane-top-border");
        // bottom().expand() takes up the free space and pins the footer to the dialog's lower
        // edge.
        add(footer).bottom().expand().fillX();
        respawnButton = new PaddedTextButton(bundle.get("respawn"), skin);
        respawnButton.setColor(Color.GREEN);
        respawnButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                getActionId();
            }
        });
        footer.add(respawnButton).expandX().right();
    }

    @Override
    protected void bindEvents(EventManager eventBus, GameScreen screen, ClientGame game) {

    }

    @Override
    protected void attach(Stage stage) {
        // Hides any on-screen keyboard left open, since this dialog takes no text input.
        Gdx.input.setOnscreenKeyboardVisible(false);
    }

    @Override
    public void resize(int w, int h) {

    }

    @Override
    public void getActionId() {
        // Disabling stops further button clicks until reset, so repeated clicks cannot send more
        // respawn requests.
        respawnButton.setDisabled(true);
        respawnButton.setText(bundle.get("respawning_dots"));
        game.navigateTo(game.getService(PlayerRespawnRequest.class));
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        switch (keyCode) {
            // Escape also respawns, because the dialog offers no other choice.
            case Input.Keys.SPACE, Input.Keys.ENTER, Input.Keys.ESCAPE, Input.Keys.NUMPAD_ENTER -> getActionId();
            default -> {
                // Other keys return false so they fall through to other handlers.
                return false;
            }
        }
        return true;
    }

}
