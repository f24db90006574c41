/*
 * Carries a login request with credentials and device details, paired with LoginResponse through
 * CALLBACK_LOGIN. configure fills the fields before writeTo sends them. readBody reads them back
 * in the same order: four UTF strings, then one byte for the platform ordinal. perform clears the
 * read fields afterwards.
 */
package app.login;

import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import app.item.type.ClientPlatform;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class LoginCallback extends RespondingAction<LoginResponse> {

    public LoginCallback() throws Exception {
        super(MessageKind.CALLBACK_LOGIN, LoginResponse.class);
    }

    private String email;
    private String password;
    private String deviceId;
    private String deviceName;
    private ClientPlatform deviceType;
    /**
     * writeTo never sends this value, so it only lives on the side that called configure.
     */
    private transient boolean rememberDetails;

    @Override
    public void readBody(ActionInputStream stream) throws IOException {
        this.email = stream.readUTF();
        this.password = stream.readUTF();
        this.deviceId = stream.readUTF();
        this.deviceName = stream.readUTF();
        // The byte indexes ClientPlatform.VALUES, so it has to match the ordinal written by
        // writeTo.
        this.deviceType = ClientPlatform.VALUES[stream.readByte()];
    }

    @Override
    public void perform() {
        // rememberDetails is left as it was; only the serialized fields are cleared.
        this.email = null;
        this.password = null;
        this.deviceId = null;
        this.deviceName = null;
        this.deviceType = null;
    }

    public LoginCallback configure(String email, String password, String deviceId, String deviceName,
                                    ClientPlatform deviceType, boolean rememberDetails) {
        this.email = email;
        this.password = password;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.rememberDetails = rememberDetails;
        return this;
    }

    @Override
    public void writeTo(ActionOutputStream stream) throws IOException {
        stream.writeUTF(this.email);
        stream.writeUTF(this.password);
        stream.writeUTF(this.deviceId);
        stream.writeUTF(this.deviceName);
        // deviceType must be non-null here, and its ordinal must fit in the single byte that
        // readBody reads back.
        stream.writeByte(this.deviceType.ordinal());
    }

    public boolean isRememberDetails() {
        return rememberDetails;
    }

}
