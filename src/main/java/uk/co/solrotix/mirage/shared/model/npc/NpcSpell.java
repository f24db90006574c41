/*
 * Lombok bean pairing a spell type with a cast chance; a no-arg instance has a null spell, so
 * readers must handle null.
 */
package uk.co.solrotix.mirage.shared.model.npc;

import app.ability.SpellType;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class NpcSpell {

    private SpellType spell = null;
    private float castChance = 0;

}
