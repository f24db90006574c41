/*
 * Carries a liquid splat placed on a grid cell, with its liquid kind and its time to expiry, as a
 * fixed layout: grid position, a liquid byte, then a float. The sender fills it with build and
 * serialises it with write. The receiver calls read on its own instance, and reset restores
 * defaults. Both read and write must keep the same field order.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.component.GridPositionComponent;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.statics.Liquid;

@ToString
public class LiquidSplatEntityCommand extends Action {
    @Getter
    private final GridPositionComponent gridPositionComponent;
    @Getter
    private Liquid liquid;
    @Getter
    private float timeToExpiry;

    public LiquidSplatEntityCommand() {
        super(ActionId.COMMAND_LIQUID_SPLAT_ENTITY);
        this.gridPositionComponent = new GridPositionComponent();
    }

    public LiquidSplatEntityCommand build(GridPositionComponent gridPositionComponent, Liquid liquid, float timeToExpiry) {
        this.gridPositionComponent.load(gridPositionComponent);
        this.liquid = liquid;
        this.timeToExpiry = timeToExpiry;
        return this;
    }

    @Override
    public void write(DataOutputStream stream) throws IOException {
        this.gridPositionComponent.write(stream);
        // The liquid goes on the wire as its ordinal in one byte, and read looks it up in
        // Liquid.forOrdinal, so both sides need the same constant order. readByte is signed, so
        // ordinals must stay within 0..127 to round-trip.
        stream.writeByte(this.liquid.ordinal());
        stream.writeFloat(this.timeToExpiry);
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        this.gridPositionComponent.read(stream);
        this.liquid = Liquid.forOrdinal[stream.readByte()];
        this.timeToExpiry = stream.readFloat();
    }

    @Override
    public void reset() {
        this.gridPositionComponent.reset();
        // Defaults to water rather than null, so a reset instance can still be written without a
        // null liquid.
        this.liquid = Liquid.WATER;
        this.timeToExpiry = 0f;
    }
}
