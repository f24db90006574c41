/*
 * Provides the in-game menu overlay, a ButtonRow of six buttons for the realm store, account,
 * settings, support, logout and returning to the game. attach passes the InteractionRequest
 * service with icon type GAME_MENU to navigateTo, and getActionId passes it with NONE before
 * showing the KeyEventRouter table. The realm store button is half transparent while the Play
 * Store is reported unavailable. That alpha is refreshed on attach, on resize, and once per second
 * in act on Android. Logging out goes through CombatLogoutDialog when the player is in combat or
 * has a pending request. Otherwise logoutAndOpenLogin switches to MainMenuScreen and drops the
 * connection.
 */
package app.ui.menu;

import app.input.base.GameTable;
import app.input.base.GameScreen;

import app.screen.deletehero.MainMenuScreen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import app.account.AccountScreen;
import app.assets.GameAssetManager;
import app.combat2.CombatLogoutDialog;
import app.combat2.MessageDialog;
import app.ferry.widget.IconTextButton;
import app.ferry.widget.PaddedTextButton;
import app.input.keys.KeyEventRouter;
import app.item.type.IconType;
import app.purchases.RealmStoreScreen;
import app.ClientGame;
import dortaRix.InteractionRequest;
import game.util.EventManager;
import layout.ButtonRow;

public class GameMenuScreen extends GameTable {

    private PaddedTextButton myAccountButton;
    private PaddedTextButton logoutButton;
    private PaddedTextButton settingsButton;
    private PaddedTextButton supportButton;
    private PaddedTextButton returnToGameButton;
    private IconTextButton realmStoreButton;

    private ButtonRow menuTable;
    /**
     * Seconds accumulated toward the next Play Store re-check; it is advanced only on Android.
     */
    private float elapsedTime;

    public GameMenuScreen(Stage stage, GameScreen screen, ClientGame game) {
        super(stage, screen, game);

        pad(10);
    }

    // Dims the realm store button while the Play Store is unavailable
    private void updateRealmStoreAlpha() {
        if (game.isPlayStoreEnabled()) {
            realmStoreButton.getColor().a = 1.0f;
        } else {
            realmStoreButton.getColor().a = 0.5f;
        }
    }

    @Override
    public void getActionId() {
        // Closes the menu, resetting the icon type that attach set to GAME_MENU back to NONE.
        game.navigateTo(game.getService(InteractionRequest.class).setIconType(IconType.NONE));
        screen.showTable(KeyEventRouter.class);
    }

    @Override
    protected void attach(Stage stage) {
        game.navigateTo(game.getService(InteractionRequest.class).setIconType(IconType.GAME_MENU));
        updateRealmStoreAlpha();
    }

    /**
     * Disconnects before asking the application to exit.
     */
    public void exitGame() {
        game.getConnection().disconnect();
        Gdx.app.exit();
    }

    /**
     * Puts a new MainMenuScreen into the current screen before disconnecting. The same screen
     * object is then passed back to game.setScreen.
     */
    public void logoutAndOpenLogin() {
        var screen = game.getCurrentScreen();
        screen.setScreen(new MainMenuScreen(game));

        game.getConnection().disconnect();
        game.setScreen(screen);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // On Android the Play Store state is re-checked once per second
        if (game.getPlatformType() == Application.ApplicationType.Android) {
            elapsedTime += delta;
            // At 60 frames per second (delta about 0.0167), the threshold is crossed on the 60th
            // frame. Resetting to 0 instead of subtracting 1 drops the overshoot, so each interval
            // runs slightly past a second.
            if (elapsedTime >= 1.0f) {
                elapsedTime = 0;
                updateRealmStoreAlpha();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keycode) {
        // The menu consumes no keys, so every key press is reported as unhandled.
        return false;
    }

    @Override
    protected void setup(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assetManager, ClientGame game) {
        var container = new Table(this.skin);

        container.setBackground("translucent-pane");
        add(container);

        menuTable = new ButtonRow();
        menuTable.pad(10f);
        container.add(menuTable);

        myAccountButton = new PaddedTextButton(bundle.get("my_account"), this.skin);
        myAccountButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                screen.showTable(AccountScreen.class);
            }
        });

        settingsButton = new PaddedTextButton(bundle.get("settings"), this.skin);
        settingsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                screen.showTable(GameSettingsScreen.class);
            }
        });

        realmStoreButton = new IconTextButton(bundle.get("realm_store"), this.skin, "realm-store");
        realmStoreButton.setColor(Color.PINK);
        realmStoreButton.getLabel().setColor(Color.YELLOW);
        realmStoreButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Off Android the store is never opened; a message dialog explains why, and this
                // menu is passed to it.
                if (game.getPlatformType() != Application.ApplicationType.Android) {
                    screen.setActiveTable(screen.getTable(MessageDialog.class).setContent(bundle.get("realm_store"), bundle.get("realm_store_only_on_android"), GameMenuScreen.this));
                    return;
                }

                // Availability is checked again at click time, so a stale alpha never decides
                // whether the store opens. The store screen is given this menu via
                // setPreviousScreen.
                if (game.isPlayStoreEnabled()) {
                    var realmStoreScreen = screen.getTable(RealmStoreScreen.class).setPreviousScreen(GameMenuScreen.this);
                    screen.setActiveTable(realmStoreScreen);
                } else {
                    screen.setActiveTable(screen.getTable(MessageDialog.class).setContent(bundle.get("realm_store"), bundle.get("unable_to_connect_to_play_store"), GameMenuScreen.this));
                }
            }
        });

        supportButton = new PaddedTextButton(bundle.get("support_helpdesk"), this.skin);
        supportButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Opens the support page through Gdx.net.openURI, leaving the game running.
                Gdx.net.openURI("https://www.studio.example/support");
            }
        });

        logoutButton = new PaddedTextButton(bundle.get("logout"), this.skin);
        logoutButton.setColor(Color.YELLOW);
        logoutButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Either condition routes to CombatLogoutDialog with setConfirming(false) instead
                // of logging out at once.
                if (game.getPlayerData().isInCombat() || game.getPlayerData().hasPendingRequest()) {
                    screen.setActiveTable(screen.getTable(CombatLogoutDialog.class).setConfirming(false));
                } else {
                    logoutAndOpenLogin();
                }
            }
        });

        returnToGameButton = new PaddedTextButton(bundle.get("return_to_game"), this.skin);
        returnToGameButton.setColor(Color.GREEN);
        returnToGameButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                getActionId();
            }
        });

        // The order of these arguments is the order the buttons are handed to the ButtonRow.
        menuTable.setButtons(realmStoreButton, myAccountButton, settingsButton, supportButton, logoutButton, returnToGameButton);
    }

    @Override
    protected void bindEvents(EventManager eventManager, GameScreen screen, ClientGame game) {

    }

    @Override
    public void resize(int width, int height) {
        // A resize also refreshes the store button's alpha, so it follows availability on
        // platforms where act does not poll.
        updateRealmStoreAlpha();
    }
}
