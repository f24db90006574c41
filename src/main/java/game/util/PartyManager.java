package game.util;

import app.ClientGame;

import BrabeRen.TargetComponent2;

import app.chat.ChatPanel2;
import app.hero.Hero;
import app.input.keys.KeyEventRouter;
import app.item.type.ChatChannel;
import app.item.type.ConnectionState;
import app.item.type.PartyMemberRank;
import app.item.type.PartyRelation;
import app.party.model.PartyInvitation;
import app.party.model.PartyInvitationDetails;
import app.state.ConnectionStateHolder;
import app.state.EmptyStateHolder;
import app.state.MemberStateHolder;
import app.state.ReferenceHolder;
import app.state.SetStateHolder;
import app.state.SingleTypeHolder;
import app.state.TypeDescriptorHolder;
import app.state.TypeInfoHolder;
import app.state.TypeRefHolder;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.utils.Disposable;

import allabex.ComponentMapperRegistry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

/**
 * Manages all party-related state for the local player. Party membership, outgoing invitations, and
 * received invitations are each tracked separately.
 */
@Slf4j
public class PartyManager implements Disposable {

	private final ClientGame game;

	/** The event bus used to communicate party state changes to other systems. */
	private final EventManager eventBus;

	/** The ID of the local player, used to identify their own entries in the party member table. */
	@Setter
	@Getter
	private int			localPlayerId;
	/** The ID of the party the local player currently belongs to, or -1 if not in a party. */
	private int			partyId;
	/** The current party members, keyed by hero ID. */
	@Getter
	private final Hashtable<Integer, PartyInvitationDetails> members;
	/** Outgoing invitations sent by the local player, keyed by the invited hero's ID. */
	@Getter
	private final Hashtable<Integer, PartyInvitation> invitations;
	/** Received invitations from other players, awaiting accept or reject. */
	private final List<PartyInvitation> receivedInvites;

	public PartyManager(ClientGame game) {
		this.game = game;
		this.eventBus = game.getEventManager();
		// -1 marks "no local player" and "no party" throughout this class.
		this.localPlayerId = -1;
		this.partyId = -1;
		this.members = new Hashtable<>();
		this.invitations = new Hashtable<>();
		this.receivedInvites = new ArrayList<>();
	}

	/**
	 * Ensures the given hero entity has a {@code TargetComponent2} with the specified relation
	 * set, creating the component if one does not already exist.
	 *
	 * @param targetType the [PartyRelation] to assign to the hero's target component
	 * @param heroId the [HeroId] of the entity to apply the status to
	 */
	private void applyPartyStatus(PartyRelation targetType, int heroId) {
		Entity entity = game.getGameSession().getWorldEntityManager().getCreature(heroId);
		if (entity == null) {
			return;
		}
		ComponentMapperRegistry c = game.getMappers();
		TargetComponent2 comp;
		// A hero keeps at most one TargetComponent2, and the component is reused rather than
		// replaced. The last relation applied wins.
		if (!c.targetComponent2Mapper.has(entity)) {
			comp = game.getGameSession().createComponent(TargetComponent2.class);
			entity.add(comp);
		} else {
			comp = c.targetComponent2Mapper.get(entity);
		}
		comp.setTarget(targetType);
	}

	/**
	 * Removes the {@code TargetComponent2} from the given hero entity, if present.
	 *
	 * @param heroId the [HeroId] of the entity to clear party status from
	 */
	private void clearPartyStatus(int heroId) {
		Entity entity = game.getGameSession().getWorldEntityManager().getCreature(heroId);
		if (entity != null) {
			// This removes the component whatever relation it held, so a hero listed in several
			// tables loses all of them at once.
			entity.remove(TargetComponent2.class);
		}
	}

	/**
	 * Checks whether the hero with the given ID is a member of the local player's party while the
	 * local player holds the leader status.
	 *
	 * @param heroId the [HeroId] to check
	 * @return true if the hero exists in the party and the local player is its leader
	 */
	public boolean isPartyLeader(int heroId) {
		if (!isInParty()) {
			return false;
		}
		if (!members.containsKey(heroId)) {
			return false;
		}
		// The rank checked is the local player's, not heroId's. heroId only has to be present in
		// the members table.
		return members.get(localPlayerId).getStatus() == PartyMemberRank.LEADER;
	}

	/**
	 * Checks whether the local player is allowed to invite the given hero to their party.
	 * Disallows invitations if the hero has already been invited, has invited the local player,
	 * is already a party member, or if the local player is in a party but is not its leader.
	 *
	 * @param heroId the [HeroId] of the hero to check inviteability for
	 * @return true if the hero can be invited, false otherwise
	 */
	public boolean canInvite(int heroId) {
		// The invitation checks come before the party check, so pending invites block inviting
		// even when we are not in a party.
		if (invitations.containsKey(heroId)) {
			return false;
		}
		for (PartyInvitation inv : receivedInvites) {
			if (inv.getDetails().getDescriptor().getHeroId() == heroId) {
				return false;
			}
		}
		if (!isInParty()) {
			return true;
		}
		if (members.get(localPlayerId).getStatus() != PartyMemberRank.LEADER) {
			return false;
		}
		// Only a leader reaches this point. Existing members cannot be invited again.
		return !members.containsKey(heroId);
	}

	/**
	 * Joins the local player to the given party, initializing all party state from the provided
	 * member and invitation data. Automatically leaves any existing party before joining the new one.
	 *
	 * @param partyId the [PartyId] of the party being joined
	 * @param currentPlayers the [PartyInvitationDetails] of all current party members
	 * @param currentInvitations the [PartyInvitation]s of all pending outgoing invitations
	 */
	public void joinParty(int partyId, HashSet<PartyInvitationDetails> currentPlayers, HashSet<PartyInvitation> currentInvitations) {
		// Leaving has to come first. It clears the old relations, removes the party channel and
		// empties the tables; run afterwards, it would remove the channel just added and wipe the
		// members and invitations filled in below.
		leaveParty();
		this.partyId = partyId;

		ChatPanel2 activeChat = game.getGameScreen().getTable(ChatPanel2.class);
		ChatChannel oldChannel = activeChat.getActiveChannelType();
		// A whisper channel is swapped for MAP before the call below, so WHISPER_CHAT itself is
		// never the one passed in.
		ChatChannel newChannel = oldChannel == ChatChannel.WHISPER_CHAT ? ChatChannel.MAP : oldChannel;

		ChatChannel partyChan = ChatChannel.PARTY;
		activeChat.addChannel(partyChan);
		activeChat.setMarked(newChannel, false);
		activeChat.sendColoredMessage(partyChan, "You joined the party.", "#bfbfbf");

		for (PartyInvitationDetails pm : currentPlayers) {
			int id = pm.getDescriptor().getHeroId();
			members.put(id, pm);
			if (pm.getStatus() == PartyMemberRank.LEADER) {
				applyPartyStatus(PartyRelation.IS_LEADER, id);
			} else {
				applyPartyStatus(PartyRelation.IS_MEMBER, id);
			}
		}
		for (PartyInvitation inv : currentInvitations) {
			int id = inv.getDescriptor().getHeroId();
			invitations.put(id, inv);
			applyPartyStatus(PartyRelation.HAS_BEEN_INVITED, id);
		}
		eventBus.obtain(SetStateHolder.class).setSets(partyId, currentPlayers, currentInvitations).fire();
	}

	/**
	 * Returns true if the local player is currently in a party.
	 *
	 * @return true if the local player has a party ID other than -1 or a member entry in the party table
	 */
	public boolean isInParty() {
		// Either condition counts as being in a party. A member entry for the local player is
		// enough even while partyId is still -1. The event handlers below, however, require
		// partyId itself to match.
		return partyId != -1 || members.containsKey(localPlayerId);
	}

	/**
	 * Sets the party role of the member with the given ID. If the role is set to leader, the
	 * corresponding leader status is applied and a message is shown in the party chat. An event
	 * is published in either case.
	 *
	 * @param memberId the [HeroId] of the member whose role is being changed
	 * @param role the new [PartyMemberRank] to assign
	 */
	public void setMemberRole(int memberId, PartyMemberRank role) {
		PartyInvitationDetails pm = members.get(memberId);
		// An unknown member is ignored and no event is published. Setting a new leader does not
		// demote the previous one here.
		if (pm == null) {
			return;
		}
		pm.setStatus(role);
		if (role == PartyMemberRank.LEADER) {
			applyPartyStatus(PartyRelation.IS_LEADER, memberId);

			ChatPanel2 chat = game.getGameScreen().getTable(ChatPanel2.class);
			// For example, a member named Ann gives "Ann is now the party leader.", and the local
			// player gives "You are now the party leader."
			String name = pm.getDescriptor().getName() + " is";
			if (memberId == localPlayerId) {
				name = "You are";
			}
			chat.sendColoredMessage(ChatChannel.PARTY, name + " now the party leader.", "#bfbfbf");
		} else {
			applyPartyStatus(PartyRelation.IS_MEMBER, memberId);
		}
		eventBus.obtain(MemberStateHolder.class).setMember(memberId, role).fire();
	}

	/**
	 * Looks up a party member's hero ID by name, searching case-insensitively.
	 *
	 * @param name the name of the member to find
	 * @return the [HeroId] of the matching member, or -1 if not found or not in a party
	 */
	public int getIdByName(String name) {
		if (!isInParty()) {
			return -1;
		}
		// Hashtable iteration order is unspecified. If two members' names differ only by case,
		// either one may be returned. A null name never matches and yields -1.
		for (PartyInvitationDetails pm : members.values()) {
			Hero hc = pm.getDescriptor();
			if (hc.getName().equalsIgnoreCase(name)) {
				return hc.getHeroId();
			}
		}
		return -1;
	}

	/**
	 * Handles a member leaving or being removed from the party. If the local player left,
	 * disbands the party state entirely. Otherwise removes the member and publishes an event.
	 *
	 * @param partyId the [PartyId] the event is for
	 * @param pm the [PartyInvitationDetails] of the player leaving
	 */
	public void onPlayerLeftParty(int partyId, PartyInvitationDetails pm) {
		if (this.partyId != -1 && this.partyId == partyId) {
			if (localPlayerId == pm.getDescriptor().getHeroId()) {
				// The local player left
				leaveParty();
				eventBus.obtain(EmptyStateHolder.class).fire();
			} else {
				int hid = pm.getDescriptor().getHeroId();
				members.remove(hid);
				clearPartyStatus(hid);

				ChatPanel2 chat = game.getGameScreen().getTable(ChatPanel2.class);
				chat.sendColoredMessage(ChatChannel.PARTY, pm.getDescriptor().getName() + " left the party.", "#bfbfbf");

				eventBus.obtain(TypeInfoHolder.class).setTypeInfo(pm).fire();
				game.getGameScreen().getTable(KeyEventRouter.class).getSecondaryEvent().removeHero(pm.getDescriptor());
			}
		} else {
			log.warn("Received playerLeftParty event [{}] for a different party [{}]", pm, partyId);
		}
	}

	/**
	 * Handles an invitation arriving. Routes outgoing invitations (sent by the local player) to
	 * {@link #invitations} and received invitations (from other players) to {@link #receivedInvites}.
	 *
	 * @param invite the [PartyInvitation] that was received
	 */
	public void onInvitationReceived(PartyInvitation invite) {
		int heroId = invite.getDescriptor().getHeroId();
		// The invite's descriptor is the invited hero, and the inviter is under getDetails().
		// Outgoing invites match on our partyId. Received ones match on the connector's local
		// player id, not the localPlayerId field.
		if (isInParty() && invite.getPartyId() == partyId) {
			// An outgoing invite
			invitations.put(heroId, invite);
			applyPartyStatus(PartyRelation.HAS_BEEN_INVITED, heroId);
			eventBus.obtain(TypeRefHolder.class).setTypeRef(invite).fire();
		} else if (!isInParty() && heroId == game.getPlayerData().getHeroId()) {
			// An invite from someone else
			receivedInvites.add(invite);
			// The relation goes on the inviter's entity, not on the local player who was invited.
			applyPartyStatus(PartyRelation.HAS_INVITED_US, invite.getDetails().getDescriptor().getHeroId());
			eventBus.obtain(ReferenceHolder.class).setReferenceType(invite).fire();
			game.getGameScreen().getTable(KeyEventRouter.class).getSecondaryEvent().addInvitation(invite);
		} else {
			log.warn("Received invitation but we aren't that party or it isn't for us... [{}]", invite);
		}
	}

	/** Clears all party state, including members, invitations, and pending received invites. */
	@Override
	public void dispose() {
		// Unlike leaveParty, this also resets the local player id. It leaves entity components and
		// the party chat channel untouched.
		localPlayerId = -1;
		partyId = -1;
		members.clear();
		invitations.clear();
		receivedInvites.clear();
	}

	/**
	 * Returns true if the local player can rescind a previously sent invitation to the given hero.
	 * Requires that a pending invite exists and that the local player is the party leader.
	 *
	 * @param heroId the [HeroId] of the hero whose outgoing invite would be rescinded
	 * @return true if rescinding the invite is permitted
	 */
	public boolean canRescindInvite(int heroId) {
		if (!isInParty()) {
			return false;
		}
		if (!invitations.containsKey(heroId)) {
			return false;
		}
		return members.get(localPlayerId).getStatus() == PartyMemberRank.LEADER;
	}

	/**
	 * Re-applies the correct [PartyRelation] component to a hero after their party status
	 * changes, based on which table they currently appear in.
	 *
	 * @param heroId the [HeroId] of the hero whose status should be refreshed
	 */
	public void refreshPlayerStatus(int heroId) {
		if (members.containsKey(heroId)) {
			if (members.get(heroId).getStatus() == PartyMemberRank.LEADER) {
				applyPartyStatus(PartyRelation.IS_LEADER, heroId);
			} else {
				applyPartyStatus(PartyRelation.IS_MEMBER, heroId);
			}
		} else {
			if (invitations.containsKey(heroId)) {
				applyPartyStatus(PartyRelation.HAS_BEEN_INVITED, heroId);
			}
			// The loop does not break. If the hero is also in the outgoing table, HAS_INVITED_US
			// is applied last and overwrites HAS_BEEN_INVITED on the shared component.
			for (int i = 0; i < receivedInvites.size(); i++) {
				PartyInvitation inv = receivedInvites.get(i);
				if (inv.getDetails().getDescriptor().getHeroId() == heroId) {
					applyPartyStatus(PartyRelation.HAS_INVITED_US, heroId);
				}
			}
		}
	}

	/**
	 * Returns true if the given hero has sent a pending invitation to the local player.
	 *
	 * @param heroId the [HeroId] of the potential inviter
	 * @return true if an active received invitation from that hero exists
	 */
	public boolean hasInvitationFrom(int heroId) {
		for (PartyInvitation inv : receivedInvites) {
			if (inv.getDetails().getDescriptor().getHeroId() == heroId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Handles a member joining the party. Adds the member, applies party status, removes any
	 * matching outgoing invitation, shows a join message in the party chat and publishes an event.
	 *
	 * @param partyId the [PartyId] the event is for
	 * @param pm the [PartyInvitationDetails] of the player joining
	 */
	public void onPlayerJoinedParty(int partyId, PartyInvitationDetails pm) {
		if (this.partyId != -1 && this.partyId == partyId) {
			int pid = pm.getDescriptor().getHeroId();
			// A joining hero always gets IS_MEMBER here. Leadership only comes later through
			// setMemberRole.
			members.put(pid, pm);
			applyPartyStatus(PartyRelation.IS_MEMBER, pid);
			// This is null when the hero joined without an outgoing invite, and it is passed to
			// the event unchanged.
			PartyInvitation wasInvited = invitations.remove(pid);

			ChatPanel2 chat = game.getGameScreen().getTable(ChatPanel2.class);
			chat.sendColoredMessage(ChatChannel.PARTY, pm.getDescriptor().getName() + " joined the party.", "#bfbfbf");

			eventBus.obtain(TypeDescriptorHolder.class).setDescriptorAndConfig(wasInvited, pm).fire();
			game.getGameScreen().getTable(KeyEventRouter.class).getSecondaryEvent().addHero(pm.getDescriptor());
		} else {
			log.warn("Received PlayerJoinedParty event [{}] for a different party [{}]", pm, partyId);
		}
	}

	/**
	 * Updates a party member's connection state and publishes the change.
	 * @param memberId Which member to update
	 * @param setting The new connection state of the member
	 */
	public void setMemberSetting(int memberId, ConnectionState setting) {
		PartyInvitationDetails pm = members.get(memberId);
		// Unknown members are ignored and no event is published.
		if (pm == null) {
			return;
		}
		pm.setCategory(setting);
		eventBus.obtain(ConnectionStateHolder.class).setConnection(memberId, setting).fire();
	}

	/**
	 * Looks up a received invitation by the inviting hero's ID.
	 *
	 * @param inviterId the [HeroId] of the inviter to look up
	 * @return the matching [PartyInvitation], or null if no such invite exists
	 */
	public PartyInvitation findReceivedInvite(int inviterId) {
		// Only the first invite from that inviter is returned.
		for (PartyInvitation inv : receivedInvites) {
			if (inv.getDetails().getDescriptor().getHeroId() == inviterId) {
				return inv;
			}
		}
		return null;
	}

	/** Leaves the current party: clears all party status, removes the party chat channel and empties all tables. */
	public void leaveParty() {
		// Statuses are cleared while the tables still list the heroes. Clearing the tables first
		// would leave stale components on those entities.
		for (int pid : members.keySet()) {
			clearPartyStatus(pid);
		}
		for (int pid : invitations.keySet()) {
			clearPartyStatus(pid);
		}
		for (PartyInvitation inv : receivedInvites) {
			clearPartyStatus(inv.getDetails().getDescriptor().getHeroId());
		}
		// localPlayerId is kept so that a later joinParty can still find the local player's own
		// member entry.
		partyId = -1;

		game.getGameScreen().getTable(ChatPanel2.class).removeChannel(ChatChannel.PARTY);

		members.clear();
		invitations.clear();
		receivedInvites.clear();
	}

	/**
	 * Handles an invitation being rejected. Clears pending party status on the target and
	 * removes the invitation from the appropriate table. Routes through outgoing invitations
	 * if originated by this client, otherwise removes it from received invitations.
	 *
	 * @param invite the [PartyInvitation] that was rejected
	 */
	public void onInvitationRejected(PartyInvitation invite) {
		int hid = invite.getDescriptor().getHeroId();
		// This clear runs before the branch test, so the target loses its relation even when the
		// warning path returns without publishing an event.
		clearPartyStatus(hid);
		if (isInParty() && invite.getPartyId() == partyId) {
			// An outgoing invite
			invitations.remove(hid);
			clearPartyStatus(hid);
		} else if (!isInParty() && hid == game.getPlayerData().getHeroId()) {
			// An invite from someone else
			receivedInvites.remove(invite);
			clearPartyStatus(invite.getDetails().getDescriptor().getHeroId());
		} else {
			log.warn("Received invitation rejection but we aren't that party or it isn't for us... [{}]", invite);
			return;
		}
		eventBus.obtain(SingleTypeHolder.class).setSingleType(invite).fire();
	}
}
