/*
 * Keeps the list of interaction types an NPC offers and sends it as a count byte followed by one
 * ordinal byte per entry. The list field is final, so only its contents change.
 */
package uk.co.solrotix.mirage.shared.component;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.statics.NpcInteraction;

public class NpcInteractionsComponent implements Component, Pool.Poolable, Sendable
{
    public final List<NpcInteraction> interactionTypes = new ArrayList<>();

    /**
     * Appends without clearing, unlike the other load overload, so on a reused instance the new
     * entries follow any old ones.
     */
    public NpcInteractionsComponent load(List<NpcInteraction> interactionTypes)
    {
        this.interactionTypes.addAll(interactionTypes);
        return this;
    }

    public void load(NpcInteractionsComponent npcInteractionsComponent)
    {
        reset();

        this.interactionTypes.addAll(npcInteractionsComponent.interactionTypes);
    }

    @Override
    public void write(DataOutputStream writer) throws IOException
    {
        writer.writeByte(this.interactionTypes.size());

        for(int i = 0; i < this.interactionTypes.size(); i++)
        {
            writer.writeByte(this.interactionTypes.get(i).ordinal());
        }
    }

    @Override
    public void read(DataInputStream reader) throws IOException
    {
        reset();

        // The count is a signed byte, so the list stays readable only while it has at most 127
        // entries.
        byte interactionCount = reader.readByte();
        for(int i = 0; i < interactionCount; i++)
        {
            // Entries are ordinals, so the order of the NpcInteraction enum is part of the wire
            // format.
            interactionTypes.add(NpcInteraction.forOrdinal[reader.readByte()]);
        }
    }

    @Override
    public void reset()
    {
        interactionTypes.clear();
    }
}
