package uk.co.solrotix.mirage.client.ui.component.thumbbutton;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Thumb button used to display player's status effects, e.g. No Regen
 *
 */
public class StatusEffectButton extends ThumbButton {

	public StatusEffectButton(Skin skin, String styleName) {
		super(skin, styleName);
	}
	
	/**
	 * Fixed inset of 2 instead of ThumbButton's width divided by 10.
	 */
	@Override
	protected float getIconPadding() {
		return 2F;
	}

}
