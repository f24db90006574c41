/*
 * Groups four mutable entity lists (portals, level gates, vitals modifiers, signs) in a Lombok
 * data class with generated accessors, equals and hashCode.
 */
package uk.co.solrotix.mirage.shared.model.world;

import java.util.ArrayList;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class WorldLayerEntityData {
    /**
     * Lists start empty only through the no-args constructor; the all-args constructor stores
     * whatever it is given.
     */
    private ArrayList<PortalEntityData> portals = new ArrayList<>();
    private ArrayList<LevelGateEntityData> levelGates = new ArrayList<>();
    private ArrayList<VitalsModifierEntityData> vitalsModifiers = new ArrayList<>();
    private ArrayList<SignEntityData> signs = new ArrayList<>();

    /**
     * Lombok's generated equals calls canEqual, so only WorldLayerEntityData instances, including
     * subclasses, can compare equal.
     */
    public boolean canEqual(Object o) {
        return o instanceof WorldLayerEntityData;
    }
}
