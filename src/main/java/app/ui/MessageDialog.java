/*
 * Extends the loading dialog with a second orange, wrapped line of text and an OK button. OK,
 * Enter, newline or space closes it by showing the screen it was given again.
 */
package app.ui;

import app.ClientGame;

import app.screen.deletehero.BaseScreen;
import app.screen.deletehero.LoadingDialog;

import app.ferry.widget.PaddedTextButton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

/**
 * A dialog screen displaying a message and an ok button.
 * Pressing ok, enter or space on this screen shows the previous screen again.
 */
public class MessageDialog extends LoadingDialog {
    private String message2;
    private BaseScreen previousScreen;



    /**
     * The game is taken from the previous screen, so it must not be null.
     */
    public MessageDialog(String message, String message2, BaseScreen previousScreen) {
        super(message, previousScreen.getGame());
        this.message2 = message2;
        this.previousScreen = previousScreen;
    }

    @Override public void resume() { }

    @Override public void pause() { }

    @Override public void close() {
        navigator.show(previousScreen);
    }

    @Override
    public void build(I18NBundle i18n, Skin skin, ClientGame game) {
        // The parent build must run first so contentTable exists before the second message is
        // appended.
        super.build(i18n, skin, game);

        contentTable.row();
        Label ok = new Label(message2, skin);
        ok.setWrap(true);
        ok.setAlignment(Align.center);
        ok.setColor(Color.ORANGE);
        contentTable.add(ok).expandX().fillX().padTop(5);

        row();
        Table buttons = new Table(skin);
        buttons.setBackground("translucent-pane-top-border");
        buttons.pad(10);
        add(buttons).expandX().fillX();

        final TextButton okButton = new PaddedTextButton(i18n.get("ok"), skin);
        okButton.setColor(Color.GREEN);
        okButton.addListener(new ChangeListener() {
            @Override public void changed(ChangeEvent event, Actor actor) {
                // Posting the close to the next frame lets the button's change event finish before
                // the screen is swapped.
                Gdx.app.postRunnable(() -> close());
            }
        });
        buttons.add(okButton).expandX().right();
    }

    @Override public boolean onCharTyped(char ch) {
        // Characters other than Enter, newline and space return false as unhandled.
        if (ch != '\r' && ch != '\n' && ch != ' ') return false;
        close();
        return true;
    }
}
