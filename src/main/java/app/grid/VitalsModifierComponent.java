/*
 * Component and network message holding health and mana percentage modifiers plus an
 * AnimatedEffect. Lombok generates getters, equals and hashCode over the three fields, toString
 * and a no-argument constructor. There are no setters, so the values change only through copyFrom,
 * readFrom and reset. The wire form is two floats followed by one byte for the effect id.
 */
package app.grid;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.Message;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.IOException;

import app.item.type.AnimatedEffect;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
public class VitalsModifierComponent implements Component, Message, Pool.Poolable {

 public VitalsModifierComponent copyFrom(VitalsModifierComponent other) {
  healthPercentageModifier= other.healthPercentageModifier;
  manaPercentageModifier=other.manaPercentageModifier;
  animatedEffect = other.animatedEffect;
  return this;
 }

 @Override
 public void readFrom(ActionInputStream in) throws IOException {
  healthPercentageModifier = in.readFloat();
  manaPercentageModifier = in.readFloat();
  // The byte is the id written by getId in writeTo, mapped back to an effect through
  // AnimatedEffect.fromId.
  animatedEffect = AnimatedEffect.fromId(in.readByte());
 }

 private float healthPercentageModifier;
 private float manaPercentageModifier;
 private AnimatedEffect animatedEffect;


 @Override
 public void writeTo(ActionOutputStream out) throws IOException {
  out.writeFloat(healthPercentageModifier);
  out.writeFloat(manaPercentageModifier);
  out.writeByte(animatedEffect.getId());
 }

 @Override
 public void reset() {

  healthPercentageModifier = 0;
  manaPercentageModifier = 0;
  // NONE rather than null, so writeTo can call getId on a reset instance.
  animatedEffect = AnimatedEffect.NONE;
 }
}
