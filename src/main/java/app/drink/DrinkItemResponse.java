/*
 * Holds the decoded result of a drink request. readBody fills the fields from the stream, and
 * handle resets them to defaults. The later fields are read only on success, so a failed reply
 * leaves them holding their previous values.
 */
package app.drink;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class DrinkItemResponse extends ResponseBody {

    @Getter private boolean successful;
    @Getter private float currentCapacity;
    @Getter private int currentHealth;
    @Getter private int currentMana;
    @Getter private boolean consume;

    // Resets all fields to their defaults
    @Override
    public void handle() {
        successful = false;
        currentCapacity = 0.0f;
        // Health and mana reset to 1 rather than 0, while the other fields reset to false or zero.
        currentHealth = 1;
        currentMana = 1;
        consume = false;
    }

    // The remaining fields are only sent when the drink succeeded
    @Override
    public void readBody(ActionInputStream in) throws IOException {
        successful = in.readBoolean();
        if (successful) {
            // The read order must match the sender: a float, two ints, then a boolean.
            currentCapacity = in.readFloat();
            currentHealth = in.readInt();
            currentMana = in.readInt();
            consume = in.readBoolean();
        }
    }
}
