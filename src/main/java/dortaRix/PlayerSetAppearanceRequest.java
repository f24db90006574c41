package dortaRix;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

@ToString
public class PlayerSetAppearanceRequest extends Action {
	/**
	 * Back sprite shown for the creature.
	 * @return back sprite index.
	 */
	@Getter
	private int backSprite;

	/**
	 * Body sprite shown for the creature.
	 * @return body sprite index.
	 */
	@Getter
	private int bodySprite;

	/**
	 * Head sprite shown for the creature.
	 * @return head sprite index.
	 */
	@Getter
	private int headSprite;

	/**
	 * Body colour shown for the creature.
	 * @return body colour of the creature.
	 */
	@Getter
	private String bodyColour;

	/**
	 * Head colour shown for the creature.
	 * @return head colour of the creature.
	 */
	@Getter
	private String headColour;

	public PlayerSetAppearanceRequest() {
		super(MessageKind.REQUEST_PLAYER_SET_APPEARANCE);
	}

	@Override
	public void readFrom(final ActionInputStream is) throws IOException {
		// Wire order is back, body, body colour, head, head colour, which differs from the
		// setter's parameter order; readFrom and writeTo must keep the same sequence.
		backSprite = is.readShort();
		bodySprite = is.readShort();
		bodyColour = is.readUTF();
		headSprite = is.readShort();
		headColour = is.readUTF();
	}

	@Override
	public void perform() {
	}

	@Override
	public void writeTo(final ActionOutputStream os) throws IOException {
		// Sprite indexes go through writeShort, so only values that fit in a short can be expected
		// to come back unchanged.
		os.writeShort(backSprite);
		os.writeShort(bodySprite);
		os.writeUTF(bodyColour);
		os.writeShort(headSprite);
		os.writeUTF(headColour);
	}

	/**
	 * Sets the character appearance for this message.
	 * @param backSprite backsprite index
	 * @param bodySprite body sprite index
	 * @param headSprite head sprite index
	 * @param bodyColour body sprite colour
	 * @param headColour head sprite colour
	 * @return "this" object, to allow chaining.
	 */
	public PlayerSetAppearanceRequest setAppearance(int backSprite, int bodySprite, int headSprite, String bodyColour, String headColour) {
		this.backSprite = backSprite;
		this.bodySprite = bodySprite;
		this.headSprite = headSprite;
		this.bodyColour = bodyColour;
		this.headColour = headColour;
		return this;
	}
}
