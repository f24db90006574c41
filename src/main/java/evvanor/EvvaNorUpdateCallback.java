package evvanor;

import app.network.RespondingAction;
import app.dto.GooglePlayStorePurchaseDTO;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

/**
 * Represents a request that will return a response after passing on an update to a Google Play Store purchase.
 */
@ToString
public class EvvaNorUpdateCallback extends RespondingAction<EvvaNorUpdateResponse> {

    /**
     * Default constructor
     *
     * @throws Exception error occured
     */
    public EvvaNorUpdateCallback() throws Exception {
        super(MessageKind.CALLBACK_PLAY_STORE_PURCHASE_UPDATED, EvvaNorUpdateResponse.class);
    }

    /**
     * Set only through the builder, readBody and perform.
     */
    @Getter
    private GooglePlayStorePurchaseDTO googlePlayStorePurchaseDTO;

    /**
     * Read the body of this message
     *
     * @param stream input stream
     * @throws IOException ex
     */
    @Override
    public void readBody(ActionInputStream stream) throws IOException {
        // An existing DTO is reused and overwritten, so one passed in through
        // withGooglePlayStorePurchaseDTO is changed in place.
        if (googlePlayStorePurchaseDTO == null) {
            googlePlayStorePurchaseDTO = new GooglePlayStorePurchaseDTO();
        }
        googlePlayStorePurchaseDTO.readFrom(stream);
    }

    /**
     * Reset the fields to their defaults
     */
    @Override
    public void perform() {
        googlePlayStorePurchaseDTO = null;
    }

    /**
     * Allows writing of the message into the output stream
     *
     * @param stream output stream
     * @throws IOException ex
     */
    @Override
    public void writeTo(ActionOutputStream stream) throws IOException {
        // With no DTO set, a newly constructed one is written and kept, so the body always holds
        // the fields that readBody expects.
        if (googlePlayStorePurchaseDTO == null) {
            googlePlayStorePurchaseDTO = new GooglePlayStorePurchaseDTO();
        }
        // Unlike the response, no presence flag comes before the fields.
        googlePlayStorePurchaseDTO.writeTo(stream);
    }

    /**
     * Keeps the reference, not a copy; a later readBody writes into this same object.
     */
    public EvvaNorUpdateCallback withGooglePlayStorePurchaseDTO(GooglePlayStorePurchaseDTO googlePlayStorePurchaseDTO) {
        this.googlePlayStorePurchaseDTO = googlePlayStorePurchaseDTO;
        return this;
    }

}
