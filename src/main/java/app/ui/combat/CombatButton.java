/*
 * A thumb button tied to the player condition it stands for. The class-level setter and the field
 * getter let callers read or swap that condition after construction.
 */
package app.ui.combat;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import app.ClientGame;

import app.item.type.PlayerCondition;

import lombok.Getter;
import lombok.Setter;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;

@Setter
public class CombatButton extends ThumbButton {

	@Getter
	private PlayerCondition combatMode;

	public CombatButton(Skin skin, String name, PlayerCondition combatMode, ClientGame context) {
		super(name, context, skin);
		this.combatMode = combatMode;
	}

	@Override
	protected float getIconPadding() {
		// A fixed 2 replaces whatever icon padding the parent would otherwise use.
		return 2.0F;
	}
}
