/*
 * Response body collecting device history entries read as an int count followed by that many
 * DeviceHistoryDTO records.
 */
package app.devicehistory;

import app.dto.DeviceHistoryDTO;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;

import lombok.Getter;
import lombok.ToString;

@ToString
public class GetDeviceHistoryResponse extends ResponseBody {
    @Getter
    private final ArrayList<DeviceHistoryDTO> deviceHistoryDTOS = new ArrayList<>();

    @Override
    public void handle() {
        deviceHistoryDTOS.clear();
    }

    @Override
    public void readBody(ActionInputStream b) throws IOException {
        // A count of zero or less adds nothing; entries are appended without clearing, so they
        // build up across reads until handle empties the list.
        var size = b.readInt();
        for (var i = 0; i < size; i++) {
            deviceHistoryDTOS.add(new DeviceHistoryDTO(b));
        }
    }

}
