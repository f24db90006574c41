/*
 * Read-only value holder for one store product's details. Lombok generates the all-fields
 * constructor in declaration order, getters, and field-based equals and hashCode.
 */
package app.billing;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@AllArgsConstructor
@Getter
@EqualsAndHashCode
public class ProductDetails2 {
    private String productId;
    private String productType;
    private String productName;
    private String productDescription;
    private String formattedPrice;

    /**
     * Hand-written so the output is labelled GooglePlayStoreProductDetails rather than the class's
     * own name, with every field listed.
     */
    @Override
    public String toString() {
        return "GooglePlayStoreProductDetails(productId=" + getProductId() + ", productType="
                + getProductType() + ", productName=" + getProductName() + ", productDescription="
                + getProductDescription() + ", formattedPrice=" + getFormattedPrice() + ")";
    }
}
