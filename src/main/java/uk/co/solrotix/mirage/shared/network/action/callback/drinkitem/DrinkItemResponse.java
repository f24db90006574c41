/*
 * Carries the reply to a drink request: a success flag and, only when it is true, a capacity value
 * plus current health and mana. The write and read methods use the same conditional layout. The
 * boolean comes first, and the float and two ints follow only when it is true, so a failed reply
 * is a single byte. On a false read the three stat fields keep whatever they held before, for
 * example the reset values 0, 1 and 1.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.drinkitem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;

@ToString
@Getter
public class DrinkItemResponse extends Response {
    /**
     * Decides whether the three stat fields are put on the wire at all.
     */
    private boolean successful;

    private float currentCapacity;
    private int currentHealth;
    private int currentMana;

    /**
     * Constructor
     */
    public DrinkItemResponse() {
        super();
    }

    /**
     * Builds the response
     *
     * @param successful successful
     * @return this
     */
    public DrinkItemResponse build(boolean successful) {
        // Fills the stats with 1.0f, 1 and 1. When successful is false these are never written;
        // when it is true they are sent exactly as given.
        return build(successful, 1.0f, 1, 1);
    }

    /**
     * Builds the response
     *
     * @param successful      successful
     * @param currentCapacity current capacity
     * @param currentHealth   current health
     * @param currentMana     current mana
     * @return this
     */
    public DrinkItemResponse build(boolean successful, float currentCapacity, int currentHealth, int currentMana) {
        this.successful = successful;
        this.currentCapacity = currentCapacity;
        this.currentHealth = currentHealth;
        this.currentMana = currentMana;

        return this;
    }

    /**
     * Write
     *
     * @param dataOutputStream output
     * @throws IOException exception
     */
    @Override
    public void write(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeBoolean(this.successful);
        // A true reply is 1 + 4 + 4 + 4 = 13 bytes (boolean, float, int, int); a false reply stops
        // after its 1 byte.
        if(this.successful) {
            dataOutputStream.writeFloat(this.currentCapacity);
            dataOutputStream.writeInt(this.currentHealth);
            dataOutputStream.writeInt(this.currentMana);
        }
    }

    /**
     * Read
     *
     * @param dataInputStream input
     * @throws IOException exception
     */
    @Override
    public void read(DataInputStream dataInputStream) throws IOException {
        this.successful = dataInputStream.readBoolean();
        // Must match the order in write exactly. On false nothing more is consumed, so the bytes
        // that follow are left for whatever reads next.
        if(this.successful) {
            this.currentCapacity = dataInputStream.readFloat();
            this.currentHealth = dataInputStream.readInt();
            this.currentMana = dataInputStream.readInt();
        }
    }

    /**
     * Reset response
     */
    @Override
    public void reset() {
        // Successful is false and capacity is 0, while health and mana return to 1, the same
        // values the single-argument build uses.
        this.successful = false;
        this.currentCapacity = 0;
        this.currentHealth = 1;
        this.currentMana = 1;
    }
}
