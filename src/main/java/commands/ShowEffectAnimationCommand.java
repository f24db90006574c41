/*
 * Carries an effect to show at a square: x and y as ints, the effect as a one-byte index into
 * AnimatedEffect.EFFECTS, and a lighting flag, in that order on read and write.
 */
package commands;

import app.item.type.AnimatedEffect;
import lombok.Getter;
import lombok.ToString;

@ToString
public class ShowEffectAnimationCommand extends app.network.Action {

    @Getter private int sqmX;
    @Getter private int sqmY;
    @Getter private AnimatedEffect animatedEffect;
    @Getter private boolean lighting;

    public ShowEffectAnimationCommand(){
        super(app.network.MessageKind.COMMAND_SHOW_EFFECT_ANIMATION);
    }

    @Override
    public void readFrom(app.network.ActionInputStream b) throws java.io.IOException {
        this.sqmX = b.readInt();
        this.sqmY = b.readInt();
        // readByte is signed, so a raw byte above 127 arrives negative; such values, and any index
        // at or past EFFECTS.length, are rejected before the array lookup.
        int effectIndex = b.readByte();
        if (effectIndex < 0 || effectIndex >= AnimatedEffect.EFFECTS.length) {
            throw new java.io.IOException("Invalid effect index: " + effectIndex);
        }
        this.animatedEffect = AnimatedEffect.EFFECTS[effectIndex];
        this.lighting = b.readBoolean();
    }

    // Resets the fields to their defaults.
    @Override
    public void perform() {
        this.sqmX = -1;
        this.sqmY = -1;
        this.animatedEffect = AnimatedEffect.NONE;
        this.lighting = false;
    }

    @Override
    public void writeTo(app.network.ActionOutputStream f) throws java.io.IOException {
        f.writeInt(this.sqmX);
        f.writeInt(this.sqmY);
        // The effect is written by ordinal and read back as an EFFECTS index, so EFFECTS must list
        // the effects in ordinal order for the round trip to hold.
        f.writeByte(this.animatedEffect.ordinal());
        f.writeBoolean(this.lighting);
    }
}
