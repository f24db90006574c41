/*
 * Abstract base for full-screen tables that GameScreen shows one at a time. The constructor takes
 * the skin and the i18n bundle from the asset manager and fills its parent. GameTableManager
 * builds each subclass by reflection through a constructor taking exactly (Stage, GameScreen,
 * ClientGame), then calls setup and bindEvents once; GameScreen calls resize and attach each time
 * it is shown.
 */
package app.input.base;

import app.assets.GameAssetManager;
import app.config.AssetPaths;
import app.ClientGame;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.I18NBundle;
import game.util.EventManager;
import lombok.AccessLevel;
import lombok.Getter;

public abstract class GameTable extends Table implements AssetPaths {

    protected final Stage stage;
    protected final GameScreen screen;
    protected final ClientGame game;
    @Getter(AccessLevel.PROTECTED)
    protected final I18NBundle bundle;
    protected final Skin skin;

    public GameTable(Stage stage, GameScreen screen, ClientGame game) {
        super(game.getAssetManager().getSkin());
        this.stage = stage;
        this.screen = screen;
        this.game = game;
        this.bundle = game.getAssetManager().get("i18n/bundle");
        // getSkin returns the skin passed to the superclass constructor, so this field holds the
        // asset manager's skin.
        this.skin = getSkin();
        this.setFillParent(true);
    }

    public abstract void getActionId();

    protected abstract void attach(Stage stage);

    public abstract boolean onKeyDown(int keyCode);

    protected abstract void setup(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assetManager, ClientGame game);

    protected abstract void bindEvents(EventManager eventManager, GameScreen screen, ClientGame game);

    public abstract void resize(int width, int height);
}
