/*
 * Builds an account section with a heading, a wrapped description and a button that opens the
 * purchase history screen. The GameTable given to the constructor becomes that screen's parent
 * when the button is pressed. build() can be called repeatedly because it clears the table first,
 * and it returns this for chaining.
 */
package app.account;

import app.ClientGame;
import app.config.AssetPaths;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import app.purchases.PurchaseHistoryScreen;
import app.ferry.widget.PaddedTextButton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

public class PurchaseHistoryPanel extends Table implements AssetPaths {
    private final GameTable purchase;
    private final ClientGame context;
    private final I18NBundle bundle;

    public PurchaseHistoryPanel(GameTable purchase, ClientGame context, Skin skin, I18NBundle bundle) {
        super(skin);
        this.purchase = purchase;
        this.context = context;
        this.bundle = bundle;
    }

    /**
     * Returns this so a caller can add the built panel in one expression.
     */
    public PurchaseHistoryPanel build() {
        clear();
        GameScreen loginScreen = context.getGameScreen();
        Skin skin = getSkin();
        Label sectionLabel = new Label(bundle.get("purchase_history"), skin);
        sectionLabel.setColor(Color.SKY);
        add(sectionLabel).padBottom(10f).left().row();
        Label descLabel = new Label(bundle.get("purchase_history_description"), skin);
        descLabel.setWrap(true);
        add(descLabel).expandX().fillX().left().padBottom(10f).row();
        Actor actor = new PaddedTextButton(bundle.get("purchase_history"), skin);
        actor.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The value returned by setParentScreen is what becomes active, so that method
                // must return the screen itself. The parent is the table passed in at
                // construction, not the current screen.
                loginScreen.setActiveTable(loginScreen.getTable(PurchaseHistoryScreen.class).setParentScreen(purchase));
            }
        });
        // Unlike the device history panel, this closes the row, so anything added after it starts
        // on a new line.
        add(actor).row();
        return this;
    }
}
