/*
 * Keeps a party screen in step with party messages: members and pending invitations live in two
 * lists that mirror two tables, and each handler edits a list and then rebuilds or appends the
 * matching table rows. loadData maps each message type to the add, remove, clear or update
 * helpers. Those helpers rely on the tables, lists and comparator that initUi creates. Every
 * member change goes through refreshView, which re-sorts members by rank, recomputes the
 * experience bonus and places the leave and invite buttons. A full refresh clears both lists and
 * then replays the members and invitations it carries.
 */
package app.ui.creature;

import GaldaVio.EventListener;

import app.ClientGame;
import app.ferry.widget.PaddedTextButton;
import app.item.type.ConnectionState;
import app.item.type.PartyMemberRank;
import app.combat2.ConfirmDialog;
import app.combat2.SidebarPanel;
import app.input.base.GameScreen;
import dortaRix.RemovePlayerFromPartyRequest;
import app.party.model.PartyInvitation;
import app.party.model.PartyInvitationDetails;
import app.state.ConnectionStateHolder;
import app.state.EmptyStateHolder;
import app.state.MemberStateHolder;
import app.state.SetStateHolder;
import app.state.SingleTypeHolder;
import app.state.TypeDescriptorHolder;
import app.state.TypeInfoHolder;
import app.state.TypeRefHolder;
import client.ui.widget.HeaderPanel;
import game.util.EventManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class PartyPanel extends BasePanel {

    /**
     * Rebuilt from memberList on each refreshView, so its rows are the sorted members followed by
     * one row holding the buttons.
     */
    private Table memberTable;
    /**
     * Holds the invitation rows; addInvitation rejects duplicates through contains, so a duplicate
     * is whatever CreatureListItemCompact equality says it is.
     */
    private ArrayList<CreatureListItemCompact> invitedList;
    private ArrayList<PartyMemberRow> memberList;
    private Table invitedTable;
    private HeaderPanel headerBar;
    /**
     * Created in initUi and used by refreshView to sort memberList in place.
     */
    private Comparator<PartyMemberRow> memberComparator;
    private TextButton inviteButton;
    private TextButton leaveButton;
    private Label bonusLabel;

    public PartyPanel(final Stage stage, final GameScreen controller, final Skin skin, final ClientGame session) {
        super(stage, controller, skin, session);
    }

    @Override
    void loadData(EventManager eventManager, ClientGame context) {
        // A single new invitation is appended without rebuilding the invited table.
        eventManager.register(TypeRefHolder.class, (EventListener<TypeRefHolder>) typeRef -> addInvitation(typeRef.getTypeRef()));
        eventManager.register(SetStateHolder.class, (EventListener<SetStateHolder>) message -> {
            // clearParty also clicks the sidebar's world map button, so every full refresh switches to
            // that view too.
            clearParty();
            for (PartyInvitationDetails type : message.getTypeSet()) {
                addMember(type);
            }
            for (PartyInvitation ref : message.getReferenceSet()) {
                addInvitation(ref);
            }
        });
        eventManager.register(SingleTypeHolder.class, (EventListener<SingleTypeHolder>) message -> removeInvitation(message.getSingleType()));
        eventManager.register(EmptyStateHolder.class, (EventListener<EmptyStateHolder>) message -> clearParty());
        eventManager.register(TypeInfoHolder.class, (EventListener<TypeInfoHolder>) message -> removeMember(message.getTypeInfo()));
        // A member joining arrives with its invitation, so the member is added and the matching
        // invitation row is dropped in one step.
        eventManager.register(TypeDescriptorHolder.class, (EventListener<TypeDescriptorHolder>) message -> {
            addMember(message.getTypeConfig());
            removeInvitation(message.getDescriptor());
        });
        // Only the connection state of the matching row changes; the member table is neither
        // re-sorted nor rebuilt here.
        eventManager.register(ConnectionStateHolder.class, (EventListener<ConnectionStateHolder>) message -> updateMember(message.getConnectionId(), message.getConnectionState()));
        eventManager.register(MemberStateHolder.class, (EventListener<MemberStateHolder>) message -> refreshMembers());
    }

    @Override
    void initUi(GameScreen controller, I18NBundle locale, Skin skin, ClientGame session) {
        headerBar = new HeaderPanel(locale.get("my_party"), skin);

        Label myPartyDescriptionLabel = new Label(locale.format("my_party_description", 5, 25), skin);
        myPartyDescriptionLabel.setWrap(true);
        Label experienceLabel = new Label(locale.get("experience_bonus") + ":", skin);
        experienceLabel.setColor(Color.SKY);
        // Shows 0% until the first refreshView replaces it.
        bonusLabel = new Label("0%", skin);
        bonusLabel.setColor(Color.GOLD);

        Table experienceTable = new Table();
        experienceTable.add(experienceLabel).right().padRight(10);
        experienceTable.add(bonusLabel).left();
        experienceTable.add().left();

        memberTable = new Table();
        memberList = new ArrayList<>();

        Label invitedDescriptionLabel = new Label(locale.get("no_players_invited_description"), skin);
        invitedDescriptionLabel.setWrap(true);

        invitedTable = new Table();
        invitedList = new ArrayList<>();

        Table holderTable = new Table();
        holderTable.top();
        holderTable.add(headerBar).padBottom(10).expandX().fillX().row();
        holderTable.add(myPartyDescriptionLabel).expandX().fillX().padLeft(10).padRight(10).padBottom(10).row();
        holderTable.add(experienceTable).expandX().fillX().padLeft(10).padRight(10).padBottom(15).row();
        holderTable.add(memberTable).padLeft(10).padRight(10).expandX().fillX().row();
        holderTable.add(new HeaderPanel(locale.get("invited_heroes"), skin)).padTop(5).expandX().fillX().left().row();
        holderTable.add(invitedDescriptionLabel).expandX().fillX().padTop(10).padLeft(10).padRight(10).padBottom(5).row();
        holderTable.add(invitedTable).pad(10).expandX().fillX();

        ScrollPane scroller = new ScrollPane(holderTable, skin, "android");
        // Horizontal scrolling is off and vertical scrolling is on, so wrapped labels grow
        // downward instead of widening the pane.
        scroller.setScrollingDisabled(true, false);
        add(scroller).expand().fill();

        inviteButton = new PaddedTextButton(locale.get("invite_dots"), skin);
        inviteButton.setColor(Color.GREEN);
        inviteButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The invite button opens InvitePanel, and setParty receives the sidebar panel;
                // whatever setParty returns becomes the active table.
                controller.setActiveTable(controller.getTable(InvitePanel.class).setParty(controller.getTable(SidebarPanel.class)));
            }
        });

        leaveButton = new PaddedTextButton(locale.get("leave"), skin);
        leaveButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameScreen lobby = session.getGameScreen();
                // Leaving is confirmed first: the removal request runs only from the dialog's
                // accept callback, and the sidebar panel is handed to show.
                lobby.setActiveTable(lobby.getTable(ConfirmDialog.class)
                        .show(locale.get("leave_party"), locale.get("are_you_sure_you_wish_to_leave_the_party_question"), lobby.getTable(SidebarPanel.class), () -> {
                            // Asks the server to remove the local hero, identified by the hero id
                            // in the session's player data.
                            session.navigateTo(session.getService(RemovePlayerFromPartyRequest.class).setHeroId(session.getPlayerData().getHeroId()));
                            event.handle();
                        }));
            }
        });

        // Sorts by ascending rank ordinal. Equal ranks return 0, and Collections.sort is stable,
        // so members of the same rank keep their arrival order.
        memberComparator = (a, b) -> {

            PartyMemberRank aStatus = a.getMember().getStatus();
            PartyMemberRank bStatus = b.getMember().getStatus();

            if (aStatus.ordinal() > bStatus.ordinal()) {
                return 1;
            } else if (aStatus.ordinal() == bStatus.ordinal()) {
                return 0;
            }

            return -1;
        };
    }

    private void refreshView() {
        // The table is emptied and refilled because rows can only be reordered by adding them
        // again in sorted order.
        memberTable.clear();
        Collections.sort(memberList, memberComparator);
        for (PartyMemberRow memberRow : memberList) {
            addMemberRow(memberRow);
        }

        // Each member after the first adds 5%: three members give (3 - 1) * 5 = 10%. An empty list
        // would show -5%.
        bonusLabel.setText(((memberList.size() - 1) * 5) + "%");

        // Buttons are shown only when the local player is in the session's member map; if the
        // lookup returns null, the buttons are left out.
        PartyInvitationDetails player = (PartyInvitationDetails) session.getMembers().get(session.getLocalPlayerId());

        if (player != null) {

            // A new button table is made on each refresh and added after the member rows, so the
            // next memberTable.clear() removes it.
            Table buttonTable = new Table();
            buttonTable.add(leaveButton);
            memberTable.add(buttonTable).padBottom(10f).right();

            if (player.getStatus() == PartyMemberRank.LEADER) {

                // Only a leader sees the invite button, and only while there are fewer than 6
                // members: with 5 members it shows, with 6 it does not.
                if (memberList.size() < 6) {
                    buttonTable.add(inviteButton).padLeft(10f).right();
                }
            }
        }
    }

    /**
     * Picks the header drawable from the flag: a top-and-bottom border when true, a bottom border
     * only when false.
     */
    void setHeaderBackground(boolean started) {
        if (started) {
            headerBar.setBackground("translucent-pane-top-bottom-border");
        } else {
            headerBar.setBackground("translucent-pane-bottom-border");
        }
    }

    private void addInvitedRow(CreatureListItemCompact row) {
        invitedTable.add(row).expandX().fillX().padBottom(10).row();
    }

    private void addMemberRow(PartyMemberRow row) {
        memberTable.add(row).expandX().fillX().padBottom(10).row();
    }

    /**
     * A null reference or one with no matching row is ignored. Matching compares each row's
     * context with equals, and only the first match is removed.
     */
    private void removeInvitation(PartyInvitation ref) {

        if (ref == null) {
            return;
        }

        CreatureListItemCompact invitedRow = null;
        for (CreatureListItemCompact row : invitedList) {
            if (row.getContext().equals(ref)) {
                invitedRow = row;
                break;
            }
        }

        if (invitedRow == null) {
            return;
        }

        invitedList.remove(invitedRow);

        refreshInvitedTable();
    }

    /**
     * The removed row was dropped only from the list, so every remaining invitation row is added
     * again.
     */
    private void refreshInvitedTable() {
        invitedTable.clear();
        for (CreatureListItemCompact row : invitedList) {
            addInvitedRow(row);
        }
    }

    /**
     * Empties both lists and both tables, then fires the sidebar's world map button.
     */
    private void clearParty() {
        memberTable.clear();
        memberList.clear();
        invitedTable.clear();
        invitedList.clear();

        screen.getTable(SidebarPanel.class).getWorldMapButton().fire(new ChangeListener.ChangeEvent());
    }

    /**
     * Each row refreshes its own content first, then the table is re-sorted and rebuilt, because a
     * refreshed rank can change the order.
     */
    private void refreshMembers() {
        for (PartyMemberRow memberRow : memberList) {
            memberRow.refresh();
        }
        refreshView();
    }

    /**
     * A null member or one with no matching row is ignored. The first row whose member equals the
     * given one is dropped, and the view is rebuilt.
     */
    private void removeMember(PartyInvitationDetails type) {

        if (type == null) {
            return;
        }

        PartyMemberRow row = null;
        for (PartyMemberRow r : memberList) {
            if (r.getMember().equals(type)) {
                row = r;
                break;
            }
        }

        if (row == null) {
            return;
        }

        memberList.remove(row);
        refreshView();
    }

    private void updateMember(int connectionId, ConnectionState connectionState) {

        for (PartyMemberRow row : memberList) {
            // The connection id is compared with the member descriptor's hero id, and the loop
            // stops at the first match.
            if (row.getMember().getDescriptor().getHeroId() == connectionId) {
                row.setStatus(connectionState);
                break;
            }
        }
    }

    private void addInvitation(PartyInvitation ref) {

        if (ref == null) {
            return;
        }

        // The row is built before the duplicate check so that contains can compare it with the
        // existing rows; a duplicate is simply discarded.
        CreatureListItemCompact creatureRow = new CreatureListItemCompact(getSkin(), host, ref);

        if (invitedList.contains(creatureRow)) {
            return;
        }

        invitedList.add(creatureRow);

        addInvitedRow(creatureRow);
    }

    private void addMember(PartyInvitationDetails type) {

        if (type == null) {
            return;
        }

        // Built first for the same duplicate check as addInvitation. A new member triggers a full
        // refreshView so that it is sorted into place and the bonus and buttons update.
        PartyMemberRow row = new PartyMemberRow(getSkin(), host, type);

        if (memberList.contains(row)) {
            return;
        }

        memberList.add(row);

        refreshView();
    }
}
