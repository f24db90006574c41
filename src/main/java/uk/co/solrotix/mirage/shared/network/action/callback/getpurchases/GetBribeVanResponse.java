/*
 * Reply holding a list of GooglePlayTransactionDto entries, written as an int count followed by
 * each entry's own encoding and read back in that order. build and read both append to the
 * existing list rather than replace it. reset must therefore clear the list before the instance is
 * filled again, or earlier entries stay and the count sent grows.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.getpurchases;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import uk.co.solrotix.mirage.shared.network.Response;
import uk.co.solrotix.mirage.shared.network.dto.domain.GooglePlayTransactionDto;

public class GetBribeVanResponse extends Response {

    @Override
    public String toString() {
        return "GetBribeVanResponse(" +
                "googlePlayTransactionDtos=" + this.getGooglePlayTransactionDtos() +
                ")";
    }

    @Getter
    private final ArrayList<GooglePlayTransactionDto> googlePlayTransactionDtos = new ArrayList<>();

    public GetBribeVanResponse build(final List<GooglePlayTransactionDto> googlePlayTransactionDtos) {
        this.googlePlayTransactionDtos.addAll(googlePlayTransactionDtos);
        return this;
    }

    @Override
    public void write(final DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(this.googlePlayTransactionDtos.size());
        for (int i = 0; i < this.googlePlayTransactionDtos.size(); i++) {
            this.googlePlayTransactionDtos.get(i).write(dataOutputStream);
        }
    }

    @Override
    public void read(final DataInputStream dataInputStream) throws IOException {
        final int count = dataInputStream.readInt();
        // With a count of 3, three DTOs are built from the stream in turn; a count of 0 leaves the
        // list as it was.
        for (int i = 0; i < count; i++) {
            final GooglePlayTransactionDto purchaseDto = new GooglePlayTransactionDto(dataInputStream);
            this.googlePlayTransactionDtos.add(purchaseDto);
        }
    }

    @Override
    public void reset() {
        this.googlePlayTransactionDtos.clear();
    }
}
