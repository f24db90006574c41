/*
 * Carries a client-side stack trace as one UTF string, the only field read and written.
 * setStackTrace fills it and returns this for chaining, and perform clears it to an empty string;
 * before any of these or readFrom runs, the field is null.
 */
package dortaRix;

import app.network.MessageKind;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class UnhandledClientExceptionRequest extends Action {

    @Getter
    private String stackTrace;

    public UnhandledClientExceptionRequest() {
        super(MessageKind.REQUEST_UNHANDLED_CLIENT_EXCEPTION);
    }

    @Override
    public void readFrom(ActionInputStream input) throws IOException {
        this.stackTrace = input.readUTF();
    }

    @Override
    public void perform() {
        this.stackTrace = "";
    }

    @Override
    public void writeTo(ActionOutputStream output) throws IOException {
        output.writeUTF(this.stackTrace);
    }

    public UnhandledClientExceptionRequest setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
        return this;
    }
}
