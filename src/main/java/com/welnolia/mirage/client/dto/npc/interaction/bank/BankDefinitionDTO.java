/*
 * Models a bank interaction that carries no data beyond the inherited id, so on the wire it is
 * just the type byte and the id.
 */
package com.welnolia.mirage.client.dto.npc.interaction.bank;

import com.welnolia.mirage.client.dto.npc.interaction.InteractionDefinitionDTO;
import com.welnolia.mirage.client.type.InteractionType;

import java.io.DataInputStream;
import java.io.IOException;

public class BankDefinitionDTO extends InteractionDefinitionDTO {

    public BankDefinitionDTO() {
    }

    public BankDefinitionDTO(DataInputStream dataIn) throws IOException {
        this();
        // Uses the inherited read, which consumes only the id.
        read(dataIn);
    }

    @Override
    public InteractionType getInteractionType() {
        return InteractionType.BANK;
    }
}
