/*
 * Builds a narrower variant of the invitation row: the hero name tinted by vocation and a single
 * discard button, with no accept button. A click on the row body fires a pooled ChangeEvent. That
 * event opens the wait dialog and the trade screen for the invitation's hero. The discard button
 * sends a removal action and marks its event handled, so the row listener ignores it.
 */
package app.ui.creature;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Pools;

import actions.dispatch.ServerConnection;

import app.chat.ui.TradeScreen;
import app.combat2.CombatWaitDialog;
import app.combat2.SidebarPanel;
import app.hero.Hero;
import app.input.base.GameScreen;
import app.input.keys.KeyEventRouter;
import app.party.model.PartyInvitation;

import app.ClientGame;

import client.visuals.ColorPalette;

import dortaRix.RemoveCreatureAction;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;

/**
 * Without a Lombok equality annotation, rows compare by identity.
 */
public class CreatureListItemCompact extends Table {
    @Getter
    private PartyInvitation context;
    private final I18NBundle bundle;

    public CreatureListItemCompact(Skin skin, ClientGame game, PartyInvitation invitation) {
        super(skin);
        context = invitation;

        bundle = game.getAssetManager().get("i18n/bundle");

        setBackground("square-button");
        // Table defaults to childrenOnly, so this lets clicks on the background reach the row
        // listeners.
        setTouchable(Touchable.enabled);

        // Clicking anywhere on the row fires a change event
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicks that a child actor has already handled do not open the details.
                if (event.isHandled()) {
                    return;
                }
                // The event goes back to the pool right after firing, so listeners must not keep
                // it.
                ChangeListener.ChangeEvent ev = Pools.obtain(ChangeListener.ChangeEvent.class);
                fire(ev);
                Pools.free(ev);
            }
        });

        addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent e, Actor actor) {
                // The discard button handles its event, so a click on it does not open the
                // details.
                if (e.isHandled()) {
                    return;
                }

                GameScreen gameScreen = game.getGameScreen();
                CombatWaitDialog d = gameScreen.getTable(CombatWaitDialog.class);
                d.showMessageFor(bundle.get("creature_details"), KeyEventRouter.class);
                gameScreen.setActiveTable(d);
                // The hero here is read directly from the invitation's descriptor.
                Hero selectedHero = invitation.getDescriptor();
                TradeScreen tradeScreen = gameScreen.getTable(TradeScreen.class);
                tradeScreen.showAction(selectedHero.getHeroId(),
                                       selectedHero.getName(),
                                       selectedHero.getVocation(),
                                       SidebarPanel.class);
            }
        });

        Hero hero = invitation.getDescriptor();
        Label label = new Label(hero.getName(), skin);
        label.setColor(ColorPalette.getEnumColor(hero.getVocation()));
        // The label expands to fill the row and keeps the discard button at the right edge.
        add(label).left().expand().padLeft(10);

        ThumbButton discardButton = new ThumbButton("close-square", game, skin);
        discardButton.setPressedColor(Color.RED);

        discardButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent e, Actor actor) {
                ServerConnection c = game.getConnection();
                c.sendAction(c.getService(RemoveCreatureAction.class).setIds(invitation.getPartyId(),
                                                                            invitation.getDescriptor().getHeroId()));
                // Handling the event prevents the row's ChangeListener from acting on the bubbled
                // event.
                e.handle();
            }
        });

        // The button is slightly smaller than in the full row to fit the compact layout.
        add(discardButton).size(45).pad(5);
    }
}
