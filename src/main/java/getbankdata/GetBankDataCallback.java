package getbankdata;

import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

/**
 * A request to the services representing the user wishing to obtain data about a bank
 */
@ToString
public class GetBankDataCallback extends RespondingAction<GetBankDataResponse> {

    /**
     * This is the only field on the wire; readBody and writeTo both carry it as one int.
     */
    @Getter
    private int bankNpcEntityId;

    /**
     * Default constructor
     *
     * @throws Exception error occurred
     */
    public GetBankDataCallback() throws Exception {
        // Pairs this request kind with GetBankDataResponse, the type its reply is read into.
        super(MessageKind.CALLBACK_GET_BANK_DATA, GetBankDataResponse.class);
    }

    /**
     * Read the body of this message
     *
     * @param stream input stream
     * @throws IOException ex
     */
    @Override
    public void readBody(ActionInputStream stream) throws IOException {
        this.bankNpcEntityId = stream.readInt();
    }

    /**
     * Reset the fields to their defaults
     */
    @Override
    public void perform() {
        this.bankNpcEntityId = 1;
    }

    /**
     * Allows writing of the message into the output stream
     *
     * @param stream output stream
     * @throws IOException ex
     */
    @Override
    public void writeTo(ActionOutputStream stream) throws IOException {
        stream.writeInt(bankNpcEntityId);
    }

    /**
     * Returns this so the id can be set while the request is built.
     */
    public GetBankDataCallback withBankNpcEntityId(int id) {
        this.bankNpcEntityId = id;
        return this;
    }

}
