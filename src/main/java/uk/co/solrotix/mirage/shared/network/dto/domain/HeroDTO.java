/*
 * Serialises a whole hero: scalar fields first, then the stats, appearance, hotkeys and cooldown
 * objects, then a counted list of spells. read mirrors write field for field and builds new nested
 * objects as it goes, so both sides must agree on every width and on the order. The account
 * reference is kept on the object but never sent.
 */
package uk.co.solrotix.mirage.shared.network.dto.domain;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.statics.AdminType;
import uk.co.solrotix.mirage.shared.statics.Direction;
import uk.co.solrotix.mirage.shared.statics.Gender;
import uk.co.solrotix.mirage.shared.statics.Vocation;

@Getter
@Setter
public class HeroDTO implements Sendable {
    private AccountDTO accountDTO;
    private HeroStatsDTO heroStatsDTO;
    private HeroAppearanceDTO heroAppearanceDTO;
    private HotkeysDTO hotkeysDTO;
    private CooldownDTO cooldownDTO;
    private List<SpellDTO> spellDTOS;
    private int heroId = -1;
    private String name = "";
    private int mapId = -1;
    private int gridX = -1, gridY = -1;
    private Direction direction = Direction.NONE;
    private int health = -1, mana = -1;
    private float nourishment = 0;
    private Vocation vocation = Vocation.NONE;
    private AdminType admin = AdminType.NORMAL;
    private long currency = 0;
    private boolean nameLocked = false;
    private boolean deleted = false;
    private Gender gender = Gender.MALE;

    /**
     * Nested objects start null and the spell list starts empty. hotkeysDTO is also null by its
     * field default.
     */
    public HeroDTO() {
        this.accountDTO = null;
        this.heroStatsDTO = null;
        this.heroAppearanceDTO = null;
        this.cooldownDTO = null;
        this.spellDTOS = new ArrayList<>();
    }

    @Override
    public void write(DataOutputStream stream) throws java.io.IOException {
        stream.writeInt(heroId);
        stream.writeUTF(name);
        // Several widths are narrower than the int fields. mapId goes out as a short (-32768 to
        // 32767) and the grid coordinates as signed bytes (-128 to 127), so a gridX of 130 is read
        // back as -126.
        stream.writeShort(mapId);
        stream.writeByte(gridX);
        stream.writeByte(gridY);
        stream.writeByte(direction.id);
        stream.writeInt(health);
        stream.writeInt(mana);
        stream.writeFloat(nourishment);
        stream.writeByte(vocation.id);
        // Admin type is sent by enum ordinal, so reordering AdminType's constants changes what a
        // stored byte means.
        stream.writeByte(admin.ordinal());
        stream.writeLong(currency);
        stream.writeBoolean(nameLocked);
        stream.writeBoolean(deleted);
        stream.writeByte(gender.id);
        // write calls each nested object directly, so all four must be set first. A freshly
        // constructed HeroDTO has them null.
        heroStatsDTO.write(stream);
        heroAppearanceDTO.write(stream);
        hotkeysDTO.write(stream);
        cooldownDTO.write(stream);

        // The count precedes the spells so read knows how many SpellDTOs to construct.
        stream.writeInt(spellDTOS.size());
        for (int i = 0; i < spellDTOS.size(); i++) {
            spellDTOS.get(i).write(stream);
        }
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        heroId = stream.readInt();
        name = stream.readUTF();
        mapId = stream.readShort();
        gridX = stream.readByte();
        gridY = stream.readByte();
        direction = Direction.forId(stream.readByte());
        health = stream.readInt();
        mana = stream.readInt();
        nourishment = stream.readFloat();
        vocation = Vocation.forId(stream.readByte());
        int adminOrdinal = stream.readByte();
        // A byte of 128 or more arrives negative and, like any ordinal past the table's end,
        // raises an IOException before the array is indexed.
        if (adminOrdinal < 0 || adminOrdinal >= AdminType.forOrdinal.length) {
            throw new IOException("Invalid admin type ordinal: " + adminOrdinal);
        }
        admin = AdminType.forOrdinal[adminOrdinal];
        currency = stream.readLong();
        nameLocked = stream.readBoolean();
        deleted = stream.readBoolean();
        gender = Gender.forId(stream.readByte());

        heroStatsDTO = new HeroStatsDTO();
        heroStatsDTO.read(stream);

        heroAppearanceDTO = new HeroAppearanceDTO();
        heroAppearanceDTO.read(stream);

        hotkeysDTO = new HotkeysDTO();
        hotkeysDTO.read(stream);

        cooldownDTO = new CooldownDTO();
        cooldownDTO.read(stream);

        int spellCount = stream.readInt();
        // Each spell read is appended to spellDTOS after whatever the list already held.
        for (int i = 0; i < spellCount; i++) {
            SpellDTO dto = new SpellDTO(stream);
            spellDTOS.add(dto);
        }
    }
}
