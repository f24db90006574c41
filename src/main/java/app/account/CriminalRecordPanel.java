/*
 * Builds the account-screen panel that shows a title, a wrapped description and a "view record"
 * button for the player's criminal record. When the button is pressed, it shows a wait dialog that
 * returns to AccountScreen, points CriminalRecordScreen at the player's hero and sends a
 * GetCriminalRecordCallback action over the server connection. The hero is identified by the count
 * and entityName of the SpawnComponent on the player entity.
 */
package app.account;

import app.config.AssetPaths;
import app.ClientGame;
import app.input.base.GameScreen;
import app.ferry.widget.PaddedTextButton;
import app.combat2.CombatWaitDialog;
import criminal.GetCriminalRecordCallback;
import app.grid.SpawnComponent;
import actions.dispatch.ServerConnection;
import moderation2.CriminalRecordScreen;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

public class CriminalRecordPanel extends Table implements AssetPaths {
    private final ClientGame game;
    private final I18NBundle bundle;

    public CriminalRecordPanel(final ClientGame game,
                               final Skin skin,
                               final I18NBundle bundle) {
        super(skin);
        this.game = game;
        this.bundle = bundle;
    }

    /**
     * Clears the table first, so calling build again rebuilds the panel instead of adding a second
     * copy. Returns this so the caller can add the result directly.
     */
    public CriminalRecordPanel build() {
        clear();

        // Captured once here and used later by the click listener.
        final GameScreen gameScreen = game.getGameScreen();
        final Skin skin = getSkin();

        {
            final Actor actor = new Label(bundle.get("criminal_record"), skin);
            actor.setColor(Color.SKY);
            add(actor).padBottom(10).left().row();
        }

        {
            final Label description = new Label(bundle.get("criminal_record_description"), skin);
            description.setWrap(true);
            add(description).expandX().fillX().left().padBottom(10).row();
        }

        {
            final Actor actor = new PaddedTextButton(bundle.get("view_record"), skin);
            actor.addListener(new ChangeListener() {
                @Override
                public void changed(final ChangeEvent changeEvent, final Actor actor) {
                    // The wait dialog is given AccountScreen as its return table, so the account
                    // screen is where the user goes back to from the dialog.
                    gameScreen.setActiveTable(
                            gameScreen.getTable(CombatWaitDialog.class)
                                    .show(bundle.get("criminal_record"), gameScreen.getTable(AccountScreen.class)));

                    // The player entity is read when the button is clicked, not when the panel is
                    // built, so the request uses whichever hero is current at that moment.
                    final Entity entity = game.getGameSession().getPlayerEntity();
                    final SpawnComponent component = game.getMappers().SpawnMapper.get(entity);

                    // The target screen is set before the request is sent and is given the same
                    // count and name as the request, so both refer to the same hero.
                    gameScreen.getTable(CriminalRecordScreen.class).setTarget(component.count,
                            component.entityName,
                            gameScreen.getTable(AccountScreen.class));

                    final ServerConnection connection = game.getConnection();
                    connection.sendAction(connection.getService(GetCriminalRecordCallback.class)
                            .setHero(component.count, component.entityName));
                }
            });
            add(actor);
        }

        return this;
    }
}
