package moderation;

import app.network.RespondingAction;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import app.network.ActionInputStream;

import java.io.IOException;

import lombok.ToString;

/**
 *  To see an overview of all punishments
 */
@ToString
public class GetModerationLogsCallback extends RespondingAction<GetModerationLogsResponse> {


    public GetModerationLogsCallback() throws Exception {
        super(MessageKind.CALLBACK_GET_MODERATION_LOGS, GetModerationLogsResponse.class);
    }

    @Override
    public void readBody(ActionInputStream b) throws IOException {
        //nothing to do
    }

    @Override
    public void perform() {
        //We don't do something here.
    }

    /**
     * The request body is empty. writeTo and readBody neither write nor read anything, so both
     * sides stay in step.
     */
    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        //nothing to do
    }
}
