/*
 * Reads a list of punishment records as an int count followed by that many records, each of which
 * PunishmentRecord decodes from the stream.
 */
package moderation;

import app.dto.PunishmentRecord;

import app.network.ResponseBody;
import app.network.ActionInputStream;

import java.io.IOException;
import java.util.ArrayList;

import lombok.Getter;
import lombok.ToString;

@ToString
public class GetModerationLogsResponse extends ResponseBody {

    @Getter
    private final ArrayList<PunishmentRecord> violationDTOs = new ArrayList<>();


    @Override
    public void handle() {
        violationDTOs.clear();
    }

    @Override
    public void readBody(ActionInputStream b) throws IOException {
        int usedXpSlots = b.readInt();
        // The loop only appends, so handle's clear is what empties the list; a zero or negative
        // count adds nothing.
        for (int i = 0; i < usedXpSlots; i++) {
            violationDTOs.add(new PunishmentRecord(b));
        }
    }

}
