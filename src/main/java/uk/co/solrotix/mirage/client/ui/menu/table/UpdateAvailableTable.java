/*
 * Shows the result of a version handshake: a header, a wrapped message chosen by the response code
 * and platform, and an Okay button. create() lays out the three strips and then calls buildView,
 * which fills the header and centre pane, keeping them as fields for that purpose. buildView
 * disconnects the shared connection for every code except NEW_PATCH_AVAILABLE. Okay, Enter, Return
 * or Space all go through backPressed. For a patch it continues by firing the connection's initial
 * action; for any other code it returns to the supplied back table.
 */
package uk.co.solrotix.mirage.client.ui.menu.table;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.shared.network.action.callback.handshake.HandshakeResponse;

public class UpdateAvailableTable extends AbstractMenuTable {

    /**
     * Kept as fields so buildView can set their content after create() has laid them out.
     */
    private Label headerLabel;
    private Table centreTable;

    private HandshakeResponse.HandshakeResponseCode handshakeResponseCode;
    /**
     * The table to show again when the handshake does not let the session continue.
     */
    private AbstractMenuTable backTable;

    public UpdateAvailableTable(final HandshakeResponse.HandshakeResponseCode handshakeResponseCode, final AbstractMenuTable backTable, final MirageGame mirageGame) {
        super(mirageGame);

        this.handshakeResponseCode = handshakeResponseCode;
        this.backTable = backTable;
    }

    @Override
    public void create() {
        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane-bottom-border");
        headerTable.pad(10f);

        add(headerTable).expandX().fillX();
        row();

        headerLabel = new Label("Update", skin);
        headerLabel.setColor(Color.YELLOW);

        headerTable.add(headerLabel);

        centreTable = new Table(skin);
        centreTable.setBackground("translucent-pane");
        centreTable.pad(10f);

        // The centre pane stretches to fill the width with 30 padding and ends its row, so the
        // button strip sits below it.
        add(centreTable).expand().fillX().pad(30f).row();

        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane-top-border");
        buttonTable.pad(10f);

        add(buttonTable).expandX().fillX();

        TextButton okayButton = new TextButton("Okay", skin);
        okayButton.setColor(Color.GREEN);
        okayButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                backPressed();
            }
        });

        buttonTable.add(okayButton).size(180f, 60f).expandX().right();

        buildView();
    }

    private void buildView() {
        // NEW_VERSION_AVAILABLE and CLIENT_NEWER_THAN_SERVER disconnect and explain.
        // NEW_PATCH_AVAILABLE leaves the connection open, because backPressed later fires its
        // initial action. Any other code only disconnects, leaving the header as "Update" and the
        // centre pane empty.
        switch (handshakeResponseCode) {
            case NEW_VERSION_AVAILABLE:
                mirageGame.getConnection().disconnect();

                headerLabel.setText("Your client is out of date!");

                // The message is picked by application type: Android builds get the store-update
                // text and every other platform gets the download text.
                Label newVersionLabel = new Label(mirageGame.getApplicationType() == Application.ApplicationType.Android ? "Your client is out of date, please check for an update in the Google Play Store! If no update is available, please try checking back in an hour. Google can take some time to push updates out to all regions :(" : "Your client is out of date, please download the latest version from www.game-downloads.example :)", skin);
                newVersionLabel.setWrap(true);
                newVersionLabel.setAlignment(Align.center);

                centreTable.add(newVersionLabel).expandX().fillX();
                break;
            case NEW_PATCH_AVAILABLE:
                headerLabel.setText("There is a patch available!");

                Label newPatchLabel = new Label(mirageGame.getApplicationType() == Application.ApplicationType.Android ? "There is a patch available! You can continue to play on the current version but for the best experience please check for an update in the Google Play Store! If no update is available, please try checking back in an hour. Google can take some time to push updates out to all regions :(" : "There is a patch available! You can continue to play on the current version, but for the best experience please download the latest client from www.game-downloads.example :)", skin);
                newPatchLabel.setWrap(true);
                newPatchLabel.setAlignment(Align.center);

                centreTable.add(newPatchLabel).expandX().fillX();
                break;
            case CLIENT_NEWER_THAN_SERVER:
                mirageGame.getConnection().disconnect();

                headerLabel.setText("Your client is newer than the server!");

                Label newerThanServerLabel = new Label("Oh, you lucky thing! You have managed to install a new client release before the server has been updated, this likely means an update is about to be deployed any moment! Please try logging in again in 10 minutes :)", skin);
                newerThanServerLabel.setWrap(true);
                newerThanServerLabel.setAlignment(Align.center);

                centreTable.add(newerThanServerLabel).expandX().fillX();
                break;
            default:
                mirageGame.getConnection().disconnect();
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void backPressed() {
        // Only a patch lets the queued action go ahead, with a loading message shown while it
        // runs. Every other code sends the user back to the earlier table.
        if (handshakeResponseCode == HandshakeResponse.HandshakeResponseCode.NEW_PATCH_AVAILABLE) {
            menuScreen.setActiveTable(new MessageTable("Loading...", mirageGame));

            mirageGame.getConnection().fireInitialAction();
        } else {
            menuScreen.setActiveTable(backTable);
        }
    }

    @Override
    public boolean keyTyped(char character) {
        // Enter, Return and Space all act like Okay and are reported as handled; other keys return
        // false.
        switch (character) {
            case '\r':
            case '\n':
            case ' ':
                backPressed();
                return true;
        }

        return false;
    }
}
