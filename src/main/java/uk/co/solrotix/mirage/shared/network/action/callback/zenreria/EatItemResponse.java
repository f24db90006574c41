/*
 * Carries the server's answer to an eat request: a boolean flag, then nourishment and capacity as
 * floats, sent only when the flag is true. Callers fill it through either build overload, and
 * write serializes it. The receiving side runs read. reset returns the fields to the same values
 * that build(boolean) uses.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.zenreria;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;

/**
 * Reply to an eat request. Nourishment and capacity are sent only when successful is true.
 */
@ToString
@Getter
public class EatItemResponse extends Response {
    /**
     * Decides both what write sends and what read expects next, so sender and receiver must agree
     * on it before any float is touched.
     */
    private boolean successful;

    private float nourishment;
    private float currentCapacity;

    /**
     * Constructor
     */
    public EatItemResponse() {
        super();
    }

    /**
     * Builds the response
     *
     * @param successful successful
     * @return this
     */
    public EatItemResponse build(boolean successful) {
        // Failure shortcut with placeholders 0 and 1. write skips them when successful is false,
        // but build(true) would send them.
        return build(successful, 0, 1);
    }

    /**
     * Builds the response
     *
     * @param successful      successful
     * @param nourishment     nourishment provided
     * @param currentCapacity current capacity
     * @return this
     */
    public EatItemResponse build(boolean successful, float nourishment, float currentCapacity) {
        this.successful = successful;
        this.nourishment = nourishment;
        this.currentCapacity = currentCapacity;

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
        // On the wire a failure takes one byte and a success nine: the one-byte boolean plus two
        // four-byte floats.
        dataOutputStream.writeBoolean(this.successful);
        // The payload is nourishment then capacity, both floats. read must use the same order
        // behind the same flag test.
        if(this.successful) {
            dataOutputStream.writeFloat(this.nourishment);
            dataOutputStream.writeFloat(this.currentCapacity);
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
        // On failure the two floats are not read and keep their previous values.
        if(this.successful) {
            this.nourishment = dataInputStream.readFloat();
            this.currentCapacity = dataInputStream.readFloat();
        }
    }

    /**
     * Reset response
     */
    @Override
    public void reset() {
        // These match the build(boolean) placeholders, so a reset instance and one built with
        // build(false) hold identical fields.
        this.successful = false;
        this.nourishment = 0;
        this.currentCapacity = 1;
    }
}
