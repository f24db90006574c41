/*
 * A timestamp version, taken from the clock by the no-argument constructor, plus a table of Long
 * versions keyed by Integer layer.
 */
package uk.co.solrotix.mirage.shared.model.world;

import java.util.Hashtable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class WorldLayerVersioning {
    private long version = System.currentTimeMillis();

    private Hashtable<Integer, Long> worldLayerVersions = new Hashtable<Integer, Long>();
}
