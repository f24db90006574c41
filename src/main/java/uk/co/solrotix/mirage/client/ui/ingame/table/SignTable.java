/*
 * Displays a sign: a title bar, an optional main icon, up to four lines (each with an optional
 * icon and wrapped continuation) and an Okay button. load clears the centre table, refills it from
 * SignData and returns the table itself. Adding the table to the stage sends an NPC interaction
 * emote. Leaving through Okay, Space, Enter or key code 131 sends the NONE emote and returns to
 * the main game table.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerEmoteRequest;
import uk.co.solrotix.mirage.shared.statics.Emote;
import uk.co.solrotix.mirage.shared.world.SignData;

public class SignTable extends AbstractGameTable {

    private TextButton okayButton;
    private Table centreTable;

    public SignTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);
    }

    protected void constructTable() {
        setBackground("translucent-pane-borderless");

        Table upperTable = new Table(skin);
        upperTable.setBackground("translucent-pane-bottom-border");
        upperTable.pad(10);
        add(upperTable).expandX().fillX();
        row();

        Label title = new Label("Sign", skin);
        title.setColor(Color.YELLOW);
        upperTable.add(title);

        // Empty until load fills it; load clears it on each call so a previous sign's lines do not
        // remain.
        centreTable = new Table(skin);
        add(centreTable).expand().fill().pad(30);
        row();

        Table lowerTable = new Table(skin);
        lowerTable.setBackground("translucent-pane-top-border");
        lowerTable.pad(10);
        add(lowerTable).expandX().fillX();

        okayButton = new TextButton("Okay", skin);
        okayButton.setColor(Color.GREEN);
        okayButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                backPressed();
            }
        });
        lowerTable.add(okayButton).size(180, 60).expandX().right();
    }

    public SignTable load(SignData signData) {

        centreTable.clear();

        // A null or empty icon name adds no image. Otherwise the named region from the asset
        // controller is shown at 60 pixels with space below it.
        if (signData.getMainIcon() != null && !signData.getMainIcon().isEmpty()) {
            Image mainIcon = new Image(mirageGame.getAssetController().findRegion(signData.getMainIcon()));
            centreTable.add(mainIcon).size(60).padBottom(20).row();
        }

        // Each line is added as a centred, non-wrapping label, followed by its wrap text as a
        // wrapping label. Any null or empty part is skipped, so a sign with only line one set
        // yields a single row.
        addLabel(signData.getLineOne(), signData.getLineOneIcon(), false);
        addLabel(signData.getLineOneWrap(), null, true);

        addLabel(signData.getLineTwo(), signData.getLineTwoIcon(), false);
        addLabel(signData.getLineTwoWrap(), null, true);
        
        addLabel(signData.getLineThree(), signData.getLineThreeIcon(), false);
        addLabel(signData.getLineThreeWrap(), null, true);
        
        addLabel(signData.getLineFour(), signData.getLineFourIcon(), false);
        addLabel(signData.getLineFourWrap(), null, true);

        return this;
    }

    /**
     * A non-wrapped line sits in its own inner table so the optional 16-pixel icon can follow the
     * text on the same row. A wrapped line fills the row's width so the label has a width to break
     * against.
     */
    private void addLabel(String line, String icon, boolean wrap) {
        if (line == null || line.isEmpty()) {
            return;
        }

        if (!wrap) {
            Table lineTable = new Table();
            lineTable.add(createLabel(line, wrap));
            
            if (icon != null && !icon.isEmpty()) {
                lineTable.add(new Image(mirageGame.getAssetController().findRegion(icon))).size(16).padLeft(10);
            }
            
            centreTable.add(lineTable).padBottom(10).row();
        }
        else {
            Label label = createLabel(line, wrap);
            centreTable.add(label).expandX().padBottom(10).fillX().row();
        }
    }

    private Label createLabel(String line, boolean wrap) {
        Label label = new Label(line, skin);
        label.setAlignment(Align.center);
        label.setWrap(wrap);

        return label;
    }

    @Override
    protected void afterAddingToStage(Stage stage) {
        // Sent when the table is added to the stage; backPressed sends Emote.NONE to end it.
        mirageGame.perform(mirageGame.newAction(PlayerEmoteRequest.class).build(Emote.NPC_INTERACTION));
    }

    public boolean processKeyDown(int keycode) {
        if (keycode != Input.Keys.SPACE && keycode != Input.Keys.ENTER && keycode != 131) {
            return false;
        }

        backPressed();
        return true;
    }

    @Override
    public void backPressed() {
        // Sends the emote reset before switching away. The switch always goes to the main game
        // table, whichever table was shown before.
        mirageGame.perform(mirageGame.newAction(PlayerEmoteRequest.class).build(Emote.NONE));
        ingameScreen.setActiveTable(ingameScreen.getMainGameTable());
    }

    public void resize(int width, int height) {
    }
}
