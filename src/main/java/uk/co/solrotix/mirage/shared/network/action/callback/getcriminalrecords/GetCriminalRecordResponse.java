/*
 * Response listing a hero's violations together with an admin type. build copies the given
 * violations into its own list and stores the type; write sends the type as its enum ordinal, then
 * the violation count, then each violation, and read consumes them in that same order, mapping the
 * ordinal back through AdminType.forOrdinal.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.getcriminalrecords;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;
import uk.co.solrotix.mirage.shared.network.dto.domain.ViolationDTO;
import uk.co.solrotix.mirage.shared.statics.AdminType;

@ToString
public class GetCriminalRecordResponse extends Response {

    @Getter
    private final ArrayList<ViolationDTO> violationDTOs;

    @Getter
    private AdminType adminType;

    public GetCriminalRecordResponse() {
        this.violationDTOs = new ArrayList<>();
    }

    public GetCriminalRecordResponse build(List<ViolationDTO> violationDTOs, AdminType adminType) {
        // Appends rather than replaces, so a reused instance keeps earlier entries unless reset
        // has run.
        this.violationDTOs.addAll(violationDTOs);
        this.adminType = adminType;
        return this;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.writeInt(this.adminType.ordinal());
        out.writeInt(this.violationDTOs.size());

        for (int i = 0; i < this.violationDTOs.size(); ++i) {
            this.violationDTOs.get(i).write(out);
        }
    }


    @Override
    public void read(DataInputStream in) throws IOException {
        // The ordinal indexes AdminType.forOrdinal, so both sides need the same enum order.
        this.adminType = AdminType.forOrdinal[in.readInt()];
        int violationCount = in.readInt();
        for (int i = 0; i < violationCount; ++i) {
            this.violationDTOs.add(new ViolationDTO(in));
        }
    }

    @Override
    public void reset() {
        this.violationDTOs.clear();
        this.adminType = AdminType.NORMAL;
    }

}
