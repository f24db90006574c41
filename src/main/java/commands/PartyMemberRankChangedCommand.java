package commands;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import java.io.IOException;

import app.item.type.PartyMemberRank;
import lombok.Getter;
import lombok.ToString;

@ToString
public class PartyMemberRankChangedCommand extends Action {

	//#region Components
	@Getter
	private int partyMemberId;

	@Getter
	private PartyMemberRank partyRank;
	//#endregion

	public PartyMemberRankChangedCommand() {
		super(MessageKind.COMMAND_PARTY_MEMBER_RANK_CHANGED);
	}

	/**
	 * Reads and applies incoming data to this action, updating its entities or attributes.
	 *
	 * @param b The input stream to read data from.
	 * @throws IOException if an I/O error occurs during reading.
	 */
	@Override
	public void readFrom(ActionInputStream b) throws IOException {
		this.partyMemberId = b.readInt();
		// The rank is sent as its PartyMemberRank ordinal in one byte, so reordering that enum
		// changes the wire value; a byte outside VALUES throws ArrayIndexOutOfBoundsException.
		this.partyRank = PartyMemberRank.VALUES[b.readByte()];
	}

	/**
	 * Resets this action's fields to their default values.
	 */
	@Override
	public void perform() {
		// Reset uses -1 as the no-member marker and MEMBER as the default rank.
		this.partyMemberId = -1;
		this.partyRank = PartyMemberRank.MEMBER;
	}

	/**
	 * Writes the action data to the specified output stream for transmission.
	 *
	 * @param f The output stream to write data to.
	 * @throws IOException if an I/O error occurs during writing.
	 */
	@Override
	public void writeTo(ActionOutputStream f) throws IOException {
		f.writeInt(this.partyMemberId);
		f.writeByte(this.partyRank.ordinal());
	}

}
