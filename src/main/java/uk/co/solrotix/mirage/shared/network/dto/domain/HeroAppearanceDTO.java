/*
 * Serialises a hero's look: the appearance id, four sprite indexes, four colours and a scale. The
 * heroDTO back-reference is never written, and read leaves it untouched, so linking an appearance
 * to its hero happens outside this serialisation.
 */
package uk.co.solrotix.mirage.shared.network.dto.domain;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import lombok.Getter;
import lombok.Setter;
import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.statics.ColourLookup;

@Getter
@Setter
public class HeroAppearanceDTO implements Sendable {
    private HeroDTO heroDTO;
    private int heroAppearanceId = -1;
    private int bodySprite = -1, skinSprite = -1, headSprite = -1, backSprite = -1;
    public ColourLookup bodyColour = ColourLookup.WHITE, skinColour = ColourLookup.WHITE, headColour = ColourLookup.WHITE, backColour = ColourLookup.WHITE;
    public float scale = 1.0f;

    @Override
    public void write(DataOutputStream stream) throws java.io.IOException {
        stream.writeInt(heroAppearanceId);
        // Sprites travel as one signed byte each. The default -1 goes out as 0xFF and readByte
        // sign-extends it back to -1, while an index such as 200 would come back as -56.
        stream.writeByte(bodySprite);
        stream.writeByte(skinSprite);
        stream.writeByte(headSprite);
        stream.writeByte(backSprite);
        // Colours are sent by id and rebuilt with ColourLookup.forId on read.
        stream.writeByte(bodyColour.id);
        stream.writeByte(skinColour.id);
        stream.writeByte(headColour.id);
        stream.writeByte(backColour.id);
        stream.writeFloat(scale);
    }

    @Override
    public void read(DataInputStream stream) throws java.io.IOException {
        heroAppearanceId = stream.readInt();
        bodySprite = stream.readByte();
        skinSprite = stream.readByte();
        headSprite = stream.readByte();
        backSprite = stream.readByte();
        bodyColour = ColourLookup.forId(stream.readByte());
        skinColour = ColourLookup.forId(stream.readByte());
        headColour = ColourLookup.forId(stream.readByte());
        backColour = ColourLookup.forId(stream.readByte());
        scale = stream.readFloat();
    }
}
