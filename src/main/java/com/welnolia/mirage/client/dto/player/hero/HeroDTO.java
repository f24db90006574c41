/*
 * Holds one hero's full state: location, health, mana, nourishment, vocation, admin level,
 * currency, flags and gender, plus nested stats, appearance, hotkeys and cooldown objects. write
 * emits the scalar fields first, then asks each nested object to write itself in the fixed order
 * stats, appearance, hotkeys, cooldown. read mirrors that order and builds a new nested object for
 * each before decoding it. The account link is never in the stream; AccountDTO.read sets it before
 * calling read.
 */
package com.welnolia.mirage.client.dto.player.hero;

import com.welnolia.mirage.client.game.util.Sendable;
import com.welnolia.mirage.client.dto.player.AccountDTO;
import com.welnolia.mirage.client.type.Direction;
import com.welnolia.mirage.client.type.Gender;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class HeroDTO implements Sendable {

	/**
	 * read builds this fresh. write calls write on it and on the other three nested objects, so
	 * none of them may be null when writing.
	 */
	private HotkeysDTO hotkeysDTO;
	
	private int heroId = -1;
	
	private AccountDTO accountDTO = null;
	private HeroStatsDTO heroStatsDTO = null;
	private HeroAppearanceDTO heroAppearanceDTO = null;
	private CooldownDTO cooldownDTO = null;
	
	private String name = "";
	
	/**
	 * mapId travels as a short, so it keeps values from -32768 to 32767.
	 */
	private int mapId = -1;
	/**
	 * The grid coordinates, direction, vocation and admin level travel as single bytes and come
	 * back sign-extended. Only values from -128 to 127 survive unchanged; the -1 defaults do.
	 */
	private int gridX = -1;
	private int gridY = -1;
	private int direction = Direction.NONE.id;
	
	/**
	 * health and mana go out as full ints, so unlike the byte fields they keep any int value.
	 */
	private int health = -1;
	private int mana = -1;
	
	private float nourishment = 0.0f;
	
	private int vocation = -1;
	
	private int admin = 0;
	
	private long currency = 0;
	
	private boolean nameLocked = false;
	private boolean deleted = false;
	
	private Gender gender = Gender.MALE;
	
	@Override
	public void write(DataOutputStream dataOut) throws IOException {
		dataOut.writeInt(heroId);
		
		dataOut.writeUTF(name);
		
		dataOut.writeShort(mapId);
		dataOut.writeByte(gridX);
		dataOut.writeByte(gridY);
		dataOut.writeByte(direction);
		
		dataOut.writeInt(health);
		dataOut.writeInt(mana);
		
		dataOut.writeFloat(nourishment);
		
		dataOut.writeByte(vocation);
		
		dataOut.writeByte(admin);
		
		dataOut.writeLong(currency);
		
		dataOut.writeBoolean(nameLocked);
		dataOut.writeBoolean(deleted);
		
		dataOut.writeByte(gender.id);
		
		// Nested objects follow the scalar fields directly, with no length prefix. read finds each
		// one's start only if every earlier write emits exactly what the matching read consumes.
		heroStatsDTO.write(dataOut);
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
		
		nameLocked = dataIn.readBoolean();
		deleted = dataIn.readBoolean();
		
		// Gender is stored as its id byte and resolved through Gender.forId.
		gender = Gender.forId(dataIn.readByte());
		
		// Each read replaces any nested objects held before. It does not set their own heroDTO
		// back-references, so those keep their initial values.
		heroStatsDTO = new HeroStatsDTO();
		heroStatsDTO.read(dataIn);
		
		heroAppearanceDTO = new HeroAppearanceDTO();
		heroAppearanceDTO.read(dataIn);
		
		hotkeysDTO = new HotkeysDTO();
		hotkeysDTO.read(dataIn);
		
		cooldownDTO = new CooldownDTO();
		cooldownDTO.read(dataIn);
	}

	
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
	public boolean isNameLocked() {
		return nameLocked;
	}
	public void setNameLocked(boolean nameLocked) {
		this.nameLocked = nameLocked;
	}
	public boolean isDeleted() {
		return deleted;
	}
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
	public Gender getGender() {
		return gender;
	}
	public void setGender(Gender gender) {
		this.gender = gender;
	}

	
}
