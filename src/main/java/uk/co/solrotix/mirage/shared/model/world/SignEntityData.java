/*
 * Plain data holder for a sign at a grid cell with a main icon and four lines, each holding an
 * icon, text and wrapping text.
 */
package uk.co.solrotix.mirage.shared.model.world;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SignEntityData {

	private int gridPositionX;

	private int gridPositionY;

	private String mainIcon;

	/**
	 * Constructor arguments follow this field order, line by line.
	 */
	private String lineOneIcon;

	private String lineOneText;

	private String lineOneWrappingText;

	private String lineTwoIcon;

	private String lineTwoText;

	private String lineTwoWrappingText;

	private String lineThreeIcon;

	private String lineThreeText;

	private String lineThreeWrappingText;

	private String lineFourIcon;

	private String lineFourText;

	private String lineFourWrappingText;

}
