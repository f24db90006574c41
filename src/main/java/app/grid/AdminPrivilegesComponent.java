/*
 * Entity component holding a player's staff rank, pooled through libGDX and sent as one byte. load
 * and readFrom fill it in place, copyFrom copies another instance, and reset returns it to PLAYER
 * for reuse.
 */
package app.grid;

import app.item.type.AdminPrivileges;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.Message;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.IOException;

/**
 * Staff rank of a player, sent as one byte holding the rank's ordinal.
 */
public class AdminPrivilegesComponent implements Component, Message, Pool.Poolable {
    public AdminPrivileges adminPrivileges = AdminPrivileges.PLAYER;

    /**
     * Reads in place and returns this for chaining.
     */
    public AdminPrivilegesComponent load(ActionInputStream in) throws IOException {
        this.readFrom(in);
        return this;
    }

    @Override
    public void readFrom(ActionInputStream in) throws IOException {
        // The byte indexes AdminPrivileges.VALUES, so a value outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException.
        this.adminPrivileges = AdminPrivileges.VALUES[in.readByte()];
    }

    public AdminPrivilegesComponent copyFrom(AdminPrivilegesComponent other) {
        this.adminPrivileges = other.adminPrivileges;
        return this;
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        // The ordinal is the wire value, so reordering the enum constants changes what each byte
        // means.
        out.writeByte(this.adminPrivileges.ordinal());
    }

    @Override
    public void reset() {
        this.adminPrivileges = AdminPrivileges.PLAYER;
    }
}
