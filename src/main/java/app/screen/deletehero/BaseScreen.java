/*
 * Base class for menu screens. Each is a scene2d Table that fills its parent and takes its skin
 * and the "i18n/bundle" I18NBundle from the game's asset manager. Subclasses implement close,
 * build, onCharTyped, pause and resume. The navigator field stays null until setNavigator is
 * called.
 */
package app.screen.deletehero;

import app.menu.MenuScreen;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.I18NBundle;
import app.ClientGame;

import lombok.Getter;

public abstract class BaseScreen extends Table {

    protected MenuScreen navigator;
    @Getter
    protected ClientGame game;
    @Getter
    protected I18NBundle bundle;

    public BaseScreen(ClientGame game) {
        this.game = game;
        this.bundle = game.getAssetManager().get("i18n/bundle");
        setFillParent(true);
        // On Android the top padding is -2, which lifts the table's content by two units.
        if (game.getPlatformType() == Application.ApplicationType.Android) {
            padTop(-2);
        }
        setSkin(game.getAssetManager().getSkin());
    }

    public abstract void close();

    public void onShow() {
    }

    public abstract void build(I18NBundle bundle, Skin skin, ClientGame game);

    public void setNavigator(MenuScreen navigator) {
        this.navigator = navigator;
    }

    public abstract boolean onCharTyped(char key);

    public boolean onKeyDown(int keycode) {
        return false;
    }

    public abstract void pause();

    public abstract void resume();
}
