/*
 * Builds the supporter panel as a table with two optional parts: a coloured title and a green
 * button that opens the realm store. build clears and re-adds every row each time and returns the
 * form for chaining, so the caller picks the layout after construction. Text comes from the bundle
 * passed in, whose get throws if one of the keys supporter, supporter_description or realm_store
 * is missing.
 */
package app.purchases;

import app.ClientGame;
import app.account.AccountScreen;
import app.ferry.widget.PaddedTextButton;
import app.input.base.GameScreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

/**
 * Describes what being a supporter gives. The realm store shows it with its own title; the
 * account screen shows it with a button that opens the realm store.
 */
public class SupportForm extends Table {

    private final ClientGame game;
    private final I18NBundle bundle;

    public SupportForm(ClientGame game, Skin skin, I18NBundle bundle) {
        super(skin);
        this.game = game;
        this.bundle = bundle;
    }

    /**
     * Rebuilds the form from scratch, so repeated calls replace its rows.
     */
    public SupportForm build(boolean showTitle, boolean showStoreButton) {
        // Without clear, a second build would append another title, description and button below
        // the first.
        clear();
        Skin skin = getSkin();

        if (showTitle) {
            Label title = new Label(bundle.get("supporter"), skin);
            title.setColor(Color.SKY);
            add(title).padBottom(10f).left().row();
        }

        // Wrapping only takes effect because the cell also uses fillX to give the label a width.
        Label description = new Label(bundle.get("supporter_description"), skin);
        description.setWrap(true);
        add(description).expandX().fillX().left().padBottom(10f).row();

        if (showStoreButton) {
            PaddedTextButton storeButton = new PaddedTextButton(bundle.get("realm_store"), skin);
            storeButton.setColor(Color.GREEN);
            storeButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // The screen is fetched when the button is clicked, not when the form is
                    // built, so it is whichever game screen is current then.
                    GameScreen screen = game.getGameScreen();
                    // The store's back button returns to the account screen this form sits in.
                    screen.setActiveTable(screen.getTable(RealmStoreScreen.class)
                            .setPreviousScreen(screen.getTable(AccountScreen.class)));
                }
            });
            // left() keeps the button at its natural width against the left edge instead of
            // stretching it across the panel.
            add(storeButton).left().row();
        }

        return this;
    }
}
