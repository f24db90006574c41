/*
 * Holds the state a hero receives on entering a realm and moves it across the action stream.
 * readFrom fills the fields in a fixed wire order, writeTo emits that same order, and perform sets
 * them back to defaults. The layout is ids and realm time, then four nested components, a
 * short-counted friend list, capacity and currency, a short-counted item list, a party block
 * present only when the party id is not -1, and finally five status values. Because readFrom
 * appends to its collections without clearing them, an instance should be reused only after
 * perform has emptied them.
 */
package commands;

import app.dto.BaseStats;
import app.dto.TownBuilding;
import app.party.model.PartyInvitation;
import app.party.model.PartyInvitationDetails;
import app.grid.AdminPrivilegesComponent;
import app.grid.ItemSlots;
import app.grid.StatsComponent;
import app.grid.StatsComponent2;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import lombok.Getter;
import lombok.ToString;

@ToString
@Getter
public class EnteredRealmCommand
    extends Action
{

    private int heroId;
    private int mapId;
    private long currentRealmTime;
      
    private final StatsComponent2 statsComponent;    
    private final StatsComponent playerCooldownComponent;
    private final ItemSlots hotkeysComponent;

    private final AdminPrivilegesComponent adminPrivilegesComponent;

    /**
     * Filled from short-counted entries in readFrom; list order is kept, so writeTo sends the
     * entries back in the order they were read.
     */
    private final List<TownBuilding> friendDTOs;
    private float currentCapacity;
    private float maxCapacity;
    private long currency;
    /**
     * Read after capacity and currency, using the same short-count scheme as the friend list.
     */
    private final ArrayList<BaseStats> carriedItems;

    private int partyId;
    /**
     * These are sets, so an entry equal to one already present is dropped. writeTo can then send a
     * smaller count than was read, and the iteration order that decides the write order need not
     * match the read order.
     */
    private final HashSet<PartyInvitationDetails> partyMembers;
    private final HashSet<PartyInvitation> partyInvitations;

    private float intoxication;
    private boolean immuneToMonsters;
    private boolean inPveCombat;
    private boolean inPvpCombat;
    private boolean exhausted;

    public EnteredRealmCommand() {
        super(MessageKind.COMMAND_ENTERED_REALM);
        this.statsComponent = new StatsComponent2();
        this.playerCooldownComponent = new StatsComponent();
        this.hotkeysComponent = new ItemSlots();
        this.adminPrivilegesComponent = new AdminPrivilegesComponent();
        this.friendDTOs = new ArrayList<>();
        this.carriedItems = new ArrayList<>();
        this.partyMembers = new HashSet<>();
        this.partyInvitations = new HashSet<>();
    }

    @Override
    public  void readFrom(ActionInputStream protocol) 
            throws IOException {

        this.heroId = protocol.readInt();
        this.mapId = protocol.readInt();
        this.currentRealmTime = protocol.readLong();

        this.statsComponent.readFrom(
                protocol
        );
        this.playerCooldownComponent.readFrom(
                protocol
        );
        this.hotkeysComponent.readFrom(
                protocol
        );
         // The four components are read in the same order that writeTo emits them, and each one
         // consumes its own portion of the stream.
         this.adminPrivilegesComponent.readFrom(
                 protocol
        );

        // A zero or negative count skips the loop and leaves the list as it was.
        short friendCount = protocol.readShort();
        for(int i=0; i < friendCount; ++i) {
            this.friendDTOs.add(
                new TownBuilding(
                        protocol
                )
            );
        }
        this.currentCapacity = protocol.readFloat();
        this.maxCapacity = protocol.readFloat();
        this.currency = protocol.readLong();
        
        short carriedItemsCount = protocol.readShort();
        for (int i = 0; i < carriedItemsCount; ++i){
            BaseStats wc = new BaseStats(
                protocol
            );
            this.carriedItems.add(wc);
        }
        // this block is read only when partyId is not -1
        this.partyId = protocol.readInt();
        // With -1, no counts or entries follow the id, so the next read is the intoxication float.
        // For example, id 7 with counts 2 and 0 reads two member records and then no invitations.
        if (this.partyId != -1) {
            int partyMemberCount = protocol.readInt();
            for (int i = 0; i < partyMemberCount; ++i) {
                this.partyMembers.add(
                        new PartyInvitationDetails(
                                protocol
                        )
                );
            }
            int partyInvitationCount = protocol.readInt();
            for (int i=0; i < partyInvitationCount; ++i){
                this.partyInvitations.add(
                        new PartyInvitation(
                            protocol
                        )
                );
            }
        }
        // Read for every message, whether or not the party block was present.
        this.intoxication = protocol.readFloat();
        this.immuneToMonsters = protocol.readBoolean();
        this.inPveCombat = protocol.readBoolean();
        this.inPvpCombat = protocol.readBoolean();
        this.exhausted = protocol.readBoolean();
    }

    @Override
    public void perform() {
        // The ids and realm time go to -1, while the other numeric fields below go to 0.
        this.heroId = -1;
        this.mapId = -1;
        this.currentRealmTime = -1;

        this.statsComponent.reset();  
        this.playerCooldownComponent.reset();

        this.adminPrivilegesComponent.reset();
        // hotkeysComponent and partyId are left as they are
        this.friendDTOs.clear();
        this.currentCapacity = 0;
        this.maxCapacity = 0;
        this.currency = 0;
        this.carriedItems.clear();
        this.partyMembers.clear();
        this.partyInvitations.clear();
        this.intoxication = 0;
        this.immuneToMonsters = false;
        this.inPveCombat = false;
        this.inPvpCombat = false;
        this.exhausted = false;
    }

    @Override
    public void writeTo(ActionOutputStream protocol) throws IOException {
         protocol.writeInt(heroId);
         protocol.writeInt(mapId);
         protocol.writeLong(currentRealmTime);

         statsComponent.writeTo(
                protocol
        );
        playerCooldownComponent.writeTo(
                protocol
        );

        hotkeysComponent.writeTo(
                protocol
        );
        adminPrivilegesComponent.writeTo(
                protocol
        );

        // Counts are sent as shorts taken from the list sizes, which matches the readShort calls
        // in readFrom.
        protocol.writeShort(this.friendDTOs.size());
        for (int i = 0; i < this.friendDTOs.size(); ++i){
            this.friendDTOs.get(i).writeTo(
                protocol
            );
        }

        protocol.writeFloat(currentCapacity);
        protocol.writeFloat(maxCapacity);
        protocol.writeLong(currency);
        protocol.writeShort(this.carriedItems.size());
        for(int i = 0; i < this.carriedItems.size(); ++i) {
            this.carriedItems.get(i).writeTo(
                protocol
            );
        }

        // this block is written only when partyId is not -1
        protocol.writeInt(this.partyId);
        // This mirrors the read side: skipping the party block for -1 keeps the reader from
        // expecting counts that were never sent.
        if (this.partyId != -1) {
            protocol.writeInt(this.partyMembers.size());
            for(PartyInvitationDetails details: this.partyMembers) {
                details.writeTo(protocol
                );
            }

            protocol.writeInt(this.partyInvitations.size());
            for(PartyInvitation pi : this.partyInvitations){
               pi.writeTo(protocol
               );
            }
        }
        protocol.writeFloat(this.intoxication);
        protocol.writeBoolean(this.immuneToMonsters);
        protocol.writeBoolean(this.inPveCombat);
        protocol.writeBoolean(this.inPvpCombat);
        protocol.writeBoolean(this.exhausted);
    }
    
}
