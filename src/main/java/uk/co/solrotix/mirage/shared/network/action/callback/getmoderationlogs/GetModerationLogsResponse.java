/*
 * Response carrying a list of violations. build copies the caller's list into the owned final
 * list; write sends the count as an int followed by each violation's own encoding, and read takes
 * the count and builds that many ViolationDTO objects from the stream.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.getmoderationlogs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;
import uk.co.solrotix.mirage.shared.network.dto.domain.ViolationDTO;

@ToString
public class GetModerationLogsResponse extends Response {

    @Getter
    private final ArrayList<ViolationDTO> violationDTOs;

    public GetModerationLogsResponse() {
        this.violationDTOs = new ArrayList<>();
    }

    public GetModerationLogsResponse build(List<ViolationDTO> violationDTOs) {
        this.violationDTOs.addAll(violationDTOs);
        return this;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.writeInt(this.violationDTOs.size());
        for (int i = 0; i < this.violationDTOs.size(); ++i) {
            this.violationDTOs.get(i).write(out);
        }
    }


    @Override
    public void read(DataInputStream in) throws IOException {
        int violationCount = in.readInt();
        for (int i = 0; i < violationCount; ++i) {
            // Each ViolationDTO constructor reads its own fields from in, so count and entries
            // must stay in write's order; entries are appended to what the list already holds.
            this.violationDTOs.add(new ViolationDTO(in));
        }
    }

    @Override
    public void reset() {
        this.violationDTOs.clear();
    }

}
