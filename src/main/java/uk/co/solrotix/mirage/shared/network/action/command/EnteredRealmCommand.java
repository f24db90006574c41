/*
 * Carries the state a client receives on entering the realm: hero and map ids, realm time, stats,
 * online friends, capacity, currency, carried items, party data and intoxication. The stats
 * component and the collections belong to the instance and are filled in place. build and read
 * only append to the collections and reset clears them, so an instance must be new or reset before
 * it is built or read again. write and read walk the fields in the same order, and the party block
 * is present only when partyId is not -1.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.component.StatsComponent;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.dto.domain.FriendDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.network.dto.party.PartyInvitation;
import uk.co.solrotix.mirage.shared.network.dto.party.PartyMember;

@Getter
@ToString
public class EnteredRealmCommand extends Action {
    private int heroId;
    private int mapId;
    private long currentRealmTime;
    /**
     * This component is never replaced: build loads the given component into it and read decodes
     * into it.
     */
    private final StatsComponent statsComponent;
    private final List<FriendDTO> friendDTOs;
    private float currentCapacity;
    private float maxCapacity;
    private long currency;
    private final ArrayList<ItemDTO> carriedItems;
    private int partyId;
    /**
     * These are HashSets, so entries equal under PartyMember's or PartyInvitation's equals are
     * kept only once. Their iteration order in write need not match insertion order, and read does
     * not depend on that order.
     */
    private final HashSet<PartyMember> partyMembers;
    private final HashSet<PartyInvitation> partyInvitations;
    private float intoxication;

    public EnteredRealmCommand() {
        super(ActionId.COMMAND_ENTERED_REALM);
        statsComponent = new StatsComponent();
        friendDTOs = new ArrayList<>();
        carriedItems = new ArrayList<>();
        partyMembers = new HashSet<>();
        partyInvitations = new HashSet<>();
    }

    public EnteredRealmCommand build(final int heroId,
                                     final int mapId,
                                     final long currentRealmTime,
                                     final StatsComponent statsComponent,
                                     final List<FriendDTO> friendDTOs,
                                     final float currentCapacity,
                                     final float maxCapacity,
                                     final long currency,
                                     final List<ItemDTO> carriedItems,
                                     final int partyId,
                                     final Collection<PartyMember> partyMembers,
                                     final Collection<PartyInvitation> partyInvitations,
                                     final float intoxication) {
        this.heroId = heroId;
        this.mapId = mapId;
        this.currentRealmTime = currentRealmTime;
        // The state is loaded from the argument rather than the argument being stored, because the
        // field is final and belongs to this action.
        this.statsComponent.load(statsComponent);
        this.friendDTOs.addAll(friendDTOs);
        this.currentCapacity = currentCapacity;
        this.maxCapacity = maxCapacity;
        this.currency = currency;
        this.carriedItems.addAll(carriedItems);
        this.partyId = partyId;
        this.partyMembers.addAll(partyMembers);
        this.partyInvitations.addAll(partyInvitations);
        this.intoxication = intoxication;

        return this;
    }

    @Override
    public void write(final DataOutputStream stream) throws IOException {
        stream.writeInt(heroId);
        stream.writeInt(mapId);
        stream.writeLong(currentRealmTime);
        statsComponent.write(stream);
        // The friend and item counts are written as two-byte shorts, while the party counts below
        // are four-byte ints. read must use the same widths, or every field after the mismatch is
        // read at the wrong offset.
        stream.writeShort(friendDTOs.size());
        for (int x = 0; x < friendDTOs.size(); x++) {
            friendDTOs.get(x).write(stream);
        }
        stream.writeFloat(currentCapacity);
        stream.writeFloat(maxCapacity);
        stream.writeLong(currency);
        stream.writeShort(carriedItems.size());
        for (int x = 0; x < carriedItems.size(); x++) {
            carriedItems.get(x).write(stream);
        }
        // partyId also serves as the flag for the optional party block, so it has to be written
        // before that block; read checks the same -1 value to decide whether to read the block.
        stream.writeInt(partyId);

        // Party details are only sent when the hero belongs to a party
        if (partyId != -1) {
            stream.writeInt(partyMembers.size());
            for (final PartyMember member : partyMembers) {
                member.write(stream);
            }
            stream.writeInt(partyInvitations.size());
            for (final PartyInvitation invitation : partyInvitations) {
                invitation.write(stream);
            }
        }

        stream.writeFloat(intoxication);
    }

    @Override
    public void read(final DataInputStream stream) throws IOException {
        heroId = stream.readInt();
        mapId = stream.readInt();
        currentRealmTime = stream.readLong();
        statsComponent.read(stream);

        final short onlineFriendsLength = stream.readShort();
        for (short x = 0; x < onlineFriendsLength; x++) {
            friendDTOs.add(new FriendDTO(stream));
        }

        currentCapacity = stream.readFloat();
        maxCapacity = stream.readFloat();
        currency = stream.readLong();
        final short carriedItemsLength = stream.readShort();
        for (int x = 0; x < carriedItemsLength; x++) {
            final ItemDTO item = new ItemDTO(stream);
            carriedItems.add(item);
        }
        partyId = stream.readInt();

        // This mirrors the condition in write: when partyId is -1, nothing is read here and the
        // next four bytes are taken as intoxication.
        if (partyId != -1) {
            final int numberOfPartyMembers = stream.readInt();
            for (int x = 0; x < numberOfPartyMembers; x++) {
                partyMembers.add(new PartyMember(stream));
            }
            final int numberOfPartyInvitations = stream.readInt();
            for (int x = 0; x < numberOfPartyInvitations; x++) {
                partyInvitations.add(new PartyInvitation(stream));
            }
        }

        intoxication = stream.readFloat();
    }

    @Override
    public void reset() {
        heroId = -1;
        mapId = -1;
        currentRealmTime = -1;
        statsComponent.reset();
        // Clearing the collections here is what lets build and read, which only append, start from
        // empty on the next use.
        friendDTOs.clear();
        currentCapacity = 0f;
        maxCapacity = 0f;
        currency = 0;
        carriedItems.clear();
        partyMembers.clear();
        partyInvitations.clear();
        intoxication = 0;
    }
}
