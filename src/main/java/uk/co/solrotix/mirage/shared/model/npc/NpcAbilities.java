/*
 * Mutable Lombok data holder for an NPC's attack type and spell list, with defaults set by the
 * no-arg constructor.
 */
package uk.co.solrotix.mirage.shared.model.npc;

import app.item.type.AttackType;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class NpcAbilities {

    private AttackType attack = AttackType.DEFAULT;
    private List<NpcSpell> spells = new ArrayList<>();

}
