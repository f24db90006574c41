/*
 * Base for the interactions an NPC definition offers, holding an id and the owning NPC.
 * readInteractionDefinition is the stream entry point that picks the concrete subclass. write
 * emits a type byte from getInteractionType and then the id, while read takes only the id, because
 * the factory has already consumed the type byte before constructing the subclass.
 */
package com.welnolia.mirage.client.game.dto.npc.interaction;

import com.welnolia.mirage.client.game.dto.npc.NpcDefinitionDTO;
import com.welnolia.mirage.client.game.dto.npc.interaction.bank.BankDefinitionDTO;
import com.welnolia.mirage.client.game.dto.npc.interaction.shop.ShopDefinitionDTO;
import com.welnolia.mirage.client.game.type.InteractionType;
import com.welnolia.mirage.client.game.util.Sendable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class InteractionDefinitionDTO implements Sendable {

    private int interactionDefinitionId;

    // Where do the interaction comes from?
    private NpcDefinitionDTO npcDefinitionDTO;


    // ------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------

    public InteractionDefinitionDTO() {
        // -1 stands for no id. The owning NPC is not on the stream and is set afterwards by
        // NpcDefinitionDTO.read.
        this.interactionDefinitionId = -1;
        this.npcDefinitionDTO = null;
    }

    public InteractionDefinitionDTO(DataInputStream dataIn) throws IOException {
        this();
        // read is a virtual call, so a subclass override runs here, before that subclass's own
        // field initializers and constructor body.
        read(dataIn);
    }


    // ------------------------------------------------------------------------
    // Sendable overrides
    // ------------------------------------------------------------------------

    @Override
    public void write(DataOutputStream dataOut) throws IOException {
        dataOut.writeByte(getInteractionType().getId());
        dataOut.writeInt(this.interactionDefinitionId);
    }

    @Override
    public void read(DataInputStream dataIn) throws IOException {
        // Reads no type byte, so a caller going straight to a subclass constructor must have
        // consumed it already.
        this.interactionDefinitionId = dataIn.readInt();
    }


    // ------------------------------------------------------------------------
    // Static Interaction parser
    // ------------------------------------------------------------------------

    public static InteractionDefinitionDTO readInteractionDefinition(DataInputStream dataIn) throws IOException {
        InteractionDefinitionDTO interactionDefinitionDTO = null;

        // SHOP builds a ShopDefinitionDTO and BANK builds a BankDefinitionDTO. A type with no case
        // here leaves the result null.
        InteractionType interactionType = InteractionType.forId(dataIn.readByte());
        switch (interactionType)
        {
            case SHOP:
                interactionDefinitionDTO = new ShopDefinitionDTO(dataIn);
                break;

            case BANK:
                interactionDefinitionDTO = new BankDefinitionDTO(dataIn);
                break;
        }

        return interactionDefinitionDTO;
    }


    // ------------------------------------------------------------------------
    // Getters & Setters
    // ------------------------------------------------------------------------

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

    /**
     * Each subclass names its type here, and write relies on it for the leading byte.
     */
    public abstract InteractionType getInteractionType();
}
