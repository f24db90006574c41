/*
 * Reads a count-prefixed list of Google Play store purchase records into a list the response owns,
 * and handle empties that list.
 */
package bribevan;

import app.dto.GooglePlayStorePurchaseDTO;
import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class GetBribeVanResponse extends ResponseBody {

    private final ArrayList<GooglePlayStorePurchaseDTO> googlePlayStorePurchaseDTOS = new ArrayList<>();

    @Override
    public void handle() {
        googlePlayStorePurchaseDTOS.clear();
    }

    @Override
    public void readBody(final ActionInputStream stream) throws IOException {
        // A count of zero or less adds nothing; entries are appended, so records from an earlier
        // read remain until handle clears them.
        final int size = stream.readInt();
        for(int i = 0; i < size; i++) {
            googlePlayStorePurchaseDTOS.add(new GooglePlayStorePurchaseDTO(stream));
        }
    }

}
