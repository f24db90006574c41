package commands;

import app.party.model.PartyInvitation;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class RemovePartyInviteCommand extends Action {

	//#region Components
	@Getter
	private PartyInvitation partyInvitation;
	//#endregion

	public RemovePartyInviteCommand() {
		super(MessageKind.COMMAND_REMOVE_PARTY_INVITE);
	}

	/**
	 * Reads and applies incoming data to this action, updating its entities or attributes.
	 *
	 * @param b The input stream to read data from.
	 * @throws IOException if an I/O error occurs during reading.
	 */
	@Override
	public void readFrom(ActionInputStream b) throws IOException {
		// Every read builds a new invitation from the stream and replaces the previous object
		// rather than updating it.
		this.partyInvitation = new PartyInvitation(b);
	}

	/**
	 * Resets this action's fields to their default values.
	 */
	@Override
	public void perform() {
		this.partyInvitation = null;
	}

	/**
	 * Writes the action data to the specified output stream for transmission.
	 *
	 * @param f The output stream to write data to.
	 * @throws IOException if an I/O error occurs during writing.
	 */
	@Override
	public void writeTo(ActionOutputStream f) throws IOException {
		// This needs a read since construction or the last perform. Otherwise partyInvitation is
		// null and this throws NullPointerException.
		this.partyInvitation.writeTo(f);
	}

}
