/*
 * Groups one NPC definition: id, name, boss names and faction, plus nested stats, resistances,
 * appearance, abilities, loot and shop entries, each its own Lombok bean.
 */
package uk.co.solrotix.mirage.shared.model.npc;

import app.item.type.Faction;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class NpcBlueprint {

    /**
     * These initializers apply only through the no-arg constructor; the all-args constructor takes
     * values in declaration order and stores them as given, nulls included.
     */
    private int id = -1;
    private String name = "";
    private List<String> bossNames = new ArrayList<>();
    private Faction behaviour = Faction.MONSTER;
    private NpcStats stats = new NpcStats();
    private NpcResistances resistances = new NpcResistances();
    private NpcAppearance appearance = new NpcAppearance();
    private NpcAbilities abilities = new NpcAbilities();
    private List<NpcLoot> loot = new ArrayList<>();
    private List<NpcItemForSale> itemsForSale = new ArrayList<>();

}
