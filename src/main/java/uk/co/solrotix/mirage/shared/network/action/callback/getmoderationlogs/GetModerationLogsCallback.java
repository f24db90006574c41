/*
 * Request for moderation logs that carries no fields: readFields, write and reset do nothing, so
 * the message is identified only by its action id and paired with GetModerationLogsResponse.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.getmoderationlogs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString
public class GetModerationLogsCallback extends RespondingAction<GetModerationLogsResponse> {

    public GetModerationLogsCallback () throws Exception {
        super(ActionId.CALLBACK_GET_MODERATION_LOGS, GetModerationLogsResponse.class);
    }

    @Override
    public void readFields(DataInputStream in) throws IOException {

    }

    /**
     * The request body is empty; readFields must stay empty too while this writes nothing.
     */
    @Override
    public void write(DataOutputStream out) throws IOException {

    }

    @Override
    public void reset() {

    }

}
