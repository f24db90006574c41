package evvanor;

import app.dto.GooglePlayStorePurchaseDTO;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.Getter;

/**
 * Represents a response from the services to a Google Play Store purchase update
 */
@Getter
public class EvvaNorUpdateResponse extends ResponseBody {

    private GooglePlayStorePurchaseDTO googlePlayStorePurchaseDTO;

    /**
     * Reset the fields to their defaults
     */
    @Override
    public void handle() {
        this.googlePlayStorePurchaseDTO = null;
    }

    /**
     * Allows read the body of the response from the stream into the response fields in the most simple way possible
     *
     * @param stream input stream
     * @throws IOException ex
     */
    @Override
    public void readBody(ActionInputStream stream) throws IOException {
        // A false flag means no purchase follows, and the field is left as it was.
        if (!stream.readBoolean()) {
            return;
        }

        this.googlePlayStorePurchaseDTO = new GooglePlayStorePurchaseDTO(stream);
    }

    /**
     * True only when a purchase was read after the last reset, because readResponse and handle are
     * the only places the field is set.
     */
    public boolean hasGooglePlayStorePurchaseDTO() {
        return this.googlePlayStorePurchaseDTO != null;
    }

}
