/*
 * Lombok bean for one shop entry: an item blueprint id, stack count and cost, defaulting to -1, 1
 * and 1.
 */
package uk.co.solrotix.mirage.shared.model.npc;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class NpcItemForSale {

    private int itemBlueprintId = -1;
    private int stacks = 1;
    private int cost = 1;

}
