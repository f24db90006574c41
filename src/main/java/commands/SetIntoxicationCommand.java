/*
 * Carries one intoxication value for a COMMAND_SET_INTOXICATION action, written and read as a
 * single float; perform clears it to zero.
 */
package commands;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

@ToString
public class SetIntoxicationCommand extends Action {

    @Getter
    private float intoxication;

	public SetIntoxicationCommand() {
		super(MessageKind.COMMAND_SET_INTOXICATION);
	}
    
    @Override
    public void readFrom(ActionInputStream in) throws IOException {
        intoxication = in.readFloat();
    }

    /**
     * After this runs, a write sends 0.0f until readFrom supplies a new value.
     */
    @Override
    public void perform() {
        intoxication = 0.0f;
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        out.writeFloat(intoxication);
    }
}
