/*
 * Plain data holder for a grid cell carrying health and mana percentage modifiers and an animated
 * effect; Lombok supplies accessors and constructors.
 */
package uk.co.solrotix.mirage.shared.model.world;

import app.item.type.AnimatedEffect;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class VitalsModifierEntityData {

	private int gridPositionX;

	private int gridPositionY;

	private float healthPercentageModifier;

	private float manaPercentageModifier;

	private AnimatedEffect animatedEffect;

}
