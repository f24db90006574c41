/*
 * Defines the common header and the type dispatch for NPC interaction definitions sent over binary
 * streams. write emits a type byte and then the int id, but read takes only the id, because
 * readInteractionDefinition has already consumed the type byte to choose the subclass. Subclasses
 * extend write and read by calling super first, so the header always comes before their own
 * fields. The NPC link is not part of the stream.
 */
package com.welnolia.mirage.client.dto.npc.interaction;

import com.welnolia.mirage.client.game.util.Sendable;
import com.welnolia.mirage.client.dto.npc.NpcDefinitionDTO;
import com.welnolia.mirage.client.dto.npc.interaction.bank.BankDefinitionDTO;
import com.welnolia.mirage.client.dto.npc.interaction.enchanter.EnchanterDefinitionDTO;
import com.welnolia.mirage.client.dto.npc.interaction.shop.ShopDefinitionDTO;
import com.welnolia.mirage.client.type.InteractionType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class InteractionDefinitionDTO implements Sendable {

    /**
     * Stays -1 until read or setInteractionDefinitionId supplies a value.
     */
    private int interactionDefinitionId = -1;

    /**
     * Neither write nor read touches this link, so a definition built from a stream keeps null
     * here until setNpcDefinitionDTO is called.
     */
    private NpcDefinitionDTO npcDefinitionDTO = null;

    public InteractionDefinitionDTO() {
    }

    /**
     * Expects the stream to be positioned just after the type byte, which this class's read never
     * consumes.
     */
    public InteractionDefinitionDTO(DataInputStream dataIn) throws IOException {
        this();
        read(dataIn);
    }

    @Override
    public void write(DataOutputStream dataOut) throws IOException {
        // The type byte goes first so that readInteractionDefinition can pick the subclass before
        // any field is read.
        dataOut.writeByte(getInteractionType().getId());
        dataOut.writeInt(interactionDefinitionId);
    }

    @Override
    public void read(DataInputStream dataIn) throws IOException {
        interactionDefinitionId = dataIn.readInt();
    }

    public static InteractionDefinitionDTO readInteractionDefinition(DataInputStream dataIn) throws IOException {
        InteractionDefinitionDTO interactionDefinitionDTO = null;
        InteractionType interactionType = InteractionType.forId(dataIn.readByte());
        switch (interactionType) {
            case SHOP -> {
                interactionDefinitionDTO = new ShopDefinitionDTO(dataIn);
            }
            case BANK -> {
                interactionDefinitionDTO = new BankDefinitionDTO(dataIn);
            }
            case ENCHANTER -> {
                interactionDefinitionDTO = new EnchanterDefinitionDTO(dataIn);
            }
            // For any type other than the three handled, nothing more is read and null is
            // returned, so callers must check for null.
            default -> {
            }
        }
        return interactionDefinitionDTO;
    }

    public abstract InteractionType getInteractionType();

    public int getInteractionDefinitionId() {
        return interactionDefinitionId;
    }

    public void setInteractionDefinitionId(int interactionDefinitionId) {
        this.interactionDefinitionId = interactionDefinitionId;
    }

    public NpcDefinitionDTO getNpcDefinitionDTO() {
        return npcDefinitionDTO;
    }

    public void setNpcDefinitionDTO(NpcDefinitionDTO npcDefinitionDTO) {
        this.npcDefinitionDTO = npcDefinitionDTO;
    }
}
