/*
 * Plain data holder for a named gate at a grid cell and its required level; Lombok generates
 * accessors and constructors.
 */
package uk.co.solrotix.mirage.shared.model.world;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class LevelGateEntityData {

	private String name;

	private int gridPositionX;
	
	private int gridPositionY;

	private int levelRequired;

}
