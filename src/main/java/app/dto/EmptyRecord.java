package app.dto;

import java.io.IOException;

/**
 * Carries only the parent's fields, which the inherited read consumes.
 */
public class EmptyRecord extends TownService {
    public EmptyRecord() {
    }

    public EmptyRecord(BinaryCodecs.BinaryReader r) throws IOException {
        this();
        read(r);
    }

}
