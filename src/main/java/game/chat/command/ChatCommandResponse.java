/*
 * Reply to a chat command: readBody reads a short count followed by that many command/response
 * string pairs into commandResponseMessages, and handle empties the list.
 */
package game.chat.command;


import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.Message;
import app.network.ResponseBody;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.ToString;

@ToString
public class ChatCommandResponse extends ResponseBody {
    @Getter
    private final List<Entry> commandResponseMessages = new ArrayList<>();

    @Override
    public void handle() {
        this.commandResponseMessages.clear();
    }

    @Override
    public void readBody(ActionInputStream b) throws IOException {
        // The count is a signed short, so a negative value adds no entries; entries are appended,
        // so reading twice without an intervening handle keeps the earlier ones.
        short count = b.readShort();
        
        for (int i = 0; i < count; i++) {
            commandResponseMessages.add(new Entry(b));
        }
    }

    /**
     * One command and its response text, read and written as two UTF strings in that order.
     */
    public static class Entry implements Message {
        @Getter private String command;
        @Getter private String response;

        public Entry() { }
        
        public Entry(ActionInputStream b) throws IOException {
            readFrom(b);
        }
        
        @Override
        public void readFrom(ActionInputStream b) throws IOException {
            this.command = b.readUTF();
            this.response = b.readUTF();
        }

        @Override
        public void writeTo(ActionOutputStream f) throws IOException {
            f.writeUTF(command);
            f.writeUTF(response);
        }
    }
}
