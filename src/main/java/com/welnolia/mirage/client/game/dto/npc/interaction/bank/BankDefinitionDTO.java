/*
 * A bank interaction definition that adds no fields of its own and differs from its base type only
 * in reporting the BANK interaction type.
 */
package com.welnolia.mirage.client.game.dto.npc.interaction.bank;

import com.welnolia.mirage.client.game.dto.npc.interaction.InteractionDefinitionDTO;
import com.welnolia.mirage.client.game.type.InteractionType;

import java.io.DataInputStream;
import java.io.IOException;

public class BankDefinitionDTO extends InteractionDefinitionDTO {

    public BankDefinitionDTO() {
    }

    /**
     * Fills the new instance through the inherited read, so the stream must be positioned at the
     * start of a bank definition's data.
     */
    public BankDefinitionDTO(
        DataInputStream dataIn
    ) throws IOException {
        this();
        read(dataIn);
    }

    @Override
    public InteractionType getInteractionType() {
        return InteractionType.BANK;
    }
}
