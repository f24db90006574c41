/*
 * Describes a liquid splash at a grid tile for a COMMAND_LIQUID_SPLAT_ENTITY action. The tile
 * position encodes itself first, then the liquid type goes as one byte and the time as a float.
 */
package commands;

import java.io.IOException;

import app.grid.TilePosition;
import app.item.type.SplashType;
import lombok.Getter;
import lombok.ToString;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

@ToString
public class LiquidSplatEntityCommand extends Action {

	@Getter
	private final TilePosition gridPositionComponent = new TilePosition();
    
    @Getter
    private SplashType liquid;

    @Getter
    private float timeToExpiry;

	public LiquidSplatEntityCommand() {
		super(MessageKind.COMMAND_LIQUID_SPLAT_ENTITY);
	}
    
    @Override
    public void readFrom(ActionInputStream in) throws IOException {
        gridPositionComponent.readFrom(in);
        // The byte indexes SplashType.VALUES while writeTo sends ordinal(), so the two agree only
        // while VALUES is in ordinal order; a byte past its length throws
        // ArrayIndexOutOfBoundsException.
        liquid = SplashType.VALUES[in.readByte()];
        timeToExpiry = in.readFloat();
    }

    @Override
    public void perform() {
        gridPositionComponent.reset();
        liquid = SplashType.WATER;
        timeToExpiry = 0.0f;
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        gridPositionComponent.writeTo(out);
        // liquid is null until readFrom or perform sets it, and calling ordinal() on it then
        // throws NullPointerException.
        out.writeByte(liquid.ordinal());
        out.writeFloat(timeToExpiry);
    }
}
