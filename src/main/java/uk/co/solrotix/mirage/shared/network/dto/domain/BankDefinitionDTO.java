/*
 * Defines a bank NPC interaction that adds no fields of its own. The stream constructor fills the
 * inherited fields through the inherited read. Returning NpcInteraction.BANK is the only thing
 * that sets it apart from other interaction definitions.
 */
package uk.co.solrotix.mirage.shared.network.dto.domain;

import java.io.DataInputStream;
import java.io.IOException;

import uk.co.solrotix.mirage.shared.statics.NpcInteraction;

public class BankDefinitionDTO extends InteractionDefinitionDTO
{
    public BankDefinitionDTO(){}

    public BankDefinitionDTO(DataInputStream dataInputStream) throws IOException
    {
        this();
        read(dataInputStream);
    }

    @Override
    public NpcInteraction getNpcInteraction() {
        return NpcInteraction.BANK;
    }
}
