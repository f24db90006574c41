/*
 * Base class for the things an NPC can offer, carrying an id and the owning NPC definition. write
 * sends a type byte and then the id. A type byte is read only by the static factory, which uses it
 * to pick the subclass constructor. That constructor then reads the id through read. The NPC
 * definition is not part of the encoding.
 */
package uk.co.solrotix.mirage.shared.network.dto.domain;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.FieldDefaults;
import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.statics.NpcInteraction;

@Getter
@Setter
@FieldDefaults(level = AccessLevel.PRIVATE)
@NoArgsConstructor
public abstract class InteractionDefinitionDTO implements Sendable {

    private int interactionDefinitionId = -1;
    private NpcDefinitionDTO npcDefinitionDTO = null;

    /**
     * Reads only the id, so the type byte must already have been taken off the stream, as
     * readInteractionDefinition does.
     */
    public InteractionDefinitionDTO(final DataInputStream stream) throws IOException {
        this();
        read(stream);
    }

    @Override
    public void write(final DataOutputStream stream) throws IOException {
        // The type byte comes from the subclass's getNpcInteraction, so a subclass's kind decides
        // which constructor the reader will call.
        stream.writeByte(getNpcInteraction().ordinal());
        stream.writeInt(interactionDefinitionId);
    }

    @Override
    public void read(final DataInputStream stream) throws IOException {
        interactionDefinitionId = stream.readInt();
    }

    // The leading type byte selects the concrete subclass to read.
    public static InteractionDefinitionDTO readInteractionDefinition(final DataInputStream stream) throws IOException {
        InteractionDefinitionDTO dto;

        // readByte is signed, so a byte of 200 comes back as -56 and is rejected by the range
        // check below, not wrapped.
        final int ordinal = stream.readByte();
        if (ordinal < 0 || ordinal >= NpcInteraction.forOrdinal.length) {
            throw new IOException("Unknown interaction type: " + ordinal);
        }
        final NpcInteraction type = NpcInteraction.forOrdinal[ordinal];
        switch (type) {
            case SHOP:
                dto = new ShopDefinitionDTO(stream);
                break;
            case BANK:
                dto = new BankDefinitionDTO(stream);
                break;
            case ENCHANTER:
                dto = new EnchanterDefinitionDTO(stream);
                break;
            // Any other kind yields null rather than an exception, so callers must handle a null
            // result.
            default:
                dto = null;
        }

        return dto;
    }

    /**
     * Each subclass reports its kind here, and that value picks the constructor in
     * readInteractionDefinition.
     */
    public abstract NpcInteraction getNpcInteraction();

}
