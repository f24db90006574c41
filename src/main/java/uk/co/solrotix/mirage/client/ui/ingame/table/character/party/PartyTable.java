/*
 * Shows the local player's party inside a vertical scroll pane. It holds an info text, the maximum
 * experience bonus, a rank-sorted list of PartyMemberButton rows with leave and invite actions,
 * and a list of pending invitations. Party UI events registered in registerUIEventHandlers drive
 * the changes. Each handler edits the partyMemberButtons or partyInviteButtons list, and the
 * matching table is then rebuilt from that list or appended to. Leaving clears both and asks
 * PartyOverviewTable to refresh so it can swap to the no-party view.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.character.party;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.service.UIEventService;
import uk.co.solrotix.mirage.client.ui.component.DividerTitle;
import uk.co.solrotix.mirage.client.ui.event.UIEventHandler;
import uk.co.solrotix.mirage.client.ui.event.impl.party.JoinedPartyUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.party.LeftPartyUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.party.MyPartyInviteReceivedUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.party.PartyInviteRejectedUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.party.PartyMemberConnectionStatusUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.party.PartyMemberRankChangedUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.party.PlayerJoinedPartyUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.party.PlayerLeftPartyUIEvent;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.YesNoTable;
import uk.co.solrotix.mirage.shared.network.action.request.RemovePlayerFromPartyRequest;
import uk.co.solrotix.mirage.shared.network.dto.party.PartyInvitation;
import uk.co.solrotix.mirage.shared.network.dto.party.PartyMember;
import uk.co.solrotix.mirage.shared.statics.ConnectionStatus;
import uk.co.solrotix.mirage.shared.statics.PartyRank;

public class PartyTable extends AbstractPartyViewTable
{
    private static final Logger log = LoggerFactory.getLogger(PartyTable.class);

    private DividerTitle partyTitle;

    private Label maxExpBonusLabel;

    private Table membersTable;
    /**
     * Backing list for membersTable, re-sorted by rank every time refreshMemberList runs.
     */
    private ArrayList<PartyMemberButton> partyMemberButtons;
    private Comparator<PartyMemberButton> partyMemberButtonComparator;

    private Table invitesTable;
    /**
     * Backing list for invitesTable, kept in arrival order.
     */
    private ArrayList<MyPartyInviteButton> partyInviteButtons;

    /**
     * Both action buttons are created once and re-added to a fresh actions row on each
     * refreshMemberList.
     */
    private TextButton inviteToPartyButton;
    private TextButton leavePartyButton;

    public PartyTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame)
    {
        super(ingameScreen, stage, skin, mirageGame);
    }

    @Override
    void build(IngameScreen ingameScreen, Skin skin, MirageGame mirageGame)
    {
        partyTitle = new DividerTitle("My Party", skin);

        Label partyInfoLabel = new Label("Experience is shared equally with other party members and everyone gets a loot roll. You will also gain 2% bonus experience for each additional party member that was involved, up to a total of 10%.", skin);
        partyInfoLabel.setWrap(true);

        Label expBonusTitle = new Label("Maximum Experience Bonus:", skin);
        expBonusTitle.setColor(Color.SKY);

        // Rewritten by refreshMemberList from the member count.
        maxExpBonusLabel = new Label("0%", skin);
        maxExpBonusLabel.setColor(Color.GOLD);

        Table maxExpBonusTable = new Table();
        maxExpBonusTable.add(expBonusTitle).right().padRight(10.0f);
        maxExpBonusTable.add(maxExpBonusLabel).left();
        maxExpBonusTable.add().left();

        membersTable = new Table();
        partyMemberButtons = new ArrayList<>();

        Label partyInvitesInfoLabel = new Label("Players that have been invited but have not joined will appear here.", skin);
        partyInvitesInfoLabel.setWrap(true);

        invitesTable = new Table();
        partyInviteButtons = new ArrayList<>();

        Table innerTable = new Table();
        innerTable.top();
        innerTable.add(partyTitle).padBottom(10.0f).expandX().fillX().row();
        innerTable.add(partyInfoLabel).expandX().fillX().padLeft(10.0f).padRight(10.0f).padBottom(10.0f).row();
        innerTable.add(maxExpBonusTable).expandX().fillX().padLeft(10.0f).padRight(10.0f).padBottom(15.0f).row();
        innerTable.add(membersTable).padLeft(10.0f).padRight(10.0f).expandX().fillX().row();
        innerTable.add(new DividerTitle("Invited Heroes", skin)).padTop(5.0f).expandX().fillX().left().row();
        innerTable.add(partyInvitesInfoLabel).expandX().fillX().padTop(10.0f).padLeft(10.0f).padRight(10.0f).padBottom(5.0f).row();
        innerTable.add(invitesTable).pad(10.0f).expandX().fillX();

        ScrollPane scrollPane = new ScrollPane(innerTable, skin, "android");
        // Horizontal scrolling is off and vertical is on, so wrapped labels fit the width and the
        // content scrolls down.
        scrollPane.setScrollingDisabled(true, false);

        add(scrollPane).expand().fill();

        inviteToPartyButton = new TextButton("Invite...", skin);
        inviteToPartyButton.setColor(Color.GREEN);
        inviteToPartyButton.addListener(new ChangeListener()
        {
            public void changed(ChangeEvent event, Actor actor)
            {
                // The add-member table is loaded with the currently active table and then made
                // active itself.
                ingameScreen.setActiveTable(ingameScreen.getAddPartyMemberTable().load(ingameScreen.getActiveTable()));
            }
        });

        leavePartyButton = new TextButton("Leave", skin);
        leavePartyButton.addListener(
            new ChangeListener()
            {
                public void changed(ChangeEvent event, Actor actor)
                {
                    IngameScreen ingameScreen = mirageGame.getIngameScreen();

                    // Leaving asks for confirmation first; only the yes callback sends the removal
                    // request for the local hero.
                    YesNoTable yesNoTable = new YesNoTable(ingameScreen, PartyTable.this.getStage(), skin, mirageGame);
                    yesNoTable.load("Leave Party", "Are you sure you wish to leave the party?", ingameScreen.getActiveTable(), () ->
                    {
                        mirageGame.perform(mirageGame.newAction(RemovePlayerFromPartyRequest.class).build(mirageGame.getPlayerData().getHeroId()));

                        event.handle();
                    });

                    ingameScreen.setActiveTable(yesNoTable);
                }
            }
        );

        // Orders rows by ascending PartyRank ordinal, so ranks declared earlier in the enum are
        // listed first. Equal ranks return 0, and because Collections.sort is stable they keep
        // their insertion order.
        partyMemberButtonComparator = (a, b) ->
        {
            PartyRank rank1 = a.getPartyMember().getPartyRank();
            PartyRank rank2 = b.getPartyMember().getPartyRank();

            if (rank1.ordinal() > rank2.ordinal())
            {
                return 1;
            }
            else if (rank1.ordinal() == rank2.ordinal())
            {
                return 0;
            }
            else
            {
                return -1;
            }
        };
    }

    void registerUIEventHandlers(UIEventService uiEventService, MirageGame mirageGame)
    {
        uiEventService.registerHandler(MyPartyInviteReceivedUIEvent.class, (UIEventHandler<MyPartyInviteReceivedUIEvent>) event -> addPartyInvite(event.getPartyInvitation()));

        // Joining replaces any earlier state. leaveParty clears both lists and refreshes the
        // overview, and then both lists are filled from the members and invitations carried by the
        // event.
        uiEventService.registerHandler(JoinedPartyUIEvent.class, (UIEventHandler<JoinedPartyUIEvent>) event ->
        {
            leaveParty();

            for (PartyMember partyMember : event.getPartyMembers())
            {
                addPartyMember(partyMember);
            }

            for (PartyInvitation partyInvitation : event.getPartyInvitations())
            {
                addPartyInvite(partyInvitation);
            }
        });

        uiEventService.registerHandler(PartyInviteRejectedUIEvent.class, (UIEventHandler<PartyInviteRejectedUIEvent>) event -> removePartyInvite(event.getPartyInvitation()));

        uiEventService.registerHandler(LeftPartyUIEvent.class, (UIEventHandler<LeftPartyUIEvent>) event -> leaveParty());

        uiEventService.registerHandler(PlayerLeftPartyUIEvent.class, (UIEventHandler<PlayerLeftPartyUIEvent>) event -> removePartyMember(event.getPartyMember()));

        // An accepted invite moves the hero from the invited list to the member list.
        uiEventService.registerHandler(PlayerJoinedPartyUIEvent.class, (UIEventHandler<PlayerJoinedPartyUIEvent>) event ->
        {
            addPartyMember(event.getPartyMember());
            removePartyInvite(event.getPartyInvitation());
        });

        // Status changes are routed to the matching row by hero id.
        uiEventService.registerHandler(PartyMemberConnectionStatusUIEvent.class, (UIEventHandler<PartyMemberConnectionStatusUIEvent>) event -> setPartyMemberConnectionStatus(event.getPartyMemberId(), event.getConnectionStatus()));

        // A rank change can alter every row's badge and buttons as well as the sort order, so all
        // rows are re-evaluated before the list is rebuilt.
        uiEventService.registerHandler(PartyMemberRankChangedUIEvent.class, (UIEventHandler<PartyMemberRankChangedUIEvent>) event -> this.partyMemberRankChanged());
    }

    @Override
    void layout(boolean landscape)
    {
        // Only the title background depends on orientation.
        if (landscape)
        {
            partyTitle.setBackground("translucent-pane-top-bottom-border");
        }
        else
        {
            partyTitle.setBackground("translucent-pane-bottom-border");
        }
    }

    /**
     * Clears both lists and tables, then refreshes PartyOverviewTable, which re-checks isInParty
     * and shows the matching view.
     */
    private void leaveParty()
    {
        membersTable.clear();
        partyMemberButtons.clear();

        invitesTable.clear();
        partyInviteButtons.clear();

        ingameScreen.getAndroidCharacterTable().getPartyOverviewTable().refresh();
    }

    /**
     * Updates only the first row whose hero id matches; if no row matches, nothing changes.
     */
    private void setPartyMemberConnectionStatus(int heroId, ConnectionStatus connectionStatus)
    {
        for (PartyMemberButton button : partyMemberButtons)
        {
            if (button.getPartyMember().getHeroDescriptor().getHeroId() == heroId)
            {
                button.setConnectionStatus(connectionStatus);

                break;
            }
        }
    }

    private void partyMemberRankChanged()
    {
        for (PartyMemberButton button : partyMemberButtons)
        {
            button.evaluateState();
        }

        this.refreshMemberList();
    }

    /**
     * Null invitations are ignored. Otherwise the button is stored and appended straight to
     * invitesTable, since invites are not sorted.
     */
    private void addPartyInvite(PartyInvitation partyInvitation)
    {
        if (null == partyInvitation)
        {
            return;
        }

        MyPartyInviteButton button = new MyPartyInviteButton(getSkin(), mirageGame, partyInvitation);

        if (partyInviteButtons.contains(button))
        {
            return;
        }

        partyInviteButtons.add(button);

        addPartyInviteButton(button);
    }

    private void addPartyInviteButton(MyPartyInviteButton button)
    {
        invitesTable.add(button).expandX().fillX().padBottom(10.0f).row();
    }

    /**
     * Removes the first stored button whose invitation equals the given one, then rebuilds
     * invitesTable from the list. A null invitation or one with no match leaves everything
     * unchanged.
     */
    private void removePartyInvite(PartyInvitation partyInvitation)
    {
        if (null == partyInvitation)
        {
            return;
        }

        MyPartyInviteButton button = null;

        for (MyPartyInviteButton currentButton : partyInviteButtons)
        {
            if (currentButton.getPartyInvitation().equals(partyInvitation))
            {
                button = currentButton;

                break;
            }
        }

        if (null == button)
        {
            return;
        }

        partyInviteButtons.remove(button);

        refreshInviteList();
    }

    private void refreshInviteList()
    {
        invitesTable.clear();

        for (MyPartyInviteButton button : partyInviteButtons)
        {
            addPartyInviteButton(button);
        }
    }

    /**
     * Unlike invites, members go through refreshMemberList, so the new row lands in rank order and
     * the bonus label and actions row update.
     */
    private void addPartyMember(PartyMember partyMember)
    {
        if (null == partyMember)
        {
            return;
        }

        PartyMemberButton button = new PartyMemberButton(getSkin(), mirageGame, partyMember);

        if (partyMemberButtons.contains(button))
        {
            return;
        }

        partyMemberButtons.add(button);

        refreshMemberList();
    }

    private void addPartyMemberButton(PartyMemberButton button)
    {
        membersTable.add(button).expandX().fillX().padBottom(10.0f).row();
    }

    /**
     * Matches each row's member with PartyMember.equals; the first match is removed and the list
     * is rebuilt.
     */
    private void removePartyMember(PartyMember playerPartyMember)
    {
        if (null == playerPartyMember)
        {
            return;
        }

        PartyMemberButton button = null;

        for (PartyMemberButton currentButton : partyMemberButtons)
        {
            if (currentButton.getPartyMember().equals(playerPartyMember))
            {
                button = currentButton;

                break;
            }
        }

        if (null == button)
        {
            return;
        }

        partyMemberButtons.remove(button);

        refreshMemberList();
    }

    /**
     * Rebuilds the members table from scratch: sorted rows first, then the bonus label, then an
     * actions row for the local player.
     */
    private void refreshMemberList()
    {
        membersTable.clear();

        // sort by party rank before adding
        Collections.sort(partyMemberButtons, partyMemberButtonComparator);

        for (PartyMemberButton button : partyMemberButtons)
        {
            addPartyMemberButton(button);
        }

        // Two percent for each member besides the local player: 4 rows give (4 - 1) * 2 = 6%, and
        // 6 rows give 10%.
        maxExpBonusLabel.setText(((partyMemberButtons.size() - 1) * 2) + "%");

        // Without the local player's own entry the actions row is never added, so neither Leave
        // nor Invite appears.
        PartyMember clientPartyMember = this.clientPartyService.getPartyMembers().get(this.clientPartyService.getPlayerId());

        if (null == clientPartyMember)
        {
            return;
        }

        Table actionsTable = new Table();
        // Re-adding the shared leavePartyButton to a new table works because scene2d detaches an
        // actor from its old parent when it is added elsewhere.
        actionsTable.add(leavePartyButton).size(120.0f, 50.0f);

        membersTable.add(actionsTable).padBottom(10.0f).right();

        // Only the leader sees Invite, and only while fewer than 6 members are listed; at 6 rows
        // the bonus label reads 10%.
        if ((clientPartyMember.getPartyRank() == PartyRank.LEADER) && (partyMemberButtons.size() < 6))
        {
            actionsTable.add(inviteToPartyButton).height(50.0f).width(120.0f).padLeft(10.0f).right();
        }
    }
}
