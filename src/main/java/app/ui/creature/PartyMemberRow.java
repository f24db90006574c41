/*
 * Builds one clickable table row for a party member: a connection-status indicator, a leader
 * badge, the hero's name tinted by vocation, and two hidden buttons that send a promote or remove
 * request for that hero through the client context. The constructor lays out the cells and then
 * calls refresh. refresh sets the badge and button visibility from the member's rank and category
 * and from the local player's own party entry, and callers can run refresh or setStatus again as
 * party data changes. A click on the row itself, not on either button, opens a detail view for the
 * member's hero.
 */
package app.ui.creature;

import app.ClientGame;

import app.party.model.PartyInvitationDetails;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Pools;

import dortaRix.PromoteMessage;

import dortaRix.RemovePlayerFromPartyRequest;

import app.item.type.PartyMemberRank;

import app.item.type.ConnectionState;

import app.grid.SpawnComponent;

import app.hero.Hero;

import app.input.base.GameScreen;

import app.input.keys.KeyEventRouter;

import app.chat.ui.TradeScreen;

import app.combat2.SidebarPanel;

import app.combat2.CombatWaitDialog;

import client.visuals.ColorPalette;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;

public class PartyMemberRow extends Table {
    private ClientGame context;
    @Getter
    private PartyInvitationDetails member;
    /**
     * Localised strings, read once from the asset manager in the constructor; only the detail-view
     * title uses them.
     */
    private I18NBundle bundle;
    private Image leaderBadge;
    private ThumbButton promoteButton;
    private ThumbButton kickButton;
    private StatusIndicator statusIndicator;

    public PartyMemberRow(Skin skin, ClientGame context, PartyInvitationDetails member) {
        super(skin);
        this.context = context;
        this.member = member;
        this.bundle = (I18NBundle) context.getAssetManager().get("i18n/bundle");

        setBackground("square-button");
        setTouchable(Touchable.enabled);

        // Clicking anywhere on the row fires a change event unless a child button handled it
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.isHandled()) return;
                // The event is taken from the pool and returned right after fire, which runs
                // listeners synchronously, so the row's ChangeListener below has finished with it
                // before it can be reused.
                ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                PartyMemberRow.this.fire(changeEvent);
                Pools.free(changeEvent);
            }
        });

        addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor target) {
                // Change events from the promote and kick buttons bubble up to this row, and their
                // listeners mark them handled, so a button press does not also open the detail
                // view.
                if (event.isHandled()) return;
                // Shows the wait dialog with the localised creature_details title and makes it the
                // active table, then passes the member's hero id, name and vocation to the trade
                // screen's showAction.
                GameScreen gameScreen = context.getGameScreen();
                CombatWaitDialog combatDialog = gameScreen.getTable(CombatWaitDialog.class);
                combatDialog.showMessageFor(bundle.get("creature_details"), KeyEventRouter.class);
                gameScreen.setActiveTable(combatDialog);
                Hero hero = member.getDescriptor();
                gameScreen.getTable(TradeScreen.class).showAction(
                    hero.getHeroId(),
                    hero.getName(),
                    hero.getVocation(),
                    SidebarPanel.class
                );
            }
        });

        leaderBadge = new Image(context.getAssetManager().getRegion("party-leader-badge"));

        Hero hero = member.getDescriptor();
        Label nameLabel = new Label(hero.getName(), skin);
        nameLabel.setColor(ColorPalette.getEnumColor(hero.getVocation()));

        // Both buttons start hidden, and the update methods decide when they appear.
        promoteButton = new ThumbButton("medal-grey-square", context, skin);
        promoteButton.setPressedColor(Color.YELLOW);
        promoteButton.setVisible(false);
        promoteButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor target) {
                context.navigateTo(context.getService(PromoteMessage.class).setHeroId(member.getDescriptor().getHeroId()));
                // Without this, the row's ChangeListener would also react to the press as a row
                // click.
                event.handle();
            }
        });

        kickButton = new ThumbButton("close-square", context, skin);
        kickButton.setPressedColor(Color.RED);
        kickButton.setVisible(false);
        kickButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor target) {
                context.navigateTo(context.getService(RemovePlayerFromPartyRequest.class).setHeroId(member.getDescriptor().getHeroId()));
                event.handle();
            }
        });

        // This must come after both buttons are built, because the indicator's constructor calls
        // setStatus, which runs updateKickButton and sets promoteButton's visibility; an earlier
        // call would reach a null field.
        statusIndicator = new StatusIndicator(member.getCategory(), skin);
        // Cells run in this order: indicator, badge, name, promote, kick; the name cell expands
        // and pushes the two buttons to the right edge.
        add(statusIndicator).size(32).padLeft(10);
        add(leaderBadge).size(12).padLeft(10);
        add(nameLabel).left().expand().padLeft(5);
        add(promoteButton).size(45).pad(5);
        add(kickButton).size(45).pad(5);

        refresh();
    }

    /**
     * This changes only the indicator's look and then re-runs updateKickButton; it does not change
     * the member's category, which that method reads.
     */
    public void setStatus(ConnectionState state) {
        statusIndicator.setStatus(state);
    }

    public void updateLeaderBadge() {
        leaderBadge.setVisible(member.getStatus() == PartyMemberRank.LEADER);
    }

    /**
     * Sets kickButton's visibility: shown when the local player's entry is the leader or is this
     * same hero. It returns early, leaving visibility unchanged, when the player entity, its
     * SpawnComponent or its party entry is missing.
     */
    public void updatePromoteButton() {
        Entity clientEntity = context.getGameSession().getPlayerEntity();
        if (clientEntity == null) return;

        SpawnComponent clientEntityComp = context.getMappers().SpawnMapper.get(clientEntity);
        if (clientEntityComp == null) return;

        // The party member map is looked up by the SpawnComponent's count value.
        PartyInvitationDetails sessionMember = (PartyInvitationDetails) context.getPartyManager().getMembers().get(clientEntityComp.count);
        if (sessionMember == null) return;

        // The leader may remove anyone; other members only themselves
        if (sessionMember.getStatus() != PartyMemberRank.LEADER
                && sessionMember.getDescriptor().getHeroId() != member.getDescriptor().getHeroId()) {
            kickButton.setVisible(false);
            return;
        }

        kickButton.setVisible(true);
    }

    /**
     * Sets promoteButton's visibility: shown only when the local player leads, this row is another
     * hero, and the member's category is ONLINE. For example, a leader viewing a DISCONNECTED
     * member, or a regular member viewing anyone, sees it hidden.
     */
    public void updateKickButton() {
        Entity clientEntity = context.getGameSession().getPlayerEntity();
        if (clientEntity == null) return;

        SpawnComponent clientEntityComp = context.getMappers().SpawnMapper.get(clientEntity);
        if (clientEntityComp == null) return;

        PartyInvitationDetails sessionMember = (PartyInvitationDetails) context.getPartyManager().getMembers().get(clientEntityComp.count);
        if (sessionMember == null) return;

        if (sessionMember.getStatus() != PartyMemberRank.LEADER) {
            promoteButton.setVisible(false);
            return;
        }

        if (sessionMember.getDescriptor().getHeroId() == member.getDescriptor().getHeroId()) {
            promoteButton.setVisible(false);
            return;
        }

        // Categories other than ONLINE and DISCONNECTED leave the current visibility as it was.
        switch (member.getCategory()) {
            case ONLINE: {
                promoteButton.setVisible(true);
                break;
            }
            case DISCONNECTED: {
                promoteButton.setVisible(false);
                break;
            }
        }
    }

    /**
     * Every update reads current party state, so call this again after the member's rank or the
     * local party list changes.
     */
    public void refresh() {
        updateLeaderBadge();
        updateKickButton();
        updatePromoteButton();
    }

    /**
     * An inner class, so it can use the row's context and skin.
     */
    private class StatusIndicator extends ThumbButton {
        private ConnectionState status;

        public StatusIndicator(ConnectionState initialStatus, Skin skin) {
            super(context, skin);
            setPressedColor(Color.WHITE);
            setStatus(initialStatus);
        }

        /**
         * Switches the skin style and tint between the green online and the white offline
         * indicator; any other state is stored but keeps the previous look.
         */
        public void setStatus(ConnectionState state) {
            this.status = state;
            switch (state) {
                case ONLINE: {
                    setStyle(PartyMemberRow.this.getSkin().get("online-indicator", ThumbButtonStyle.class));
                    setNormalAndBackgroundColors(Color.GREEN, Color.GREEN);
                    break;
                }
                case DISCONNECTED: {
                    setStyle(PartyMemberRow.this.getSkin().get("offline-indicator", ThumbButtonStyle.class));
                    setNormalAndBackgroundColors(Color.WHITE, Color.WHITE);
                    break;
                }
            }
            // This re-checks promoteButton whenever the connection status changes, including the
            // first call from the constructor.
            updateKickButton();
        }
    }
}
