/*
 * Tells the receiver to play an animated effect on a creature. The effect travels as its animation
 * sprite index, not an ordinal, and read maps that index back with
 * AnimatedEffect.getForAnimationIndex. reset clears the effect to null rather than to a NONE
 * constant, so animatedEffect must be set by build or read before write.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.statics.AnimatedEffect;

@Getter
public class CreatureEffectCommand extends Action {

    private int creatureId;
    private AnimatedEffect animatedEffect;

    @Override
    public String toString() {
        return "CreatureEffectCommand(" +
                "creatureId=" + getCreatureId() +
                ", animatedEffect=" + getAnimatedEffect() +
                ')';
    }

    public CreatureEffectCommand() {
        super(ActionId.COMMAND_CREATURE_EFFECT);
    }

    public CreatureEffectCommand build(int creatureId, AnimatedEffect animatedEffect) {
        this.creatureId = creatureId;
        this.animatedEffect = animatedEffect;
        return this;
    }

    /**
     * Writes 5 bytes: the 4-byte creature id and the sprite index as one byte.
     */
    @Override
    public void write(DataOutputStream stream) throws IOException {
        stream.writeInt(creatureId);
        stream.writeByte(animatedEffect.getAnimationSpriteIndex());
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        creatureId = stream.readInt();
        animatedEffect = AnimatedEffect.getForAnimationIndex(stream.readByte());
    }

    @Override
    public void reset() {
        creatureId = -1;
        animatedEffect = null;
    }
}
