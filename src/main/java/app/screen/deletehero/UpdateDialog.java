/*
 * Tells the player how their client version relates to the server's, based on the handshake code
 * given to the constructor. build lays out a header, a content panel and an OK footer, then
 * showStatus fills in the text for that code. showStatus disconnects for every code except
 * NEW_PATCH_AVAILABLE and adds a download button only for the two update codes. The OK button,
 * Enter and space all call close. For a patch, close shows a loading dialog and sends the initial
 * action again; for any other code it returns to the screen passed in.
 */
package app.screen.deletehero;

import app.ferry.widget.PaddedTextButton;
import app.config.GameConfig;
import app.ClientGame;
import app.dialogs.HandshakeResponse;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

/**
 * Dialog displayed when the client's version does not match the server's
 */
public class UpdateDialog extends BaseScreen {

    private Table contentTable;
    private Label statusLabel;

    private HandshakeResponse.HandshakeCode status;
    /**
     * Shown again by close for every handshake code except NEW_PATCH_AVAILABLE.
     */
    private BaseScreen returnScreen;

    public UpdateDialog(HandshakeResponse.HandshakeCode status, BaseScreen returnScreen, ClientGame game) {
        super(game);
        this.status = status;
        this.returnScreen = returnScreen;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void close() {
        // Only the patch case keeps its connection open in showStatus, so here it is reused to
        // send the initial action again. bundle is the inherited field, not build's parameter.
        if (status == HandshakeResponse.HandshakeCode.NEW_PATCH_AVAILABLE) {
            navigator.setScreen(new LoadingDialog(bundle.get("loading_dots"), game));
            game.getConnection().sendInitialAction();
        } else {
            navigator.setScreen(returnScreen);
        }
    }

    @Override
    public void build(I18NBundle bundle, Skin skin, ClientGame game) {

        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane-bottom-border");
        headerTable.pad(10.0F);
        add(headerTable).expandX().fillX();
        row();

        // Placeholder header text; showStatus replaces it for the three named codes, and it stays
        // for any other code.
        statusLabel = new Label(bundle.get("update"), skin);
        statusLabel.setColor(Color.YELLOW);
        headerTable.add(statusLabel);

        contentTable = new Table(skin);
        contentTable.setBackground("translucent-pane");
        contentTable.pad(10.0F);
        add(contentTable).expand().fillX().pad(30.0F).maxWidth(540.0F).row();

        Table footerTable = new Table(skin);
        footerTable.setBackground("translucent-pane-top-border");
        footerTable.pad(10.0F);
        add(footerTable).expandX().fillX();

        PaddedTextButton okButton = new PaddedTextButton(bundle.get("ok"), skin);
        okButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                close();
            }
        });
        footerTable.add(okButton).expandX().right();

        // Must run last, because showStatus writes to both statusLabel and contentTable, which are
        // created above.
        showStatus(bundle, skin, game);
    }

    private void showStatus(I18NBundle bundle, Skin skin, ClientGame game) {
        PaddedTextButton updateButton = null;
        Label wrappedLabel;

        switch (status) {
            case NEW_VERSION_AVAILABLE:
                // Disconnects here, so close can only go back to returnScreen for this code.
                game.getConnection().disconnect();
                statusLabel.setText(bundle.get("your_client_is_out_of_date"));

                String mmpDescription;
                // On Android the text depends on GameConfig.showShockMessage; every other platform
                // gets the website description.
                if (game.getPlatformType() == Application.ApplicationType.Android) {
                    if (GameConfig.showShockMessage) {
                        mmpDescription = bundle.get("your_client_is_out_of_date_shock");
                    } else {
                        mmpDescription = bundle.get("your_client_is_out_of_date_check_play_store_description");
                    }
                } else {
                    mmpDescription = bundle.get("your_client_is_out_of_date_check_website_description");
                }
                wrappedLabel = new Label(mmpDescription, skin);
                wrappedLabel.setWrap(true);
                wrappedLabel.setAlignment(Align.center);
                contentTable.add(wrappedLabel).expandX().fillX();
                break;
            case CLIENT_NEWER_THAN_SERVER:
                game.getConnection().disconnect();
                statusLabel.setText(bundle.get("your_client_is_newer_than_the_server"));

                wrappedLabel = new Label(bundle.get("client_newer_than_server_description"), skin);
                wrappedLabel.setWrap(true);
                wrappedLabel.setAlignment(Align.center);
                contentTable.add(wrappedLabel).expandX().fillX();
                // Returns instead of breaking, so a client newer than the server gets no download
                // button.
                return;
            case NEW_PATCH_AVAILABLE:
                statusLabel.setText(bundle.get("there_is_a_patch_available"));

                String playStoreDescription;
                if (game.getPlatformType() == Application.ApplicationType.Android) {
                    playStoreDescription = bundle.get("patch_available_android_description");
                } else {
                    playStoreDescription = bundle.get("patch_available_desktop_description");
                }
                wrappedLabel = new Label(playStoreDescription, skin);
                wrappedLabel.setWrap(true);
                wrappedLabel.setAlignment(Align.center);
                contentTable.add(wrappedLabel).expandX().fillX();
                break;
            default:
                // Any unnamed code disconnects and adds no content or button, leaving the header
                // placeholder and an empty panel.
                game.getConnection().disconnect();
                return;
        }

        // Reached only through the break of NEW_VERSION_AVAILABLE or NEW_PATCH_AVAILABLE.
        updateButton = new PaddedTextButton(bundle.get("download_update"), skin);
        updateButton.setColor(Color.GREEN);
        contentTable.row();
        contentTable.add(updateButton).padTop(10.0F);
        updateButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A platform without a download handler (the desktop launcher sets none) does nothing.
                if (game.getParentGame() != null) {
                    game.getParentGame().handle();
                }
            }
        });
    }

    @Override
    public boolean onCharTyped(char character) {
        // Carriage return, newline or space act like pressing OK and are reported as handled;
        // every other character returns false.
        if (character == '\r' || character == '\n' || character == ' ') {
            close();
            return true;
        } else {
            return false;
        }
    }
}
