/*
 * Request action that sends a single int hero id under CALLBACK_GET_DEVICE_HISTORY and is answered
 * with a GetDeviceHistoryResponse; readBody and writeTo must keep the same one-int layout.
 */
package app.devicehistory;

import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class GetDeviceHistoryCallback extends RespondingAction<GetDeviceHistoryResponse> {
    @Getter
    private int heroId;

    public GetDeviceHistoryCallback() throws Exception {
        super(MessageKind.CALLBACK_GET_DEVICE_HISTORY, GetDeviceHistoryResponse.class);
    }

    @Override
    public void readBody(ActionInputStream b) throws IOException {
        heroId = b.readInt();
    }

    /**
     * Returns this so the id can be set in a chain right after construction.
     */
    public GetDeviceHistoryCallback setHeroId(int i) {
        this.heroId = i;
        return this;
    }

    @Override
    public void perform() {
        // Resets the id to -1, so a later writeTo sends -1 unless setHeroId is called again.
        heroId = -1;
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        f.writeInt(heroId);
    }
}
