/*
 * Shows a confirmation prompt with a header, a wrapping message and Cancel and Okay buttons. load
 * sets the texts, the table to return to and the action to run, and returns the table itself.
 * Okay, Space and Enter run the action and then return; Cancel and key code 131 only return.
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

public class YesNoTable extends AbstractGameTable {

    private Label headerLabel;
    private Label alertLabel;
    /**
     * Set by load, which must run before Okay, Space or Enter is used.
     */
    private Runnable okRunnable;
    private AbstractGameTable gameTableToReturnTo;

    public YesNoTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);
    }

    protected void constructTable() {

        setBackground("translucent-pane-borderless");

        Table table = new Table(skin);
        table.setBackground("translucent-pane-bottom-border");
        table.pad(10);
        add(table).expandX().fillX();
        row();

        headerLabel = new Label("", skin);
        headerLabel.setColor(Color.YELLOW);
        table.add(headerLabel);

        table = new Table(skin);
        add(table).expand().fill().pad(10);
        row();

        alertLabel = new Label("", skin);
        alertLabel.setAlignment(Align.center);
        alertLabel.setWrap(true);
        table.add(alertLabel).expandX().fillX();

        table = new Table(skin);
        table.setBackground("translucent-pane-top-border");
        table.pad(10);
        add(table).expandX().fillX();

        TextButton b = new TextButton("Cancel", skin);
        b.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                backPressed();
            }
        });
        table.add(b).size(180, 60).expandX().left();

        b = new TextButton("Okay", skin);
        b.setColor(Color.GREEN);
        b.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                // The action runs before the table switch, while this table is still the active
                // one.
                okRunnable.run();
                backPressed();
            }
        });
        table.add(b).size(180, 60).expandX().right();
    }

    public YesNoTable load(String header, String alert, AbstractGameTable gameTableToReturnTo, Runnable okRunnable) {
        headerLabel.setText(header);
        alertLabel.setText(alert);
        this.gameTableToReturnTo = gameTableToReturnTo;
        this.okRunnable = okRunnable;

        return this;
    }

    protected void afterAddingToStage(Stage stage) {
    }

    public boolean processKeyDown(int keycode) {
        switch (keycode) {

            // Space and Enter act like Okay and key code 131 acts like Cancel. Any other key
            // returns false and is not consumed.
            case Input.Keys.SPACE:
            case Input.Keys.ENTER:
                okRunnable.run();
                backPressed();
                return true;

            case 131:
                backPressed();
                return true;

        }

        return false;
    }

    /**
     * Returns to whichever table load was given, so the prompt can be opened from any table.
     */
    public void backPressed() {
        ingameScreen.setActiveTable(gameTableToReturnTo);
    }

    public void resize(int width, int height) {
    }
}
