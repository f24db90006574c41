/*
 * Adds a green OK button, in a top-bordered bar below a LoadingDialog message. Pressing it, or
 * typing Enter, newline or space, shows the parent screen passed to the constructor again. The
 * game instance comes from that parent.
 */
package app.screen.deletehero;

import app.ferry.widget.PaddedTextButton;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.I18NBundle;
import app.ClientGame;
import app.labels.TopBorderPane;

public class OkDialog extends LoadingDialog {

    private BaseScreen parent;

    public OkDialog(String msg, BaseScreen parent) {
        super(msg, parent.game);
        this.parent = parent;
    }

    @Override
    public void close() {
        // This needs the navigator, so setNavigator must have been called on the dialog itself,
        // not just on its parent.
        navigator.show(parent);
    }

    @Override
    public void build(I18NBundle bundle, Skin skin, ClientGame game) {
        super.build(bundle, skin, game);
        // Starting a new row keeps the button bar under whatever the LoadingDialog build added.
        row();
        Table buttons = new TopBorderPane(skin);
        add(buttons).expandX().fillX();

        PaddedTextButton okButton = new PaddedTextButton(bundle.get("ok"), skin);
        okButton.setColor(Color.GREEN);
        okButton.addListener(new OkClickListener(this));
        buttons.add(okButton).expandX().right();
    }

    @Override
    public boolean onCharTyped(char c) {
        boolean handled = false;
        switch (c) {
            case 13:
            case 10:
            case 32:
                // The keyboard path calls close directly, while the button defers it through
                // postRunnable.
                close();
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
