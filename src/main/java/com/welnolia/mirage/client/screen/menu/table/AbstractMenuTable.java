/*
 * Base for the full-screen menu tables: each fills its parent and takes the shared skin from the
 * controller's asset controller. menuScreen stays null until setScreen is called, so handlers that
 * use it depend on that call coming first.
 */
package com.welnolia.mirage.client.screen.menu.table;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.screen.menu.MenuScreen;

public abstract class AbstractMenuTable extends Table {

    protected MenuScreen menuScreen;
    protected GameController gameController;
    protected Skin skin;

    public AbstractMenuTable(GameController gameController){
        this.gameController = gameController;
        setFillParent(true);
        skin = gameController.getAssetController().getSkin();
    }

    public void setScreen(MenuScreen screen){
        this.menuScreen = screen;
    }

    /**
     * Empty by default; subclasses override it for work that needs getStage, such as keyboard
     * focus.
     */
    public void afterAddedToStage(){
    }

    public abstract void create();

    public GameController getGameController() {
        return gameController;
    }

    public abstract void pause();

    public abstract void resume();
}
