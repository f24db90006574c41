package app.dto;

import java.io.IOException;

import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;

public class EquipmentSet implements BinaryCodecs.BinaryRecord {

    private int id = -1;
    private ItemBlueprint head = null;
    private ItemBlueprint chest = null;
    private ItemBlueprint legs = null;
    private ItemBlueprint feet = null;
    private ItemBlueprint hands = null;
    private ItemBlueprint weapon = null;
    private Spells.SpellType spellType1 = null;
    private Spells.SpellType spellType2 = null;
    private Spells.SpellType spellType3 = null;

    @Override
    public void read(BinaryCodecs.BinaryReader r) throws IOException {
        id = r.readInt();
        // Six blueprints are read in slot order: head, chest, legs, feet, hands, weapon.
        head = r.readBlueprint();
        chest = r.readBlueprint();
        legs = r.readBlueprint();
        feet = r.readBlueprint();
        hands = r.readBlueprint();
        weapon = r.readBlueprint();

        // each spell type is preceded by a presence flag
        boolean exists = r.readBoolean();
        // When the flag is false no int follows, and the slot keeps its prior value, which is null
        // on a fresh instance.
        if (exists) {
            spellType1 = Spells.SpellType.fromCode(r.readInt());
        }

        exists = r.readBoolean();
        if (exists) {
            spellType2 = Spells.SpellType.fromCode(r.readInt());
        }

        exists = r.readBoolean();
        if (exists) {
            spellType3 = Spells.SpellType.fromCode(r.readInt());
        }
    }
}
