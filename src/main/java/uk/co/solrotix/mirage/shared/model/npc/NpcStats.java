/*
 * Data holder for NPC numbers. Lombok generates accessors, equals, hashCode, toString and both
 * constructors, and the no-argument constructor leaves every field at zero.
 */
package uk.co.solrotix.mirage.shared.model.npc;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class NpcStats {

    private int experience = 0;
    private int stamina = 0;
    private int melee = 0;
    private int defence = 0;
    private int magic = 0;
    private float speed = 0;

}
