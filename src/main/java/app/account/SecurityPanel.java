/*
 * Builds an account section with a heading, a wrapped description and a change-password button.
 * Pressing the button makes the change-password table from the game screen the active table.
 * build() clears the table first, so it can be called again, and it returns this.
 */
package app.account;

import app.ClientGame;
import app.config.AssetPaths;
import app.input.base.GameScreen;
import app.ui.menu.ChangePasswordScreen;
import app.ferry.widget.PaddedTextButton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

public class SecurityPanel extends Table implements AssetPaths {
    private final ClientGame context;
    private final I18NBundle bundle;

    public SecurityPanel(ClientGame context, Skin skin, I18NBundle bundle) {
        super(skin);
        this.context = context;
        this.bundle = bundle;
    }

    public SecurityPanel build() {
        clear();
        GameScreen gameScreen = context.getGameScreen();
        Skin skin = getSkin();
        Label sectionLabel = new Label(bundle.get("security"), skin);
        sectionLabel.setColor(Color.SKY);
        add(sectionLabel).padBottom(10f).left().row();
        Label descLabel = new Label(bundle.get("security_description"), skin);
        descLabel.setWrap(true);
        add(descLabel).expandX().fillX().left().padBottom(10f).row();
        // Despite its local name, this button opens the change-password screen.
        Actor loginButton = new PaddedTextButton(bundle.get("change_password"), skin);
        loginButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // No previous or parent screen is set here, unlike in the device history and
                // purchase history panels.
                gameScreen.setActiveTable(gameScreen.getTable(ChangePasswordScreen.class));
            }
        });
        // The row is closed so that later content added by the caller starts below the button.
        add(loginButton).row();
        return this;
    }
}
