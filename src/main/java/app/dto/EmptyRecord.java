/*
 * A TownService with no fields of its own; the stream constructor reads only the base fields.
 */
package app.dto;

import app.network.ActionInputStream;

import java.io.IOException;

public class EmptyRecord extends TownService {
    public EmptyRecord() {
    }

    public EmptyRecord(ActionInputStream r) throws IOException {
        this();
        readFrom(r);
    }

}
