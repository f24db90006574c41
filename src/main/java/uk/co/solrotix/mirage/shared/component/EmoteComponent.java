/*
 * Holds the emote an entity is showing and sends it as a single id byte, which read turns back
 * into an Emote through forId.
 */
package uk.co.solrotix.mirage.shared.component;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.statics.Emote;

public class EmoteComponent implements Component, Sendable, Pool.Poolable
{
    public Emote emoteType;

    public void load(Emote emoteType)
    {
        this.emoteType = emoteType;
    }

    public void load(EmoteComponent emote)
    {
        emoteType = emote.emoteType;
    }

    public void load(DataInputStream reader) throws IOException
    {
        read(reader);
    }

    @Override
    public void reset()
    {
        // Reset sets NONE rather than null, so calling write after reset still has an id to send.
        emoteType = Emote.NONE;
    }

    @Override
    public void write(DataOutputStream writer) throws IOException
    {
        writer.writeByte(emoteType.getId());
    }

    @Override
    public void read(DataInputStream reader) throws IOException
    {
        emoteType = Emote.forId(reader.readByte());
    }
}
