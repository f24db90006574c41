/*
 * Decodes an equipment set: an int id, six item blueprints in head, chest, legs, feet, hands,
 * weapon order, then three optional spell types.
 */
package app.dto;

import app.ability.SpellType;

import app.network.ActionInputStream;

import java.io.IOException;

import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;

public class EquipmentSet implements BinaryRecord {

    private int id = -1;
    private ItemBlueprint head = null;
    private ItemBlueprint chest = null;
    private ItemBlueprint legs = null;
    private ItemBlueprint feet = null;
    private ItemBlueprint hands = null;
    private ItemBlueprint weapon = null;
    private SpellType spellType1 = null;
    private SpellType spellType2 = null;
    private SpellType spellType3 = null;

    @Override
    public void read(ActionInputStream r) throws IOException {
        id = r.readInt();
        head = r.readItemBlueprint();
        chest = r.readItemBlueprint();
        legs = r.readItemBlueprint();
        feet = r.readItemBlueprint();
        hands = r.readItemBlueprint();
        weapon = r.readItemBlueprint();

        // each spell type is preceded by a presence flag
        boolean exists = r.readBoolean();
        // When the flag is false no int follows and the slot stays null; for flags true, false,
        // true the stream holds flag, int, flag, flag, int.
        if (exists) {
            // The int is resolved through SpellType.byId; the raw id is not kept.
            spellType1 = SpellType.byId(r.readInt());
        }

        exists = r.readBoolean();
        if (exists) {
            spellType2 = SpellType.byId(r.readInt());
        }

        exists = r.readBoolean();
        if (exists) {
            spellType3 = SpellType.byId(r.readInt());
        }
    }
}
