/*
 * Chat-command request whose expected reply is a ChatCommandResponse: withCommand sets the text,
 * writeTo sends it as one UTF string, readBody reads the same layout back, and perform sets it to
 * an empty string.
 */
package game.chat.command;


import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class ChatCommandCallback extends RespondingAction<ChatCommandResponse> {
    @Getter
    private String command;

    public ChatCommandCallback() throws Exception {
        // Binds this action to its message kind and to the response class it expects.
        super(MessageKind.CALLBACK_CHAT_COMMAND, ChatCommandResponse.class);
    }

    @Override
    public void readBody(ActionInputStream b) throws IOException {
        this.command = b.readUTF();
    }

    public ChatCommandCallback withCommand(String command) {
        this.command = command;

        return this;
    }

    @Override
    public void perform() {
        command = "";
    }

    @Override
    public void writeTo(ActionOutputStream stream) throws IOException {
        stream.writeUTF(command);
    }
}
