/*
 * Base for network messages that serialize themselves and, when run as a Runnable, hand themselves
 * to an ActionSender. send writes the action id before the subclass payload. setActionSender must
 * be called before run, or nothing is sent.
 */
package uk.co.solrotix.mirage.shared.network;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
abstract public class Action implements Sendable, Runnable {
    @Getter private final ActionId actionId;

    @Setter private ActionSender actionSender;
    abstract public void write(DataOutputStream out) throws IOException;
    abstract public void read(DataInputStream in) throws IOException;
    abstract public void reset();

    public Action(ActionId actionId){
        this.actionId = actionId;
    }

    public void send(DataOutputStream out) throws IOException {
        // The id is the enum ordinal written as a short, so reordering the ActionId constants
        // changes what goes on the wire.
        out.writeShort(this.actionId.ordinal());
        this.write(out);
    }

    @Override
    public void run() {
        if(this.actionSender == null){
            // Without a sender the action is logged and dropped, not queued.
            System.out.println("Not sending Action [" + this.actionId + "] as no ActionSender specified");
            return;
        }
        this.actionSender.send(this);
    }
}
