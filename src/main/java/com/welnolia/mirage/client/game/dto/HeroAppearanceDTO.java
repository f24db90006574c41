/*
 * Look of one hero: a sprite index and a colour for each of body, skin, head and back. write lays
 * these out as a 4-byte id, then one byte per sprite, then one byte per colour id, 12 bytes in
 * all. read consumes them in the same order and maps colour ids back through ColourLookup.forId.
 * The owning HeroDTO is neither written nor read.
 */
package com.welnolia.mirage.client.game.dto;

import com.welnolia.mirage.client.game.type.ColourLookup;
import com.welnolia.mirage.client.game.util.Sendable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class HeroAppearanceDTO implements Sendable {

    private HeroDTO heroDTO;
    private int heroAppearanceId = -1;

    /**
     * These stay at -1 until set or read; -1 is written as 0xFF and reads back as -1, so the
     * default survives a round trip.
     */
    private int bodySprite = -1;
    private int skinSprite = -1;
    private int headSprite = -1;
    private int backSprite = -1;

    /**
     * Public fields, also reachable through the getters and setters below; they stay WHITE until
     * set or read.
     */
    public ColourLookup bodyColour = ColourLookup.WHITE;
    public ColourLookup skinColour = ColourLookup.WHITE;
    public ColourLookup headColour = ColourLookup.WHITE;
    public ColourLookup backColour = ColourLookup.WHITE;

    public HeroAppearanceDTO() {
    }

    @Override
    public void write(DataOutputStream dataOut) throws IOException {
        dataOut.writeInt(heroAppearanceId);

        // writeByte keeps only the low 8 bits and readByte sign-extends, so sprite indices
        // round-trip only within -128 to 127: 200 is written as 0xC8 and read back as -56.
        dataOut.writeByte(bodySprite);
        dataOut.writeByte(skinSprite);
        dataOut.writeByte(headSprite);
        dataOut.writeByte(backSprite);

        dataOut.writeByte(bodyColour.id);
        dataOut.writeByte(skinColour.id);
        dataOut.writeByte(headColour.id);
        dataOut.writeByte(backColour.id);
    }

    @Override
    public void read(DataInputStream dataIn) throws IOException {
        heroAppearanceId = dataIn.readInt();

        bodySprite = dataIn.readByte();
        skinSprite = dataIn.readByte();
        headSprite = dataIn.readByte();
        backSprite = dataIn.readByte();

        // Colours are stored by id only; the ColourLookup constant is recovered from that id on
        // read.
        bodyColour = ColourLookup.forId(dataIn.readByte());
        skinColour = ColourLookup.forId(dataIn.readByte());
        headColour = ColourLookup.forId(dataIn.readByte());
        backColour = ColourLookup.forId(dataIn.readByte());
    }

    public HeroDTO getHeroDTO() {
        return heroDTO;
    }

    public void setHeroDTO(HeroDTO heroDTO) {
        this.heroDTO = heroDTO;
    }

    public int getHeroAppearanceId() {
        return heroAppearanceId;
    }

    public void setHeroAppearanceId(int heroAppearanceId) {
        this.heroAppearanceId = heroAppearanceId;
    }

    public int getBodySprite() {
        return bodySprite;
    }

    public void setBodySprite(int bodySprite) {
        this.bodySprite = bodySprite;
    }

    public int getSkinSprite() {
        return skinSprite;
    }

    public void setSkinSprite(int skinSprite) {
        this.skinSprite = skinSprite;
    }

    public int getHeadSprite() {
        return headSprite;
    }

    public void setHeadSprite(int headSprite) {
        this.headSprite = headSprite;
    }

    public int getBackSprite() {
        return backSprite;
    }

    public void setBackSprite(int backSprite) {
        this.backSprite = backSprite;
    }

    public ColourLookup getBodyColour() {
        return bodyColour;
    }

    public void setBodyColour(ColourLookup bodyColour) {
        this.bodyColour = bodyColour;
    }

    public ColourLookup getSkinColour() {
        return skinColour;
    }

    public void setSkinColour(ColourLookup skinColour) {
        this.skinColour = skinColour;
    }

    public ColourLookup getHeadColour() {
        return headColour;
    }

    public void setHeadColour(ColourLookup headColour) {
        this.headColour = headColour;
    }

    public ColourLookup getBackColour() {
        return backColour;
    }

    public void setBackColour(ColourLookup backColour) {
        this.backColour = backColour;
    }

}
