/*
 * Base for full-screen scene2d tables that share the screen, stage, host game, its party manager
 * and the i18n bundle. Construction makes the table fill its parent, then runs two subclass hooks:
 * initUi builds the widgets, then loadData receives the host's event manager.
 */
package app.ui.creature;

import app.ClientGame;
import app.input.base.GameScreen;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.I18NBundle;
import game.util.EventManager;
import game.util.PartyManager;

public abstract class BasePanel extends Table {

    protected GameScreen screen;
    protected Stage stage;
    protected ClientGame host;
    protected PartyManager session;
    protected I18NBundle bundle;

    public BasePanel(Stage stage, GameScreen screen, Skin skin, ClientGame host) {
        super(skin);
        this.screen = screen;
        this.stage = stage;
        this.host = host;
        session = host.getPartyManager();
        bundle = host.getAssetManager().get("i18n/bundle");
        setFillParent(true);
        // Both hooks run inside this constructor, before any subclass field initializer or
        // constructor body, so they can only rely on the protected fields set above.
        initUi(screen, bundle, skin, host);
        loadData(host.getEventManager(), host);
    }

    abstract void loadData(EventManager eventManager, ClientGame game);

    abstract void initUi(GameScreen screen, I18NBundle bundle, Skin skin, ClientGame host);
}
