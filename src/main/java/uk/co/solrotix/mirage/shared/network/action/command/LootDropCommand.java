/*
 * Announces a loot bag on the ground, with its unique id, its grid position, the seconds until it
 * expires and its bag type. write sends these in order: id component, position component, a float
 * and a type byte. read consumes them in the same order into the components this instance owns.
 * reset returns every field to its default so the object can be built again.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.component.GridPositionComponent;
import uk.co.solrotix.mirage.shared.component.UniqueIdComponent;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.statics.LootBagType;

@ToString
public class LootDropCommand extends Action {
    @Getter
    private final UniqueIdComponent uniqueIdComponent;
    @Getter
    private final GridPositionComponent gridPositionComponent;
    @Getter
    private float timeUntilExpiry;
    @Getter
    private LootBagType lootBagType;

    public LootDropCommand() {
        super(ActionId.COMMAND_LOOT_DROP);
        this.uniqueIdComponent = new UniqueIdComponent();
        this.gridPositionComponent = new GridPositionComponent();
    }

    /**
     * The baseComponent parameter is the unique id source. Its values are loaded into this
     * command's own uniqueIdComponent.
     */
    public LootDropCommand build(UniqueIdComponent baseComponent, GridPositionComponent gridPositionComponent,
                                 float timeUntilExpiry, LootBagType lootBagType) {
        this.uniqueIdComponent.load(baseComponent);
        this.gridPositionComponent.load(gridPositionComponent);
        this.timeUntilExpiry = timeUntilExpiry;
        this.lootBagType = lootBagType;

        return this;
    }

    @Override
    public void write(DataOutputStream stream) throws IOException {
        this.uniqueIdComponent.write(stream);
        this.gridPositionComponent.write(stream);
        // The expiry float comes before the bag type byte, and read must take them in that order.
        // Swapping either side would misread the float as the byte and the rest of the stream.
        stream.writeFloat(this.timeUntilExpiry);
        stream.writeByte(this.lootBagType.ordinal());
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        this.uniqueIdComponent.read(stream);
        this.gridPositionComponent.read(stream);
        this.timeUntilExpiry = stream.readFloat();
        // The bag type is decoded by indexing LootBagType.forOrdinal with a signed byte, so bag
        // type ordinals must stay in 0..127 and match between sender and receiver.
        this.lootBagType = LootBagType.forOrdinal[stream.readByte()];
    }

    @Override
    public void reset() {
        this.uniqueIdComponent.reset();
        this.gridPositionComponent.reset();
        this.timeUntilExpiry = 0;
        this.lootBagType = LootBagType.NORMAL;
    }
}
