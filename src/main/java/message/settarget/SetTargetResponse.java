/*
 * Holds the reply to a set-target request: readBody fills successful from a single boolean read
 * from the stream, and the field stays false until then.
 */
package message.settarget;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class SetTargetResponse extends ResponseBody {

    @Getter
    private boolean successful;

    @Override
    public void handle() {
        successful = false;
    }

    /**
     * Body의 내용을 읽어들여 필드에 값을 채운다.
     * @param b 입력 스트림
     */
    @Override
    public void readBody(ActionInputStream b) throws IOException {
        successful = b.readBoolean();
    }

}
