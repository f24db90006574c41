/*
 * Shows a modal notice with a header, a wrapped, centred message and a single Okay button, then
 * returns control to whichever table the caller named. load sets both texts and the return table
 * and returns this. It must be called before the panel is shown, because backPressed passes the
 * stored table straight to setActiveTable. The Okay button and the ENTER, SPACE and ESCAPE keys
 * all dismiss it in the same way.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;

public class AndroidNotificationTable extends AbstractGameTable {
    private Label headerLabel, alertLabel;

    private TextButton okayButton;

    /**
     * Replaced on each load and kept until the next one, so a dismissal without a fresh load
     * returns to the previous caller's table.
     */
    private AbstractGameTable gameTableToReturnTo;

    public AndroidNotificationTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);
    }

    @Override
    protected void constructTable() {
        setBackground("translucent-pane-borderless");

        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane-bottom-border");
        headerTable.pad(10);
        add(headerTable).expandX().fillX();

        row();

        headerLabel = new Label(
            "", skin
        );
        headerLabel.setColor(Color.YELLOW);
        headerTable.add(headerLabel);

        Table contentTable = new Table(skin);
        // Expands and fills the space between header and footer, giving the wrapped message below
        // a width to break lines against.
        add(contentTable).expand().fill().pad(10);

        row();

        alertLabel = new Label("", skin);
        // Centred, wrapped text lets a long message break across several lines inside the padded
        // content area.
        alertLabel.setAlignment(Align.center);
        alertLabel.setWrap(true);
        contentTable.add(alertLabel).expandX().fillX();

        Table footerTable = new Table(skin);
        footerTable.setBackground("translucent-pane-top-border");
        footerTable.pad(10);
        add(footerTable).expandX().fillX();

        okayButton = new TextButton("Okay", skin);
        okayButton.setColor(Color.GREEN);
        okayButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                AndroidNotificationTable.this.backPressed();
            }
        });
        footerTable.add(okayButton).size(180, 60).expandX().right();
    }

    public AndroidNotificationTable load(String headerText, String alertText, AbstractGameTable gameTableToReturnTo) {
        headerLabel.setText(headerText);
        alertLabel.setText(alertText);

        this.gameTableToReturnTo = gameTableToReturnTo;

        return this;
    }

    @Override
    public boolean processKeyDown(int keycode) {
        // Each of the three keys dismisses the notice just as the Okay button does; any other key
        // returns false as not handled.
        switch (keycode) {
            case Input.Keys.ENTER:
            case Input.Keys.SPACE:
            case Input.Keys.ESCAPE:
                backPressed();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void backPressed() {
        // The texts are left in place; the next load overwrites them.
        ingameScreen.setActiveTable(gameTableToReturnTo);
    }

    @Override
    public void resize(int width, int height) {}

    @Override
    protected void afterAddingToStage(Stage stage) {

    }
}
