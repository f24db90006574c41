/*
 * Plain data holder for a named portal at a grid cell, its destination cell, layer and facing
 * direction, and an effect and light type.
 */
package uk.co.solrotix.mirage.shared.model.world;

import app.item.type.CellFlags;
import app.item.type.AnimatedEffect;
import app.item.type.Direction;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PortalEntityData {

	private String name;

	private int gridPositionX;

	private int gridPositionY;

	/**
	 * The all-arguments constructor takes these ints in declaration order, so reordering fields
	 * silently swaps coordinates.
	 */
	private int destinationX;

	private int destinationY;

	private int destinationWorldLayer;

	private Direction destinationDirection;

	private AnimatedEffect animatedEffect;

	private CellFlags lightType;

}
