/*
 * Holds one IconType alignment for an entity and sends it as a single byte: writeTo emits the
 * type's id, and readFrom turns that byte back into a type with IconType.fromCode.
 */
package app.grid;

import app.item.type.IconType;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.Message;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.IOException;

public class AlignmentComponent implements Component, Message, Pool.Poolable {
    public IconType alignment;

    public AlignmentComponent setAlignment(IconType alignment) {
        this.alignment = alignment;
        return this;
    }

    @Override
    public void readFrom(ActionInputStream in) throws IOException {
        this.alignment = IconType.fromCode(in.readByte());
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        out.writeByte(this.alignment.getId());
    }

    /**
     * A pooled instance goes back to IconType.NONE rather than null, so writeTo after reset can
     * still call getId.
     */
    @Override
    public void reset() {
        this.alignment = IconType.NONE;
    }
}
