/*
 * Base class for full-screen menu tables. The constructor stores the game and takes the shared
 * skin from its asset controller. The owning menu screen arrives later through setScreen, and
 * subclasses build their widgets in create.
 */
package uk.co.solrotix.mirage.client.ui.menu.table;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.menu.MenuScreen;

public abstract class AbstractMenuTable extends Table {
    protected MirageGame mirageGame;
    protected MenuScreen menuScreen;
    protected Skin skin;

    public AbstractMenuTable(MirageGame mirageGame) {
        this.mirageGame = mirageGame;
        setFillParent(true);
        skin = mirageGame.getAssetController().getSkin();
    }

    /**
     * The menuScreen field stays null until this is called, and subclass handlers such as
     * backPressed read it.
     */
    public void setScreen(MenuScreen menuScreen) {
        this.menuScreen = menuScreen;
    }

    public MirageGame getMirageGame() {
        return mirageGame;
    }

    public abstract void create();

    public abstract void pause();
    public abstract void resume();

    public abstract void backPressed();

    public abstract boolean keyTyped(char character);

    /**
     * By default no key is claimed here, so false is returned; subclasses override this to handle
     * navigation keys.
     */
    public boolean keyDown(int keycode) {
        return false;
    }

    public void afterAddedToStage() {
        //Do nothing
    }
}
