/*
 * Holds one purchase record as twelve plain fields. Lombok's @Data supplies the accessors,
 * toString, and equals and hashCode over all twelve fields.
 */
package uk.co.solrotix.mirage.shared.store;

import java.util.Date;

import lombok.Data;

/**
 * One store purchase as the client reports it to the server. A plain bean, so the client's
 * transaction history can persist it as JSON and keep it in a set.
 */
@Data
public class MirageTransaction {

    private String identifier;
    private String orderId;
    private String requestId;
    private String storeName;
    /**
     * Date is mutable, so changing a stored time, or any field, after the object is in a hash set
     * changes its hash and can strand it there.
     */
    private Date purchaseTime;
    private String purchaseText;
    private int purchaseCost;
    private String purchaseCostCurrency;
    private Date reversalTime;
    private String reversalText;
    private String transactionData;
    private String transactionDataSignature;
}
