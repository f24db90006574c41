/*
 * Decodes one character from an ActionInputStream: scalar fields in fixed order, then nested
 * stats, inventory, equipment and cooldown records, then a count-prefixed list of typed
 * references. The owning account is not in the stream; AccountData sets it through the setter
 * before calling read.
 */
package app.dto;

import app.network.ActionInputStream;

import app.item.type.CharacterClass;
import app.item.type.Direction;
import app.item.type.AdminPrivileges;
import app.item.type.Gender;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class CharacterData implements BinaryRecord {

    @Getter
    private int id = -1;
    @Setter
    @Getter
    private AccountData account = null;

    @Getter
    private TradeStats stats = null;
    @Getter
    private ThemeStyle inventory = null;
    private EquipmentSet equipment;
    private CooldownDTO cooldowns = null;

    @Getter
    private String title = "";
    private int rank = -1;
    private int mode = -1;
    private int style = -1;
    private Direction direction = Direction.NONE;
    private int health = -1;
    private int mana = -1;
    private float speed = 0.0F;

    @Getter
    private CharacterClass characterClass = CharacterClass.NONE;
    @Getter
    private AdminPrivileges adminRole = AdminPrivileges.PLAYER;
    private long timestamp = 0;
    @Getter
    private boolean hidden = false;
    private boolean locked = false;
    private Gender gender = Gender.MALE;

    private List<TypedReference> references = new ArrayList<>();

    @Override
    public void read(ActionInputStream r) throws IOException {
        id = r.readInt();
        title = r.readUTF();

        // The short is sign-extended into the int field; mode and style are likewise single signed
        // bytes.
        rank = r.readShort();

        mode = r.readByte();
        style = r.readByte();

        direction = Direction.fromCode(r.readByte());

        health = r.readInt();
        mana = r.readInt();

        speed = r.readFloat();

        characterClass = CharacterClass.fromCode(r.readByte());
        byte kindCode = r.readByte();
        // Unlike the other enum codes, the admin role is indexed directly into VALUES, so it is
        // bounds-checked first; a code of -1 or VALUES.length fails with IOException instead of an
        // array exception.
        if (kindCode < 0 || kindCode >= AdminPrivileges.VALUES.length) {
            throw new IOException("Invalid entity kind: " + kindCode);
        }
        adminRole = AdminPrivileges.VALUES[kindCode];

        timestamp = r.readLong();
        hidden = r.readBoolean();
        locked = r.readBoolean();

        gender = Gender.fromCode(r.readByte());

        // Nested records consume the stream in this order; reordering these blocks shifts every
        // later read.
        stats = new TradeStats();
        stats.readFrom(r);

        inventory = new ThemeStyle();
        inventory.read(r);

        equipment = new EquipmentSet();
        equipment.read(r);

        cooldowns = new CooldownDTO();
        cooldowns.readFrom(r);

        // References are appended, not replaced; a non-positive count adds none.
        int referenceSize = r.readInt();
        for (int i = 0; i < referenceSize; i++) {
            TypedReference reference = new TypedReference(r);
            references.add(reference);
        }
    }
}
