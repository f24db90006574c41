/*
 * Moves one in-app purchase record across the network as a fixed sequence: id, order id, purchase
 * time in milliseconds, SKU, transaction data, cost and cost currency. read consumes the fields in
 * exactly the order write emits them.
 */
package uk.co.solrotix.mirage.shared.network.dto.domain;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Data;
import uk.co.solrotix.mirage.shared.network.Sendable;

@Data
public class GooglePlayTransactionDto implements Sendable {
    private int id;
    private String orderId;
    private long purchaseTimeInMillis;
    private String sku;
    private String transactionData;
    private int purchaseCost;
    private String purchaseCostCurrency;

    public GooglePlayTransactionDto() {}

    public GooglePlayTransactionDto(final DataInputStream stream) throws IOException {
        this.read(stream);
    }

    @Override
    public void write(final DataOutputStream stream) throws IOException {
        stream.writeInt(id);
        // writeUTF prefixes each string with a two-byte length and rejects text over 65535 encoded
        // bytes.
        stream.writeUTF(orderId);
        stream.writeLong(purchaseTimeInMillis);
        stream.writeUTF(sku);
        stream.writeUTF(transactionData);
        stream.writeInt(purchaseCost);
        // A null currency is swapped for an empty string and stored back into the field, so write
        // also changes this object.
        purchaseCostCurrency = purchaseCostCurrency == null ? "" : purchaseCostCurrency;
        stream.writeUTF(purchaseCostCurrency);
    }

    @Override
    public void read(final DataInputStream stream) throws IOException {
        id = stream.readInt();
        orderId = stream.readUTF();
        purchaseTimeInMillis = stream.readLong();
        sku = stream.readUTF();
        transactionData = stream.readUTF();
        purchaseCost = stream.readInt();
        purchaseCostCurrency = stream.readUTF();
    }
}
