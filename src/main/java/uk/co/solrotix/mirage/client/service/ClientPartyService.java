/*
 * Holds the client's view of party state: the current party id, members and outstanding invitees
 * keyed by hero id, and invitations addressed to this player. It mirrors every change into chat
 * notices, on-screen notifications, UI events and a PartyRenderFlagComponent on the matching
 * creature entity. The handlers for joins, leaves, invitations, rejections, rank and connection
 * changes update the tables first and then fire the matching UI event. The can* queries read the
 * same tables to decide what actions to offer. A party id of -1 means no party, and leaveParty
 * returns everything to that state.
 */
package uk.co.solrotix.mirage.client.service;

import com.badlogic.ashley.core.Entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.PartyRenderFlagComponent;
import uk.co.solrotix.mirage.client.ui.event.impl.party.JoinedPartyUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.party.LeftPartyUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.party.MyPartyInviteReceivedUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.party.NewPartyInviteReceivedUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.party.PartyInviteRejectedUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.party.PartyMemberConnectionStatusUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.party.PartyMemberRankChangedUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.party.PlayerJoinedPartyUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.party.PlayerLeftPartyUIEvent;
import uk.co.solrotix.mirage.client.ui.ingame.table.chat.ChatGameTable;
import uk.co.solrotix.mirage.shared.network.dto.descriptor.HeroDescriptor;
import uk.co.solrotix.mirage.shared.network.dto.party.PartyInvitation;
import uk.co.solrotix.mirage.shared.network.dto.party.PartyMember;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;
import uk.co.solrotix.mirage.shared.statics.ChatMessageType;
import uk.co.solrotix.mirage.shared.statics.ClientPartyRenderStatus;
import uk.co.solrotix.mirage.shared.statics.ConnectionStatus;
import uk.co.solrotix.mirage.shared.statics.PartyRank;

public class ClientPartyService
{
    private static final Logger log = LoggerFactory.getLogger(ClientPartyService.class);

    private final MirageGame mirageGame;
    private final UIEventService uiEventService;

    private int playerId;
    private int partyId;
    /**
     * Keyed by hero id, which is also the id used to find the creature entity in the engine. The
     * rank checks look up this.playerId here, so while in a party the player's own entry is
     * expected to be present.
     */
    private final Hashtable<Integer, PartyMember> partyMembers;
    /**
     * Players invited into our party, keyed by the invitee's hero id.
     */
    private final Hashtable<Integer, PartyInvitation> partyInvitations;
    /**
     * Invitations sent to this player; filled only while not in a party, and searched by the
     * inviting leader's hero id.
     */
    private final List<PartyInvitation> myPartyInvitations;

    public void setPlayerId(int playerId)
    {
        this.playerId = playerId;
    }

    public int getPlayerId()
    {
        return playerId;
    }

    public Hashtable<Integer, PartyMember> getPartyMembers()
    {
        return partyMembers;
    }

    public Hashtable<Integer, PartyInvitation> getPartyInvitations()
    {
        return partyInvitations;
    }

    public List<PartyInvitation> getMyPartyInvitations()
    {
        return myPartyInvitations;
    }

    public ClientPartyService(MirageGame mirageGame)
    {
        this.mirageGame = mirageGame;
        this.uiEventService = mirageGame.getUiEventService();

        // -1 marks "unset" for both ids; isInParty tests partyId against it.
        this.playerId = -1;
        this.partyId = -1;
        this.partyMembers = new Hashtable<Integer, PartyMember>();
        this.partyInvitations = new Hashtable<Integer, PartyInvitation>();
        this.myPartyInvitations = new ArrayList<PartyInvitation>();
    }

    public boolean isInParty()
    {
        return this.partyId != -1;
    }

    /**
     * The parameters shadow the fields, so the loops read the server-sent sets and write into
     * this.partyMembers and this.partyInvitations. Because leaveParty runs first, any invitations
     * this player had received are dropped and the party chatroom is removed before being added
     * again.
     */
    public void joinedParty(int partyId, HashSet<PartyMember> partyMembers, HashSet<PartyInvitation> partyInvitations)
    {
        // in case we are already in a party
        leaveParty();

        this.partyId = partyId;

        ChatGameTable chatGameTable = mirageGame.getIngameScreen().getChatGameTable();

        ChatChannel prevActiveChatChannel = chatGameTable.getActiveChatChannel();
        // Keeps the player's active channel unless it was whisper, which is moved to map chat; for
        // example WHISPER_CHAT becomes MAP, while MAP stays MAP.
        ChatChannel newActiveChatChannel = prevActiveChatChannel == ChatChannel.WHISPER_CHAT ? ChatChannel.MAP : prevActiveChatChannel;
        chatGameTable.addChatroom(ChatChannel.PARTY_CHAT);
        chatGameTable.setActiveChannel(newActiveChatChannel, false);
        chatGameTable.addNotification(ChatChannel.PARTY_CHAT, "You joined the party.", ChatMessageType.INFO_NOTIFICATION);

        for(PartyMember partyMember : partyMembers)
        {
            int creatureId = partyMember.getHeroDescriptor().getHeroId();
            this.partyMembers.put(creatureId, partyMember);

            // Leaders and members get different render statuses; a creature not currently in the
            // engine simply gets no flag.
            if(partyMember.getPartyRank() == PartyRank.LEADER)
            {
                setClientPartyRenderStatus(ClientPartyRenderStatus.IS_LEADER, creatureId);
            }
            else
            {
                setClientPartyRenderStatus(ClientPartyRenderStatus.IS_MEMBER, creatureId);
            }
        }

        for(PartyInvitation partyInvitation : partyInvitations)
        {
            int creatureId = partyInvitation.getHeroDescriptor().getHeroId();
            this.partyInvitations.put(creatureId, partyInvitation);
            setClientPartyRenderStatus(ClientPartyRenderStatus.HAS_BEEN_INVITED, creatureId);
        }

        // The event carries the original sets passed in, not the service's tables.
        uiEventService.getInstance(JoinedPartyUIEvent.class).build(partyId, partyMembers, partyInvitations).fire();
    }

    public void partyInvitationReceived(PartyInvitation partyInvitation)
    {
        // Three cases follow: an invite issued by our own party, an invite addressed to us while
        // partyless, or anything else, which is only logged.
        int invitedPlayer = partyInvitation.getHeroDescriptor().getHeroId();

        if(isInParty() && partyInvitation.getPartyId() == this.partyId)
        {
            // We are in this party and someone has been invited
            partyInvitations.put(invitedPlayer, partyInvitation);
            setClientPartyRenderStatus(ClientPartyRenderStatus.HAS_BEEN_INVITED, invitedPlayer);
            uiEventService.getInstance(MyPartyInviteReceivedUIEvent.class).build(partyInvitation).fire();
        }
        else if(isInParty() == false && invitedPlayer == mirageGame.getPlayerData().getHeroId())
        {
            // We have been invited
            myPartyInvitations.add(partyInvitation);
            // The flag goes on the inviting leader's entity, not on ours, so players can see who
            // invited them.
            setClientPartyRenderStatus(ClientPartyRenderStatus.HAS_INVITED_US, partyInvitation.getLeaderWhoInvited().getHeroDescriptor().getHeroId());
            uiEventService.getInstance(NewPartyInviteReceivedUIEvent.class).build(partyInvitation).fire();

            mirageGame.getIngameScreen().getMainGameTable().getOnscreenNotificationButton().partyInvite(partyInvitation);
        }
        else
        {
            log.warn("Received invitation but we aren't that party or it isn't for us... [{}]", partyInvitation);
        }
    }

    public void partyInvitationRejected(PartyInvitation partyInvitation)
    {
        // The invitee's flag is cleared before the branch, so even a rejection that falls into the
        // logged case below loses its flag.
        int rejectionCreatureId = partyInvitation.getHeroDescriptor().getHeroId();
        clearPartyRenderFlagComponent(rejectionCreatureId);

        if(isInParty() && partyInvitation.getPartyId() == this.partyId)
        {
            partyInvitations.remove(rejectionCreatureId);
            clearPartyRenderFlagComponent(rejectionCreatureId);
        }
        else if(isInParty() == false && rejectionCreatureId == mirageGame.getPlayerData().getHeroId())
        {
            // Removal matches by equals on PartyInvitation. The inviting leader's flag is then
            // cleared, since that leader no longer has an open invite to us.
            myPartyInvitations.remove(partyInvitation);
            int leaderWhoInvitedCreatureId = partyInvitation.getLeaderWhoInvited().getHeroDescriptor().getHeroId();
            clearPartyRenderFlagComponent(leaderWhoInvitedCreatureId);
        }
        else
        {
            log.warn("Received invitation rejection but we aren't that party or it isn't for us... [{}]", partyInvitation);
            // Returning here means unmatched rejections fire no UI event.
            return;
        }

        uiEventService.getInstance(PartyInviteRejectedUIEvent.class).build(partyInvitation).fire();
    }

    public void playerLeftParty(int partyId, PartyMember partyMember)
    {
        // Ignores leave events when not in a party or when they name another party.
        if(this.partyId == -1 || this.partyId != partyId)
        {
            log.warn("Received playerLeftParty event [{}] for a different party [{}]", partyMember, partyId);
            return;
        }

        // Our own departure tears down all local state instead of removing a single entry.
        if(this.playerId == partyMember.getHeroDescriptor().getHeroId())
        {
            leaveParty();
            uiEventService.getInstance(LeftPartyUIEvent.class).fire();
        }
        else
        {
            int creatureId = partyMember.getHeroDescriptor().getHeroId();
            this.partyMembers.remove(creatureId);
            clearPartyRenderFlagComponent(creatureId);

            mirageGame.getIngameScreen().getChatGameTable().addNotification(ChatChannel.PARTY_CHAT,
                    partyMember.getHeroDescriptor().getHeroName() + " left the party.",
                    ChatMessageType.INFO_NOTIFICATION);

            uiEventService.getInstance(PlayerLeftPartyUIEvent.class).build(partyMember).fire();

            mirageGame.getIngameScreen().getMainGameTable().getOnscreenNotificationButton().leftParty(partyMember.getHeroDescriptor());
        }
    }

    public void playerJoinedParty(int partyId, PartyMember partyMember)
    {
        if(this.partyId == -1 || this.partyId != partyId)
        {
            log.warn("Received PlayerJoinedParty event [{}] for a different party [{}]", partyMember, partyId);
            return;
        }

        int creatureId = partyMember.getHeroDescriptor().getHeroId();
        this.partyMembers.put(creatureId, partyMember);
        setClientPartyRenderStatus(ClientPartyRenderStatus.IS_MEMBER, creatureId);

        // The pending invitation is dropped once the invitee joins. It is null if none was
        // recorded and is passed to the event as is.
        PartyInvitation partyInvitation = this.partyInvitations.remove(creatureId);

        mirageGame.getIngameScreen().getChatGameTable().addNotification(ChatChannel.PARTY_CHAT,
                partyMember.getHeroDescriptor().getHeroName() + " joined the party.",
                ChatMessageType.INFO_NOTIFICATION);

        uiEventService.getInstance(PlayerJoinedPartyUIEvent.class).build(partyInvitation, partyMember).fire();

        mirageGame.getIngameScreen().getMainGameTable().getOnscreenNotificationButton().joinedParty(partyMember.getHeroDescriptor());
    }

    /**
     * Updates for ids not in the member table are ignored without any event.
     */
    public void partyMemberConnectionStatus(int partyMemberId, ConnectionStatus connectionStatus)
    {
        PartyMember partyMember = this.partyMembers.get(partyMemberId);
        if(partyMember == null)
        {
            return;
        }

        partyMember.setConnectionStatus(connectionStatus);

        uiEventService.getInstance(PartyMemberConnectionStatusUIEvent.class).build(partyMemberId, connectionStatus).fire();
    }

    public void partyMemberRankChanged(int partyMemberId, PartyRank partyRank)
    {
        PartyMember partyMember = this.partyMembers.get(partyMemberId);
        if(partyMember == null)
        {
            return;
        }

        partyMember.setPartyRank(partyRank);
        // Only the named member's flag changes; no other member's rank or flag is touched here.
        if(partyRank == PartyRank.LEADER)
        {
            setClientPartyRenderStatus(ClientPartyRenderStatus.IS_LEADER, partyMemberId);
            String partyMemberName = partyMember.getHeroDescriptor().getHeroName() + " is";
            // Example: if member 12 becomes leader and playerId is 12, the notice reads "You are
            // now the party leader."; otherwise it is the hero name followed by "is now the party
            // leader.".
            partyMemberName = partyMemberId == this.playerId ? "You are" : partyMemberName;
            mirageGame.getIngameScreen().getChatGameTable().addNotification(ChatChannel.PARTY_CHAT, partyMemberName + " now the party leader.", ChatMessageType.INFO_NOTIFICATION);
        }
        else
        {
            setClientPartyRenderStatus(ClientPartyRenderStatus.IS_MEMBER, partyMemberId);
        }

        uiEventService.getInstance(PartyMemberRankChangedUIEvent.class).build(partyMemberId, partyRank).fire();
    }

    /**
     * Flags live on entities and are skipped when the entity is absent, so this reapplies the
     * right status when a creature appears on the map. Membership wins and returns early. A
     * creature that both has a pending invite and has invited us gets HAS_INVITED_US, because it
     * is loaded last.
     */
    public void checkNewCreatureOnMapPartyStatus(int creatureId)
    {
        if(this.partyMembers.containsKey(creatureId))
        {
            if(this.partyMembers.get(creatureId).getPartyRank() == PartyRank.LEADER)
            {
                setClientPartyRenderStatus(ClientPartyRenderStatus.IS_LEADER, creatureId);
            }
            else
            {
                setClientPartyRenderStatus(ClientPartyRenderStatus.IS_MEMBER, creatureId);
            }

            return;
        }

        if(this.partyInvitations.containsKey(creatureId))
        {
            setClientPartyRenderStatus(ClientPartyRenderStatus.HAS_BEEN_INVITED, creatureId);
        }

        for(int i = 0; i < myPartyInvitations.size(); i++)
        {
            if(myPartyInvitations.get(i).getLeaderWhoInvited().getHeroDescriptor().getHeroId() == creatureId)
            {
                setClientPartyRenderStatus(ClientPartyRenderStatus.HAS_INVITED_US, creatureId);
            }
        }
    }

    /**
     * The checks run in order. A pending invite to that player gives false, and so does an invite
     * they sent us. When not in a party any other player can be invited. A non-leader member
     * cannot invite, and a leader can invite anyone not already a member. For example, a leader
     * asking about an existing member gets false.
     */
    public boolean canInvitePlayer(int playerId)
    {
        if(this.partyInvitations.containsKey(playerId)) return false;

        for(PartyInvitation myPartyInvitation : this.myPartyInvitations)
        {
            if(myPartyInvitation.getLeaderWhoInvited().getHeroDescriptor().getHeroId() == playerId)
            {
                return false;
            }
        }

        if(isInParty() == false)
        {
            return true;
        }
        else if(this.partyMembers.get(this.playerId).getPartyRank() != PartyRank.LEADER)
        {
            return false;
        }

        return this.partyMembers.containsKey(playerId) == false;
    }

    /**
     * True only for a leader asking about a player with a pending invite from our party.
     */
    public boolean canUninvitePlayer(int playerId)
    {
        if(isInParty() == false) return false;

        if(this.partyInvitations.containsKey(playerId) == false)
        {
            return false;
        }
        else if(this.partyMembers.get(this.playerId).getPartyRank() != PartyRank.LEADER)
        {
            return false;
        }

        return true;
    }

    /**
     * True only for a leader asking about an id in the member table.
     */
    public boolean canKickPlayer(int playerId)
    {
        if(isInParty() == false) return false;

        if(this.partyMembers.containsKey(playerId) == false)
        {
            return false;
        }
        else if(this.partyMembers.get(this.playerId).getPartyRank() != PartyRank.LEADER)
        {
            return false;
        }

        return true;
    }

    /**
     * True if any received invitation was sent by that creature.
     */
    public boolean canAcceptInviteFrom(int sourceCreatureId)
    {
        for(PartyInvitation myPartyInvitation : this.myPartyInvitations)
        {
            if(myPartyInvitation.getLeaderWhoInvited().getHeroDescriptor().getHeroId() == sourceCreatureId)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the first received invitation from that leader, or null if there is none.
     */
    public PartyInvitation getMyPartyInvitationForLeaderId(int leaderId)
    {
        for(PartyInvitation myPartyInvitation : this.myPartyInvitations)
        {
            if(myPartyInvitation.getLeaderWhoInvited().getHeroDescriptor().getHeroId() == leaderId)
            {
                return myPartyInvitation;
            }
        }

        return null;
    }

    public boolean isInOurParty(int playerId)
    {
        return this.partyMembers.containsKey(playerId);
    }

    /**
     * Flags are cleared before the tables, because the ids in the tables are the only way to find
     * the flagged entities. Members, our invitees and leaders who invited us are all unflagged. No
     * UI event is fired here; callers fire their own.
     */
    public void leaveParty()
    {
        Set<Integer> currentPartyMembers = this.partyMembers.keySet();
        for(Integer partyMember : currentPartyMembers)
        {
            clearPartyRenderFlagComponent(partyMember);
        }

        Set<Integer> currentPartyInvitations = this.partyInvitations.keySet();
        for(Integer partyInvitation : currentPartyInvitations)
        {
            clearPartyRenderFlagComponent(partyInvitation);
        }

        for(PartyInvitation myPartyInvitation : this.myPartyInvitations)
        {
            int leaderId = myPartyInvitation.getLeaderWhoInvited().getHeroDescriptor().getHeroId();
            clearPartyRenderFlagComponent(leaderId);
        }

        this.partyId = -1;

        mirageGame.getIngameScreen().getChatGameTable().removeChatroom(ChatChannel.PARTY_CHAT);
        this.partyMembers.clear();
        this.partyInvitations.clear();
        this.myPartyInvitations.clear();
    }

    /**
     * Case-insensitive name match returning the first matching hero id; -1 when not in a party or
     * when no member matches.
     */
    public int getPartyMemberCreatureIdByName(String creatureName)
    {
        if(isInParty() == false)
        {
            return -1;
        }

        Collection<PartyMember> allPartyMembers = this.partyMembers.values();
        for(PartyMember partyMember : allPartyMembers)
        {
            HeroDescriptor heroDescriptor = partyMember.getHeroDescriptor();
            if(heroDescriptor.getHeroName().equalsIgnoreCase(creatureName))
            {
                return heroDescriptor.getHeroId();
            }
        }

        return -1;
    }

    /**
     * A creature that is not loaded in the engine has no entity, so there is nothing to clear.
     */
    private void clearPartyRenderFlagComponent(int creatureId)
    {
        IngameEngine ingameEngine = mirageGame.getIngameEngine();
        Entity entity = ingameEngine.getCreature(creatureId);
        if(entity != null)
        {
            entity.remove(PartyRenderFlagComponent.class);
        }
    }

    /**
     * Reuses the entity's existing flag component when present, otherwise creates one through the
     * engine and attaches it. Either way the component ends up holding only the newly loaded
     * status.
     */
    private void setClientPartyRenderStatus(ClientPartyRenderStatus clientPartyRenderStatus, int creatureId)
    {
        IngameEngine ingameEngine = mirageGame.getIngameEngine();

        Entity entity = ingameEngine.getCreature(creatureId);
        if(entity == null)
        {
            return;
        }

        ComponentRetriever crudeRetriever = mirageGame.getComponentRetriever();

        PartyRenderFlagComponent partyRenderFlagComponent;
        if(crudeRetriever.PARTY_RENDER_FLAG.has(entity) == false)
        {
            partyRenderFlagComponent = ingameEngine.createComponent(PartyRenderFlagComponent.class);
            entity.add(partyRenderFlagComponent);
        }
        else
        {
            partyRenderFlagComponent = crudeRetriever.PARTY_RENDER_FLAG.get(entity);
        }

        partyRenderFlagComponent.load(clientPartyRenderStatus);
    }
}
