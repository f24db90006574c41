/*
 * Base for in-game scene2d tables that fill their parent and share the screen, stage, skin, game
 * and the game's component retriever with subclasses. The constructor stores all of these before
 * calling constructTable, so subclasses can use every protected field while building their
 * widgets.
 */
package uk.co.solrotix.mirage.client.ui.ingame;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;

public abstract class AbstractGameTable extends Table {
    protected IngameScreen ingameScreen;
    protected Stage stage;
    protected Skin skin;
    protected MirageGame mirageGame;
    protected ComponentRetriever componentRetriever;

    public AbstractGameTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
        super(skin);

        this.ingameScreen = ingameScreen;
        this.stage = stage;
        this.skin = skin;
        this.mirageGame = mirageGame;
        this.componentRetriever = mirageGame.getComponentRetriever();

        this.setFillParent(true);

        // This runs inside the superclass constructor, so any fields a subclass declares are still
        // at their defaults when constructTable executes.
        constructTable();
    }

    protected abstract void constructTable();

    protected abstract void afterAddingToStage(Stage stage);

    public abstract void resize(int width, int height);

    public abstract boolean processKeyDown(int keyCode);

    public abstract void backPressed();
}
