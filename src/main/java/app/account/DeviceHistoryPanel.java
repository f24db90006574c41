/*
 * Builds an account section with a sky-blue heading, a wrapped description and a button that asks
 * the server for the current hero's device history. The constructor only stores the context and
 * bundle, and build() fills the table. On a press, the listener makes a wait dialog the active
 * table, tells the device history screen that its previous screen is the account screen, and then
 * sends the device history action through the connection.
 */
package app.account;

import actions.dispatch.ServerConnection;
import app.ClientGame;
import app.combat2.CombatWaitDialog;
import app.config.AssetPaths;
import app.devicehistory.GetDeviceHistoryCallback;
import app.input.base.GameScreen;
import app.ui.menu.DeviceHistoryScreen;
import app.ferry.widget.PaddedTextButton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

public class DeviceHistoryPanel extends Table implements AssetPaths {
    private final ClientGame context;
    private final I18NBundle bundle;

    public DeviceHistoryPanel(ClientGame context, Skin skin, I18NBundle bundle) {
        super(skin);
        this.context = context;
        this.bundle = bundle;
    }

    /**
     * Clears the table first so that calling build() again replaces the rows instead of adding to
     * them. Returns this so it can be chained.
     */
    public DeviceHistoryPanel build() {
        clear();
        // The game screen is read once here and captured by the listener, so a press uses this
        // instance.
        GameScreen gameScreen = context.getGameScreen();
        Skin skin = getSkin();
        Label sectionLabel = new Label(bundle.get("device_history"), skin);
        sectionLabel.setColor(Color.SKY);
        add(sectionLabel).padBottom(10f).left().row();
        Label descLabel = new Label(bundle.get("device_history_description"), skin);
        descLabel.setWrap(true);
        add(descLabel).expandX().fillX().left().padBottom(10f).row();
        Actor actor = new PaddedTextButton(bundle.get("view_device_history"), skin);
        actor.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The wait dialog becomes the active table before the request goes out, so it is
                // on screen while the reply is pending.
                gameScreen.setActiveTable(gameScreen.getTable(CombatWaitDialog.class).show(bundle.get("device_history"), gameScreen.getTable(AccountScreen.class)));
                DeviceHistoryScreen deviceHistoryScreen = gameScreen.getTable(DeviceHistoryScreen.class);
                // The return target is set before the action is sent, so it is already in place
                // when the reply arrives.
                deviceHistoryScreen.setPreviousScreen(gameScreen.getTable(AccountScreen.class));
                ServerConnection connection = context.getActionDispatch();
                GetDeviceHistoryCallback callback = connection.getService(GetDeviceHistoryCallback.class);
                // The hero id is read at press time, not at build time, so it reflects the player
                // data current when the button is pressed.
                connection.sendAction(callback.setHeroId(context.getPlayerData().getHeroId()));
            }
        });
        add(actor);
        return this;
    }
}
