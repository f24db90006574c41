/*
 * Implemented by records that fill themselves from an ActionInputStream, passing any IOException
 * up to the caller.
 */
package app.dto;

import app.network.ActionInputStream;

import java.io.IOException;

/**
 * A record the client only reads; read takes its fields in wire order.
 */
public interface BinaryRecord {

    void read(ActionInputStream reader) throws IOException;
}
