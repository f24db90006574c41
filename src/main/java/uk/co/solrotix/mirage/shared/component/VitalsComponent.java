/*
 * Holds health and mana, each as a current and a maximum value, plus a float nourishment, and
 * sends them as a Sendable. The copy overload of load goes through the five-argument load, and the
 * stream overload delegates to read, so all three paths set the same fields. write and read keep
 * one fixed order: four ints, then a float, 20 bytes in all.
 */
package uk.co.solrotix.mirage.shared.component;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import uk.co.solrotix.mirage.shared.network.Sendable;

public class VitalsComponent implements Component, Sendable, Pool.Poolable {
    public int currentHealth;
    public int maxHealth;
    public int currentMana;
    public int maxMana;

    public float nourishment;

    public void load(VitalsComponent other){
        load(other.currentHealth, other.maxHealth, other.currentMana, other.maxMana, other.nourishment);
    }

    public void load(int currentHealth, int maxHealth, int currentMana, int maxMana, float nourishment){
        this.currentHealth = currentHealth;
        this.maxHealth = maxHealth;
        this.currentMana = currentMana;
        this.maxMana = maxMana;
        this.nourishment = nourishment;
    }

    public void load(DataInputStream in) throws IOException {
        this.read(in);
    }

    @Override
    public void reset() {

    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        // Must match read exactly: current then max health, current then max mana, then
        // nourishment.
        out.writeInt(currentHealth);
        out.writeInt(maxHealth);
        out.writeInt(currentMana);
        out.writeInt(maxMana);
        out.writeFloat(nourishment);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        this.currentHealth = in.readInt();
        this.maxHealth = in.readInt();
        this.currentMana = in.readInt();
        this.maxMana = in.readInt();
        this.nourishment = in.readFloat();
    }
}
