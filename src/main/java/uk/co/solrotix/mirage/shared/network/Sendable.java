/*
 * Contract for objects that write themselves to a data stream and read themselves back; read must
 * consume exactly what write produced, in the same order.
 */
package uk.co.solrotix.mirage.shared.network;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface Sendable {
    void write(DataOutputStream dataOutputStream) throws IOException;
    void read(DataInputStream dataInputStream) throws IOException;
}
