/*
 * Response that reads an int privilege index, then an int count, then that many PunishmentRecord
 * entries, each parsed from the stream by its own constructor. handle empties the list and resets
 * the privilege to PLAYER.
 */
package criminal;

import app.dto.PunishmentRecord;
import app.item.type.AdminPrivileges;
import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;

import lombok.Getter;
import lombok.ToString;

/**
 * The viewer's own rank, then the hero's punishment records.
 */
@ToString
public class GetCriminalRecordResponse extends ResponseBody {

    @Getter
    private final ArrayList<PunishmentRecord> violationDTOs = new ArrayList<>();
    @Getter
    private AdminPrivileges adminType;

    @Override
    public void handle() {
        // readBody appends to this same final list, so without the clear a reused response would
        // accumulate records from earlier replies.
        violationDTOs.clear();
        adminType = AdminPrivileges.PLAYER;
    }

    @Override
    public void readBody(ActionInputStream b) throws IOException {
        adminType = AdminPrivileges.VALUES[b.readInt()];
        int count = b.readInt();
        // A count of zero or less adds nothing and leaves the list empty.
        for (int i = 0; i < count; i++) {
            violationDTOs.add(new PunishmentRecord(b));
        }
    }
}
