/*
 * Builds one clickable list row for a party invitation: the invited hero's name tinted by
 * vocation, an accept button and a discard button. A click on the row body becomes a pooled
 * ChangeEvent. The row's own ChangeListener then opens the wait dialog and the trade screen for
 * that hero. Each button sends one action over the game's server connection and marks its
 * ChangeEvent handled. That way, when the event bubbles up, the row listener ignores it and the
 * details view does not also open.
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

import lombok.EqualsAndHashCode;
import lombok.Getter;

import party.AcceptPartyInviteCallback;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;

/**
 * Equality and hash code come only from this class's fields (context and bundle) and not from
 * Table state.
 */
@EqualsAndHashCode(callSuper = false)
public class CreatureListItem extends Table {
    @Getter
    private PartyInvitation context;
    /**
     * Must already be loaded in the asset manager, since AssetManager.get throws for assets that
     * are not loaded.
     */
    private I18NBundle bundle;

    public CreatureListItem(Skin skin, ClientGame game, PartyInvitation invitation) {
        super(skin);

        context = invitation;
        bundle = game.getAssetManager().get("i18n/bundle");

        setBackground("square-button");
        // Table defaults to childrenOnly, so without this the row's background would never receive
        // the click that opens the details.
        setTouchable(Touchable.enabled);

        // Clicking anywhere on the row fires a change event
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicks already handled by a child actor are skipped.
                if (event.isHandled()) {
                    return;
                }
                // The pooled event is freed as soon as fire returns, so no listener may keep a
                // reference to it.
                ChangeListener.ChangeEvent ev = Pools.obtain(ChangeListener.ChangeEvent.class);
                fire(ev);
                Pools.free(ev);
            }
        });

        addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent e, Actor actor) {
                // A button's listener has already handled this event, so the details view must not
                // open too.
                if (e.isHandled()) {
                    return;
                }

                GameScreen gameScreen = game.getGameScreen();
                CombatWaitDialog d = gameScreen.getTable(CombatWaitDialog.class);
                // The wait dialog is shown and made active before the trade screen is given the
                // hero.
                d.showMessageFor(bundle.get("creature_details"), KeyEventRouter.class);
                gameScreen.setActiveTable(d);
                // The hero comes from the invitation's details descriptor.
                Hero selectedHero = invitation.getDetails().getDescriptor();
                TradeScreen tradeScreen = gameScreen.getTable(TradeScreen.class);
                tradeScreen.showAction(selectedHero.getHeroId(),
                                       selectedHero.getName(),
                                       selectedHero.getVocation(),
                                       SidebarPanel.class);
            }
        });

        Hero hero = invitation.getDetails().getDescriptor();
        Label label = new Label(hero.getName(), skin);
        label.setColor(ColorPalette.getEnumColor(hero.getVocation()));
        // The label takes all free width, which pushes both fixed-size buttons to the right edge.
        add(label).left().expand().padLeft(10);

        ThumbButton tickButton = new ThumbButton("tick-square", game, skin);

        tickButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent e, Actor actor) {
                ServerConnection c = game.getConnection();

                AcceptPartyInviteCallback acceptPartyInviteAction = c.getService(AcceptPartyInviteCallback.class);
                // The service object is configured with the party id and then sent as the action
                // itself.
                c.sendAction(acceptPartyInviteAction.setPartyId(invitation.getPartyId()));
                // Marking the event handled stops the row's ChangeListener from reacting as the
                // event bubbles up.
                e.handle();
            }
        });

        add(tickButton).size(50).pad(5);
        ThumbButton discardButton = new ThumbButton("close-square", game, skin);
        discardButton.setPressedColor(Color.RED);

        discardButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent e, Actor actor) {

                ServerConnection c = game.getConnection();
                // The removal names both the party and the invited hero.
                c.sendAction(c.getService(RemoveCreatureAction.class).setIds(invitation.getPartyId(),
                                                                            invitation.getDescriptor().getHeroId()));
                e.handle();
            }
        });

        add(discardButton).size(50).pad(5);
    }
}
