/*
 * Holds the sprite ids, colours and scale used to draw a creature, and converts them to and from a
 * data stream. Each load overload leads to the nine-argument form, except the stream overload,
 * which calls read. write and read use the same field order, so a new field has to be added to
 * both in the same position.
 */
package uk.co.solrotix.mirage.shared.component;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.statics.ColourLookup;

public class CreatureAppearanceComponent implements Component, Sendable, Pool.Poolable
{
    public int bodySprite;
    public int skinSprite;
    public int headSprite;
    public int backSprite;
    public ColourLookup bodyColour;
    public ColourLookup skinColour;
    public ColourLookup headColour;
    public ColourLookup backColour;
    public float scale;

    public void load(int bodySprite)
    {
        // Only a body sprite is given: the other three sprites get -1, every colour is white and
        // the scale is 1.
        load(bodySprite, -1, -1, -1, ColourLookup.WHITE, ColourLookup.WHITE, ColourLookup.WHITE, ColourLookup.WHITE, 1f);
    }

    public void load(CreatureAppearanceComponent creatureAppearanceComponent)
    {
        load(
            creatureAppearanceComponent.bodySprite,
            creatureAppearanceComponent.skinSprite,
            creatureAppearanceComponent.headSprite,
            creatureAppearanceComponent.backSprite,
            creatureAppearanceComponent.bodyColour,
            creatureAppearanceComponent.skinColour,
            creatureAppearanceComponent.headColour,
            creatureAppearanceComponent.backColour,
            creatureAppearanceComponent.scale);
    }

    public void load(
        int bodySprite,
        int skinSprite,
        int headSprite,
        int backSprite,
        ColourLookup bodyColour,
        ColourLookup skinColour,
        ColourLookup headColour,
        ColourLookup backColour,
        float scale)
    {
        this.bodySprite = bodySprite;
        this.skinSprite = skinSprite;
        this.headSprite = headSprite;
        this.backSprite = backSprite;

        this.bodyColour = bodyColour;
        this.skinColour = skinColour;
        this.headColour = headColour;
        this.backColour = backColour;

        this.scale = scale;
    }

    public void load(DataInputStream reader) throws IOException
    {
        read(reader);
    }

    @Override
    public void write(DataOutputStream writer) throws IOException
    {
        // Each sprite id goes out as one byte and comes back through readByte, which sign-extends.
        // Only ids from -128 to 127 round-trip, and -1 comes back as -1.
        writer.writeByte(bodySprite);
        writer.writeByte(skinSprite);
        writer.writeByte(headSprite);
        writer.writeByte(backSprite);

        // Colours travel as their id byte and are turned back into ColourLookup values by forId,
        // so all four colours must be non-null here.
        writer.writeByte(bodyColour.id);
        writer.writeByte(skinColour.id);
        writer.writeByte(headColour.id);
        writer.writeByte(backColour.id);

        writer.writeFloat(scale);
    }

    @Override
    public void read(DataInputStream reader) throws IOException
    {
        bodySprite = reader.readByte();
        skinSprite = reader.readByte();
        headSprite = reader.readByte();
        backSprite = reader.readByte();

        bodyColour = ColourLookup.forId(reader.readByte());
        skinColour = ColourLookup.forId(reader.readByte());
        headColour = ColourLookup.forId(reader.readByte());
        backColour = ColourLookup.forId(reader.readByte());

        scale = reader.readFloat();
    }

    /**
     * reset clears nothing, so a pooled instance keeps its old values until a load call overwrites
     * them.
     */
    @Override
    public void reset()
    {

    }
}
