package commands;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class PlayerTradeCancelledCommand extends Action {

	//#region Components
	@Getter
	private TradeStatus tradeStatus;
	//#endregion

	public PlayerTradeCancelledCommand() {
		super(MessageKind.COMMAND_PLAYER_TRADE_CANCELLED);
	}

	/**
	 * Reads and applies incoming data to this action, updating its entities or attributes.
	 *
	 * @param b The input stream to read data from.
	 * @throws IOException if an I/O error occurs during reading.
	 */
	@Override
	public void readFrom(ActionInputStream b) throws IOException {
		// A byte outside ALL_VALUES throws ArrayIndexOutOfBoundsException.
		this.tradeStatus = TradeStatus.ALL_VALUES[b.readByte()];
	}

	/**
	 * Resets this action's fields to their default values.
	 */
	@Override
	public void perform() {
		this.tradeStatus = TradeStatus.CANCELLED;
	}

	/**
	 * Writes the action data to the specified output stream for transmission.
	 *
	 * @param f The output stream to write data to.
	 * @throws IOException if an I/O error occurs during writing.
	 */
	@Override
	public void writeTo(ActionOutputStream f) throws IOException {
		f.writeByte(this.tradeStatus.ordinal());
	}

	/**
	 * Constants travel by ordinal, so their order is the wire format: CANCELLED is 0 and
	 * SUCCESSFUL is 5. Add new ones only at the end.
	 */
	public static enum TradeStatus {
		CANCELLED,
		REFUSED,
		PLAYER_BUSY,
		TOO_HEAVY,
		OTHER_PLAYER_TOO_HEAVY,
		SUCCESSFUL,
		NOT_CLOSE_ENOUGH,
		TRADING_WITH_SOMEONE_ELSE,
		CARRYING_TOO_MANY_ITEMS,
		OTHER_PLAYER_CARRYING_TOO_MANY_ITEMS;

		/**
		 * Cached once because values() returns a new array on every call, and read indexes it by
		 * the received byte.
		 */
		public static final TradeStatus[] ALL_VALUES = TradeStatus.values();
	}

}
