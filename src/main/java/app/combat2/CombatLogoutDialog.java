/*
 * Builds an in-combat warning panel with a cancel button and a two-step logout button, and keeps
 * the logout state in that button's own text and color. setup lays out three stacked rows (a
 * yellow warning, an explanation, and the buttons) and stores both buttons, so it must run before
 * handleLogout or getActionId touch them. The first logout press, by click or by Enter or Space,
 * turns the button red and asks for confirmation. A second press either exits the game or logs out
 * to the login screen, depending on the confirming flag. Escape and cancel call getActionId, which
 * returns to the GameMenuScreen table and restores the yellow state.
 */
package app.combat2;

import app.ClientGame;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import app.assets.GameAssetManager;
import app.ferry.widget.PaddedTextButton;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import app.ui.menu.GameMenuScreen;
import game.util.EventManager;

public class CombatLogoutDialog extends GameTable {
    private TextButton logoutButton;
    private TextButton cancelButton;

    /**
     * Chooses what a confirmed press does: true exits the game, false logs out and opens the login
     * screen; it defaults to false.
     */
    private boolean confirming = false;

    public CombatLogoutDialog(Stage stage, GameScreen gameScreen, ClientGame game) {
        super(stage, gameScreen, game);
    }

    /**
     * The button color is the only state of the two-step flow: yellow means not yet asked, and any
     * other color means asked. Example: a yellow button is pressed and turns red with the question
     * text; on the next press red is not yellow, so the exit or logout runs.
     */
    private void handleLogout() {
        // first press only asks for confirmation
        if (logoutButton.getColor().equals(Color.YELLOW)) {
            logoutButton.setText(bundle.get("are_you_sure_question"));
            logoutButton.setColor(Color.RED);
        } else {
            if (confirming) {
                screen.getTable(GameMenuScreen.class).exitGame();
            } else {
                screen.getTable(GameMenuScreen.class).logoutAndOpenLogin();
            }
        }
    }

    @Override
    protected void attach(Stage stage) {

    }

    /**
     * Returns this so the call can be chained, letting a caller pick exit or logout before showing
     * the dialog.
     */
    public CombatLogoutDialog setConfirming(boolean confirming) {
        this.confirming = confirming;

        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        switch (keyCode) {
            // Escape behaves like the cancel button.
            case Keys.ESCAPE:
                getActionId();

                return true;
            // Enter, numpad Enter and Space act as a press of the logout button, so leaving by
            // keyboard also takes two presses.
            case Keys.NUMPAD_ENTER:
            case Keys.ENTER:
            case Keys.SPACE:
                handleLogout();

                return true;
        }

        // Other keys are not consumed.
        return false;
    }

    @Override
    protected void setup(final Stage stage, final Skin skin, final GameScreen transition, I18NBundle bundle, final GameAssetManager assets, final ClientGame context) {
        setBackground("translucent-pane-borderless");

        Table rowR1 = new Table(skin);
        rowR1.setBackground("translucent-pane-bottom-border");
        rowR1.pad(10);
        add(rowR1).expandX().fillX();
        row();
        {
            // message label
            Label messageLabel = new Label(bundle.get("you_are_in_combat"), skin);
            messageLabel.setColor(Color.YELLOW);
            rowR1.add(messageLabel);
        }

        Table rowR2 = new Table(skin);
        rowR2.setBackground("translucent-pane");
        rowR2.pad(10);
        add(rowR2).expand();
        row();
        {
            rowR2.add(new Label(bundle.get("if_you_logout_you_will_stay_online"), skin));

        }

        Table rowR3 = new Table(skin);
        rowR3.setBackground("translucent-pane-top-border");
        rowR3.pad(10);
        add(rowR3).expandX().fillX();
        {
            // cancel button
            cancelButton = new PaddedTextButton(bundle.get("cancel"), skin);
            cancelButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    getActionId();
                }
            });

            rowR3.add(cancelButton).expandX().left();

            // logout button
            logoutButton = new PaddedTextButton(bundle.get("logout"), skin);
            // Yellow is the starting state that handleLogout checks for; with any other starting
            // color the first press would skip the confirmation.
            logoutButton.setColor(Color.YELLOW);
            logoutButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    handleLogout();
                }
            });
            rowR3.add(logoutButton).expandX().right();
        }
    }

    @Override
    protected void bindEvents(EventManager eventManager, final GameScreen screen, final ClientGame context) {
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void getActionId() {
        // Resetting the text and color here re-arms the confirmation, so a later visit starts
        // again from the first press.
        screen.showTable(GameMenuScreen.class);

        logoutButton.setText(bundle.get("logout"));
        logoutButton.setColor(Color.YELLOW);
    }
}
