/*
 * Full record of one hero exchanged over a stream: its own fields, followed by the nested stats,
 * appearance, hotkeys and cooldown records. write and read must list the same fields in the same
 * order and widths, because the stream has no tags. read replaces each nested object with a fresh
 * one. write needs all four nested objects set, since they start null.
 */
package com.welnolia.mirage.client.game.dto;

import com.welnolia.mirage.client.game.type.Direction;
import com.welnolia.mirage.client.game.util.Sendable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class HeroDTO implements Sendable {

    private HotkeysDTO hotkeysDTO;

    private int heroId = -1;
    private AccountDTO accountDTO = null;
    private HeroStatsDTO heroStatsDTO = null;
    private HeroAppearanceDTO heroAppearanceDTO = null;
    private CooldownDTO cooldownDTO = null;

    // hero vars
    private String name = "";
    /**
     * Sent as a short, so the id round-trips only within -32768 to 32767.
     */
    private int mapId = -1;
    /**
     * Grid coordinates and direction each travel as one signed byte, so values above 127 come back
     * negative: x = 130 is read as -126.
     */
    private int gridX = -1;
    private int gridY = -1;
    private int direction = Direction.NONE.id;
    private int health = -1;
    private int mana = -1;
    private float nourishment = 0;
    /**
     * Vocation and admin are plain ints here but are sent as single bytes.
     */
    private int vocation = -1;

    private int admin = 0;

    /**
     * Sent as a full long, so currency keeps its whole range on the wire.
     */
    private long currency = 0l;

    @Override
    public void write(DataOutputStream dataOut) throws IOException {
        dataOut.writeInt(heroId);
        dataOut.writeUTF(name);
        dataOut.writeShort(mapId);
        dataOut.writeByte(gridX);
        dataOut.writeByte(gridY);
        dataOut.writeByte(direction);
        // Health and mana get full 4-byte ints, unlike the byte-sized fields around them.
        dataOut.writeInt(health);
        dataOut.writeInt(mana);
        dataOut.writeFloat(nourishment);
        dataOut.writeByte(vocation);
        dataOut.writeByte(admin);
        dataOut.writeLong(currency);

        // writes for all the associated data transfer objects
        heroStatsDTO.write(dataOut);
        // Nested records follow the hero fields in the order stats, appearance, hotkeys, cooldown.
        // read takes them in that same order, so reordering either side misaligns every later
        // field.
        heroAppearanceDTO.write(dataOut);
        hotkeysDTO.write(dataOut);
        cooldownDTO.write(dataOut);
    }

    @Override
    public void read(DataInputStream dataIn) throws IOException {
        heroId = dataIn.readInt();
        name = dataIn.readUTF();
        mapId = dataIn.readShort();
        gridX = dataIn.readByte();
        gridY = dataIn.readByte();
        direction = dataIn.readByte();
        health = dataIn.readInt();
        mana = dataIn.readInt();
        nourishment = dataIn.readFloat();
        vocation = dataIn.readByte();
        admin = dataIn.readByte();
        currency = dataIn.readLong();

        // A new nested object is created on each read, so references held to the earlier nested
        // objects no longer reflect this hero.
        heroStatsDTO = new HeroStatsDTO();
        heroStatsDTO.read(dataIn);

        heroAppearanceDTO = new HeroAppearanceDTO();
        heroAppearanceDTO.read(dataIn);

        hotkeysDTO = new HotkeysDTO();
        hotkeysDTO.read(dataIn);

        cooldownDTO = new CooldownDTO();
        cooldownDTO.read(dataIn);
    }

    // +-------------------------------------------------------------------+
    // setters and getters

    public int getHeroId() {
        return heroId;
    }

    public void setHeroId(int heroId) {
        this.heroId = heroId;
    }

    public AccountDTO getAccountDTO() {
        return accountDTO;
    }

    public void setAccountDTO(AccountDTO accountDTO) {
        this.accountDTO = accountDTO;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMapId() {
        return mapId;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public int getGridX() {
        return gridX;
    }

    public void setGridX(int gridX) {
        this.gridX = gridX;
    }

    public int getGridY() {
        return gridY;
    }

    public void setGridY(int gridY) {
        this.gridY = gridY;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getVocation() {
        return vocation;
    }

    public int getAdmin() {
        return admin;
    }

    public void setAdmin(int admin) {
        this.admin = admin;
    }

    public void setVocation(int vocation) {
        this.vocation = vocation;
    }

    public int getHealth() {
        return health;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public int getMana() {
        return mana;
    }

    public void setMana(int mana) {
        this.mana = mana;
    }

    public HeroStatsDTO getHeroStatsDTO() {
        return heroStatsDTO;
    }

    public void setHeroStatsDTO(HeroStatsDTO heroStatsDTO) {
        this.heroStatsDTO = heroStatsDTO;
    }

    public HeroAppearanceDTO getHeroAppearanceDTO() {
        return heroAppearanceDTO;
    }

    public void setHeroAppearanceDTO(HeroAppearanceDTO heroAppearanceDTO) {
        this.heroAppearanceDTO = heroAppearanceDTO;
    }

    public float getNourishment() {
        return nourishment;
    }

    public void setNourishment(float nourishment) {
        this.nourishment = nourishment;
    }

    public long getCurrency() {
        return currency;
    }

    public void setCurrency(long currency) {
        this.currency = currency;
    }

    public HotkeysDTO getHotkeysDTO() {
        return hotkeysDTO;
    }

    public void setHotkeysDTO(HotkeysDTO hotkeysDTO) {
        this.hotkeysDTO = hotkeysDTO;
    }

    public CooldownDTO getCooldownDTO() {
        return cooldownDTO;
    }

    public void setCooldownDTO(CooldownDTO cooldownDTO) {
        this.cooldownDTO = cooldownDTO;
    }
}
