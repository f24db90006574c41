/*
 * Carries a creature id and the spell it voices, both as ints; the spell travels as its id and is
 * looked up again with SpellType.byId on read.
 */
package commands;

import lombok.Getter;
import lombok.ToString;
import app.ability.SpellType;

@ToString
public class VerbaliseCreatureSpellCommand extends app.network.Action {

    @Getter private int creatureId;
    @Getter private SpellType spellType;

    public VerbaliseCreatureSpellCommand(){
        super(app.network.MessageKind.COMMAND_VERBALISE_CREATURE_SPELL);
    }

    @Override
    public void readFrom(app.network.ActionInputStream b) throws java.io.IOException {
        this.creatureId = b.readInt();
        this.spellType = SpellType.byId(b.readInt());
    }

    // Resets the fields to their defaults.
    @Override
    public void perform() {
        // The creature id resets to 0, not -1.
        this.creatureId = 0;
        this.spellType = SpellType.NONE;
    }

    @Override
    public void writeTo(app.network.ActionOutputStream f) throws java.io.IOException {
        f.writeInt(this.creatureId);
        // The id written here must be one byId maps back to the same spell, or the round trip
        // changes the spell.
        f.writeInt(this.spellType.getId());
    }
}
