/*
 * Lombok bean holding eight float resistance values, all zero after the no-arg constructor.
 */
package uk.co.solrotix.mirage.shared.model.npc;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class NpcResistances {

    /**
     * The all-args constructor takes these eight floats in this order, physical through mana, so
     * reordering fields changes its parameter order.
     */
    private float physical = 0;
    private float fire = 0;
    private float energy = 0;
    private float poison = 0;
    private float ice  = 0;
    private float death = 0;
    private float holy = 0;
    private float mana = 0;

}
