/*
 * Base class for sidebar panels. The constructor stores the stage, screen, game, bundle and skin,
 * then calls buildUi and bindEvents once, and setStage calls onShow whenever the panel is placed
 * on a stage. Subclasses supply those hooks plus refresh and resize, and may override onKeyDown.
 */
package app.ui.appearance;

import app.ClientGame;
import app.assets.GameAssetManager;
import app.config.AssetPaths;
import app.input.base.GameScreen;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.I18NBundle;

import game.util.EventManager;

/**
 * One panel of the sidebar (inventory, equipment, skills, spells, friends, party, high scores and
 * the like). The sidebar creates each panel once, shows one at a time and refreshes a panel when
 * it is selected.
 */
public abstract class AppearanceScreen extends Table implements AssetPaths {

    protected final Stage stage;
    protected final GameScreen screen;
    protected final ClientGame game;
    protected final I18NBundle bundle;
    protected final Skin skin;

    /**
     * buildUi and bindEvents run from this constructor, before subclass field initialisers, so
     * they must not rely on those fields.
     */
    public AppearanceScreen(Stage stage, GameScreen screen, ClientGame game) {
        // The skin is passed to Table here and read back through getSkin, so the skin field and
        // the table's own skin are the same object.
        super(game.getAssetManager().getSkin());
        this.stage = stage;
        this.screen = screen;
        this.game = game;
        this.bundle = game.getAssetManager().get("i18n/bundle");
        this.skin = getSkin();
        // buildUi runs before bindEvents, so listeners registered there can use the widgets
        // buildUi built.
        buildUi(stage, skin, screen, bundle, game.getAssetManager(), game);
        bindEvents(game.getEventManager(), screen, game);
    }

    /**
     * Called each time the panel is put on a stage, that is each time the sidebar shows it.
     */
    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // Removing the panel from a stage also calls setStage, with null; that case skips onShow.
        if (stage != null) {
            onShow(stage);
        }
    }

    /**
     * By default a panel handles no keys.
     */
    public boolean onKeyDown(int keyCode) {
        // Returning false leaves the key unhandled for the caller.
        return false;
    }

    protected abstract void onShow(Stage stage);

    protected abstract void buildUi(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assets, ClientGame game);

    protected abstract void bindEvents(EventManager eventManager, GameScreen screen, ClientGame game);

    public abstract void refresh();

    public abstract void resize(int width, int height);
}
