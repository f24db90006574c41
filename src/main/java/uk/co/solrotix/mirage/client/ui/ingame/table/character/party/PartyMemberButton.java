/*
 * Renders one party member as a clickable row and keeps its controls in step with the local
 * player's party rank. Tapping the row opens the player details view through the loading table.
 * The promote and remove buttons send requests to the game and mark their change event handled, so
 * it does not also trigger the row's own handler as it bubbles up. evaluateState reads the local
 * player's own PartyMember entry from the client party service and derives badge, promote and
 * remove visibility from it. The nested connection indicator re-runs the promote check whenever
 * its status changes.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.character.party;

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
import com.badlogic.gdx.utils.Pools;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidLoadingTable;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.network.action.request.PromotePlayerToPartyLeaderRequest;
import uk.co.solrotix.mirage.shared.network.action.request.RemovePlayerFromPartyRequest;
import uk.co.solrotix.mirage.shared.network.dto.descriptor.HeroDescriptor;
import uk.co.solrotix.mirage.shared.network.dto.party.PartyMember;
import uk.co.solrotix.mirage.shared.statics.ConnectionStatus;
import uk.co.solrotix.mirage.shared.statics.PartyRank;

public class PartyMemberButton extends Table
{
    private MirageGame mirageGame;

    private PartyMember partyMember;
    public PartyMember getPartyMember()
    {
        return partyMember;
    }

    /**
     * Leader badge and both action buttons are shown or hidden by the evaluate methods, never
     * removed from the row.
     */
    private Image partyLeaderBadge;
    private ThumbButton promoteButton;
    private ThumbButton leavePartyButton;

    private ConnectionStatusButton connectionStatusButton;

    public PartyMemberButton(Skin skin, MirageGame _mirageGame, PartyMember _partyMember)
    {
        super(skin);

        mirageGame = _mirageGame;
        partyMember = _partyMember;

        setBackground("square-button");

        setTouchable(Touchable.enabled);
        // A plain click on the row is turned into a ChangeEvent, so taps reach the single change
        // handler below.
        addListener(new ClickListener()
        {
            public void clicked (InputEvent event, float x, float y)
            {
                // Skip clicks that an actor lower in the hierarchy has already marked handled.
                if (event.isHandled())
                {
                    return;
                }

                // The event is borrowed from the libGDX pool and returned as soon as fire returns,
                // so no listener may keep a reference to it.
                ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);

                PartyMemberButton.this.fire(changeEvent);

                Pools.free(changeEvent);
            }
        });
        addListener(new ChangeListener()
        {
            public void changed(ChangeEvent changeEvent, Actor actor)
            {
                // Change events from the promote and remove buttons bubble up to this row. Those
                // buttons call handle(), so this check keeps a press on them from also opening the
                // details view.
                if (changeEvent.isHandled())
                {
                    return;
                }

                IngameScreen ingameScreen = mirageGame.getIngameScreen();

                AndroidLoadingTable loadingTable = ingameScreen.getAndroidLoadingTable();
                loadingTable.load("Player Details", ingameScreen.getMainGameTable());

                // The loading table is made active before the details table is given its target
                // hero.
                ingameScreen.setActiveTable(loadingTable);

                HeroDescriptor heroDescriptor = partyMember.getHeroDescriptor();
                ingameScreen.getAndroidPlayerDetailsTable().setContextTarget(heroDescriptor.getHeroId(), heroDescriptor.getHeroName(), heroDescriptor.getVocation(), ingameScreen.getAndroidCharacterTable());
            }
        });

        partyLeaderBadge = new Image(mirageGame.getAssetController().findRegion("party-leader-badge"));

        HeroDescriptor heroData = partyMember.getHeroDescriptor();

        Label playerNameLabel = new Label(heroData.getHeroName(), skin);
        // The name is tinted with the colour of the hero's vocation.
        playerNameLabel.setColor(heroData.getVocation().color);

        promoteButton = new ThumbButton(skin, "medal-grey-square");
        promoteButton.setPressedColor(Color.YELLOW);
        // Both action buttons start hidden; the evaluateState call at the end of the constructor
        // decides whether they show.
        promoteButton.setVisible(false);
        promoteButton.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                // Sends a request naming this row's hero, then handles the event so the row's
                // change listener ignores it.
                mirageGame.perform(mirageGame.newAction(PromotePlayerToPartyLeaderRequest.class).build(partyMember.getHeroDescriptor().getHeroId()));

                event.handle();
            }
        });

        leavePartyButton = new ThumbButton(skin, "close-square");
        leavePartyButton.setPressedColor(Color.RED);
        leavePartyButton.setVisible(false);
        leavePartyButton.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                mirageGame.perform(mirageGame.newAction(RemovePlayerFromPartyRequest.class).build(partyMember.getHeroDescriptor().getHeroId()));

                event.handle();
            }
        });

        // Must be created after promoteButton, because its constructor calls setConnectionStatus,
        // which calls evaluateCanPromote and touches promoteButton.
        connectionStatusButton = new ConnectionStatusButton(partyMember.getConnectionStatus(), skin);

        // Left to right: a 32 px status indicator, a 12 px leader badge, the name taking the spare
        // width, then two 45 px action buttons.
        add(connectionStatusButton).size(32.0f).padLeft(10.0f);
        add(partyLeaderBadge).size(12.0f).padLeft(10.0f);
        add(playerNameLabel).left().expand().padLeft(5.0f);
        add(promoteButton).size(45.0f).pad(5.0f);
        add(leavePartyButton).size(45.0f).pad(5.0f);

        evaluateState();
    }

    /**
     * Recomputes all three derived visibilities. PartyTable calls it for every row when a rank
     * changes.
     */
    public void evaluateState()
    {
        evaluatePartyLeaderBadge();
        evaluateCanPromote();
        evaluateCanKick();
    }

    public void evaluatePartyLeaderBadge()
    {
        partyLeaderBadge.setVisible(partyMember.getPartyRank() == PartyRank.LEADER);
    }

    /**
     * Shown only when the local player leads the party, this row belongs to someone else, and that
     * member is ONLINE. If the player entity, its creature data or its own party entry is missing,
     * it returns early and leaves the button as it was.
     */
    public void evaluateCanPromote()
    {
        Entity playerEntity = mirageGame.getIngameEngine().getPlayerEntity();

        if (null == playerEntity)
        {
            return;
        }

        CreatureDataComponent creatureData = mirageGame.getComponentRetriever().CREATURE_DATA.get(playerEntity);

        if (null == creatureData)
        {
            return;
        }

        // The local player's own entry is looked up in the party member map by its creature id.
        PartyMember clientPlayer = mirageGame.getIngameEngine().getClientPartyService().getPartyMembers().get(creatureData.creatureId);

        if (null == clientPlayer)
        {
            return;
        }

        if ((clientPlayer.getPartyRank() == PartyRank.LEADER) && (clientPlayer.getHeroDescriptor().getHeroId() != partyMember.getHeroDescriptor().getHeroId()))
        {
            switch (this.partyMember.getConnectionStatus())
            {
                case ONLINE:
                {
                    this.promoteButton.setVisible(true);

                    break;
                }
                case DISCONNECTED:
                {
                    this.promoteButton.setVisible(false);

                    break;
                }
            }
        }
        else
        {
            this.promoteButton.setVisible(false);
        }
    }

    /**
     * Visible on every row, including their own, when the local player leads the party. Otherwise
     * it is visible only on the local player's own row, which lets a member remove themselves. It
     * uses the same early returns as evaluateCanPromote.
     */
    public void evaluateCanKick()
    {
        Entity playerEntity = mirageGame.getIngameEngine().getPlayerEntity();

        if (null == playerEntity)
        {
            return;
        }

        CreatureDataComponent creatureData = mirageGame.getComponentRetriever().CREATURE_DATA.get(playerEntity);

        if (null == creatureData)
        {
            return;
        }

        PartyMember clientPlayer = mirageGame.getIngameEngine().getClientPartyService().getPartyMembers().get(creatureData.creatureId);

        if (null == clientPlayer)
        {
            return;
        }

        if ((clientPlayer.getPartyRank() == PartyRank.LEADER) || (clientPlayer.getHeroDescriptor().getHeroId() == this.partyMember.getHeroDescriptor().getHeroId()))
        {
            leavePartyButton.setVisible(true);
        }
        else
        {
            leavePartyButton.setVisible(false);
        }
    }

    /**
     * Forwards to the indicator, which also re-checks promote visibility.
     */
    public void setConnectionStatus(ConnectionStatus connectionStatus)
    {
        connectionStatusButton.setConnectionStatus(connectionStatus);
    }

    /**
     * Status indicator whose skin style and tint follow the member's connection status.
     */
    private class ConnectionStatusButton extends ThumbButton
    {
        private ConnectionStatus connectionStatus;

        public ConnectionStatusButton(ConnectionStatus initialConnectionStatus, Skin skin)
        {
            super(skin);

            this.setPressedColor(Color.WHITE);

            this.setConnectionStatus(initialConnectionStatus);
        }

        /**
         * ONLINE uses the online-indicator style tinted green; DISCONNECTED uses the
         * offline-indicator style tinted white.
         */
        public void setConnectionStatus(ConnectionStatus connectionStatus)
        {
            this.connectionStatus = connectionStatus;

            switch (this.connectionStatus)
            {
                case ONLINE:
                {
                    this.setStyle(PartyMemberButton.this.getSkin().get("online-indicator", ThumbButtonStyle.class));
                    this.setColor(Color.GREEN, Color.GREEN);

                    break;
                }
                case DISCONNECTED:
                {
                    this.setStyle(PartyMemberButton.this.getSkin().get("offline-indicator", ThumbButtonStyle.class));
                    this.setColor(Color.WHITE, Color.WHITE);

                    break;
                }
            }

            // Promotion depends on the member being online, so every status change re-evaluates
            // the promote button.
            PartyMemberButton.this.evaluateCanPromote();
        }
    }
}
