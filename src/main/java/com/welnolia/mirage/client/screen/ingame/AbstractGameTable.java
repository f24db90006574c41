package com.welnolia.mirage.client.screen.ingame;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.ComponentRetriever;

/**
 * Abstract class holding references to the commonly used variables and helper
 * methods across game UI tables. When creating a new Table to be displayed in
 * the IngameScreen, this class should be extended.
 */
public abstract class AbstractGameTable extends Table {

    protected IngameScreen ingameScreen;
    protected Stage stage;
    protected Skin skin;

    protected GameController gameController;
    protected ComponentRetriever componentRetriever;

    /**
     * Constructor. Calls the distinct constructTable() method afterwards so
     * each setup method is run in a similar manner.
     * 
     * @param ingameScreen
     * @param stage
     * @param skin
     * @param gameController
     */
    public AbstractGameTable(IngameScreen ingameScreen, Stage stage, Skin skin,
            GameController gameController) {
        // Fields are assigned before constructTable() runs, so subclasses can use them while
        // building widgets.
        super(skin);

        this.ingameScreen = ingameScreen;
        this.stage = stage;
        this.skin = skin;
        this.gameController = gameController;

        // Fetched here rather than lazily so constructTable() can already rely on it.
        this.componentRetriever = gameController.getComponentRetriever();

        // The table sizes itself to its parent, which makes it cover the whole stage.
        setFillParent(true);

        // Runs inside the superclass constructor, before subclass field initialisers and
        // constructor bodies. Subclass fields set in constructTable() must therefore have no
        // initialiser, or it would overwrite them afterwards.
        constructTable();
    }

    /**
     * Constructs the various widgets that form this table. This is called just
     * after the basic objects to allow construction have been initialised.
     */
    protected abstract void constructTable();

    /**
     * Responsible for handling screen resizing.
     * 
     * @param width
     * @param height
     */
    public abstract void resize(int width, int height);

    /**
     * Updates key-down mapped inputs to the IngameScreen table. Returning true
     * indicates that the input was processed by this table. A return of false
     * means that it should be ignored by IngameScreen.
     * 
     * @param keyCode The key code of the input that was pressed. Same as the
     *            inputs class in libgdx.
     * 
     * @return
     */
    public abstract boolean processKeyDown(int keyCode);

    /**
     * Handles the system back-pressed method of Android devices.
     */
    public abstract void backPressed();
    
    /**
     * This method is called just after the table has been added to the stage
     * for the IngameScreen. Some processes such as setting focus on Text fields
     * and toggling keyboards require that the actors have been added to the
     * stage to engage them.
     * 
     * @param stage
     */
    protected abstract void afterAddingToStage(Stage stage);

}
