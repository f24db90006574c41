/*
 * Shows a fixed message in a centered, wrapping label inside a padded translucent panel while
 * something loads. Its close does nothing, so the dialog cannot dismiss itself.
 */
package app.screen.deletehero;

import app.ClientGame;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

/**
 * Small dialog displaying a message while something loads
 */
public class LoadingDialog extends BaseScreen {

    protected Table contentTable;
    /**
     * Set once by the constructor and read only in build, so changing it later does not alter a
     * label that has already been built.
     */
    protected String message;

    public LoadingDialog(String message, ClientGame game) {
        super(game);
        this.message = message;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void close() {
        // Unable to close
    }

    @Override
    public void build(I18NBundle bundle, Skin skin, ClientGame game) {
        contentTable = new Table(skin);
        contentTable.setBackground("translucent-pane");
        contentTable.pad(10.0F);
        // fillX stretches the panel across narrow screens, maxWidth caps it at 540 on wide ones,
        // and the 30 padding keeps it off the edges.
        add(contentTable).expand().fillX().pad(30.0F).maxWidth(540.0F);

        Label wrappedLabel = new Label(message, skin);
        wrappedLabel.setWrap(true);
        wrappedLabel.setAlignment(Align.center);
        contentTable.add(wrappedLabel).expandX().fillX();
    }

    @Override
    public boolean onCharTyped(char character) {
        // Typed characters are not handled on this screen
        return false;
    }
}
