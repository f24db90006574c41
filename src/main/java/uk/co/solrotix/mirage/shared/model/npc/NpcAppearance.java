/*
 * Mutable Lombok bean for an NPC's sprite number, scale and splash type; the no-arg constructor
 * gives them 0, 1 and BLOOD.
 */
package uk.co.solrotix.mirage.shared.model.npc;

import app.item.type.SplashType;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class NpcAppearance {

    private int sprite = 0;
    private float scale = 1;
    private SplashType blood = SplashType.BLOOD;

}
