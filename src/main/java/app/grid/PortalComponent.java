/*
 * Holds where a portal leads and how the crossing looks: destination cell, world layer, facing
 * direction, animated effect and light type. copyFrom duplicates another portal's values, readFrom
 * and writeTo move them through the action stream in one fixed order of ints and bytes, and reset
 * restores the values a pooled instance starts from. The layer and the three enum-like fields each
 * take a single byte on the wire.
 */
package app.grid;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.Message;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import app.item.type.AnimatedEffect;
import app.item.type.CellFlags;
import app.item.type.Direction;

import java.io.IOException;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Getter
@NoArgsConstructor
@EqualsAndHashCode
@ToString
public class PortalComponent implements Component, Message, Pool.Poolable {
    private int destinationX;
    private int destinationY;
    private int destinationWorldLayer;
    private Direction destinationDirection;
    private AnimatedEffect animatedEffect;
    private CellFlags lightType;

    public PortalComponent copyFrom(final PortalComponent other) {
        destinationX = other.destinationX;
        destinationY = other.destinationY;
        destinationWorldLayer = other.destinationWorldLayer;
        destinationDirection = other.destinationDirection;
        animatedEffect = other.animatedEffect;
        lightType = other.lightType;

        return this;
    }

    @Override
    public void readFrom(final ActionInputStream input) throws IOException {
        destinationX = input.readInt();
        destinationY = input.readInt();
        // The layer goes over the wire as one signed byte, so only values in -128..127 come back
        // unchanged; the reset value -1 fits.
        destinationWorldLayer = input.readByte();
        // Direction and effect are sent as their own codes or ids, not ordinals, so decoding them
        // is left to fromCode and fromId.
        destinationDirection = Direction.fromCode(input.readByte());
        animatedEffect = AnimatedEffect.fromId(input.readByte());
        // Light type travels as an ordinal; readByte is signed, so a raw byte of 200 arrives as
        // -56 and checkIndex rejects it instead of letting the array lookup fail.
        lightType = CellFlags.VALUES[checkIndex(input.readByte(), CellFlags.VALUES.length)];
    }

    /**
     * Turns a bad ordinal into an IOException, so a malformed message surfaces as a read error
     * like any other stream fault.
     */
    private static int checkIndex(final int index, final int length) throws IOException {
        if (index < 0 || index >= length) {
            throw new IOException("Invalid ordinal: " + index);
        }
        return index;
    }

    @Override
    public void writeTo(final ActionOutputStream output) throws IOException {
        output.writeInt(destinationX);
        output.writeInt(destinationY);
        output.writeByte(destinationWorldLayer);
        output.writeByte(destinationDirection.code);
        output.writeByte(animatedEffect.getId());
        // Because the ordinal is what gets sent, reordering the CellFlags constants changes what
        // both ends decode.
        output.writeByte(lightType.ordinal());
    }

    @Override
    public void reset() {
        // All coordinates and the layer become -1 and all enum fields become NONE, so a recycled
        // portal keeps nothing from its previous use.
        destinationX = -1;
        destinationY = -1;
        destinationWorldLayer = -1;
        destinationDirection = Direction.NONE;
        animatedEffect = AnimatedEffect.NONE;
        lightType = CellFlags.NONE;
    }
}
