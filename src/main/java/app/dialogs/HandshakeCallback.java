/*
 * Carries the client's version, patch and build number to the server as a handshake request whose
 * answer is decoded as a HandshakeResponse. The fields are set through withVersionInfo, then
 * writeTo writes them and readBody reads them back in the same order: two strings, then an int.
 */
package app.dialogs;

import app.network.RespondingAction;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import app.network.ActionInputStream;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

/**
 * This is the handshake. It carries the client's version, patch and PTR build to the server.
 */
@ToString
public class HandshakeCallback extends RespondingAction<HandshakeResponse> {

    @Getter
    private String version;
    @Getter
    private String patch;
    @Getter
    private int ptrBuild;

    public HandshakeCallback() throws Exception {
        super(MessageKind.CALLBACK_HANDSHAKE, HandshakeResponse.class);
    }


    @Override
    public void readBody(ActionInputStream b) throws IOException {
        version = b.readUTF();
        patch = b.readUTF();
        ptrBuild = b.readInt();
    }


    /**
     * Returns this so the values can be set in one chained call after construction.
     */
    public HandshakeCallback withVersionInfo(String version, String patch, int ptrBuild) {
        this.version = version;
        this.patch = patch;
        this.ptrBuild = ptrBuild;

        return this;
    }

    /**
     * Clears the fields, with -1 standing for no build number.
     */
    @Override
    public void perform() {
        version = null;
        patch = null;

        ptrBuild = -1;

    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        f.writeUTF(version);
        f.writeUTF(patch);
        f.writeInt(ptrBuild);
    }

}
