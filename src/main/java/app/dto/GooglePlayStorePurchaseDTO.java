/*
 * Holds one Google Play Store purchase record and moves it over the network as a fixed sequence of
 * fields. The stream constructor builds an empty instance and then reads it. Only consumptionState
 * can be changed after construction, through its setter.
 */
package app.dto;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.Message;

import java.io.IOException;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;



@Getter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class GooglePlayStorePurchaseDTO implements Message {

    private int id;
    private long purchaseTimeMillis;
    private String orderNumber;
    // The product id of the purchased product
    private String productId;
    private String token;
    private int purchaseState;
    @Setter
    private int consumptionState;
    private boolean fulfilled;

    public GooglePlayStorePurchaseDTO(ActionInputStream b) throws IOException {
        this();
        readFrom(b);
    }

    @Override
    public void readFrom(ActionInputStream b) throws IOException {
        id = b.readInt();
        purchaseTimeMillis = b.readLong();
        orderNumber = b.readUTF();
        productId = b.readUTF();
        token = b.readUTF();
        purchaseState = b.readInt();
        consumptionState = b.readInt();
        fulfilled = b.readBoolean();
    }

    /**
     * orderNumber only has to be non-null, whereas productId and token must be both non-null and
     * non-empty.
     */
    public boolean isValid() {
        return orderNumber != null &&
                productId != null && !productId.isEmpty() &&
                token != null && !token.isEmpty();
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        // Field order must match readFrom exactly: an int, a long, three UTF strings, two ints,
        // then a boolean.
        f.writeInt(id);
        f.writeLong(purchaseTimeMillis);
        f.writeUTF(orderNumber);
        f.writeUTF(productId);
        f.writeUTF(token);
        f.writeInt(purchaseState);
        f.writeInt(consumptionState);
        f.writeBoolean(fulfilled);
    }
}
