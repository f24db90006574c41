/*
 * Lombok bean for one loot entry: item blueprint id, least and most amount, and drop chance;
 * nothing here checks leastAmount against mostAmount.
 */
package uk.co.solrotix.mirage.shared.model.npc;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class NpcLoot {

    private int itemBlueprintId = -1;
    private int leastAmount = 1;
    private int mostAmount = 1;
    private float dropChance = 1;

}
