/*
 * Decodes the server's answer to a ferry request. It reads a result code, then for SUCCESS the
 * carried currency, and only when that is -1 the current capacity and a BaseStats item. handle
 * sets every field back to fixed values.
 */
package d2EBgWUnp771JthHSjis8VEjUT;

import app.dto.BaseStats;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
@Getter
public class TakeFerryResponse extends ResponseBody {

    private TakeFerryResponseCode takeFerryResponseCode;
    private float currentCapacity;
    private long carriedCurrency;
    private BaseStats itemToRemove;

    @Override
    public void handle() {
        this.takeFerryResponseCode = TakeFerryResponseCode.UNKNOWN_DESTINATION;
        this.currentCapacity = 0f;
        this.carriedCurrency = -1;
        this.itemToRemove = null;
    }

    @Override
    public void readBody(ActionInputStream in) throws IOException {
        // The byte is an ordinal into ALL_CODES, so byte 2 means TOO_LOW_LEVEL, and reordering the
        // constants changes how replies decode. Codes other than SUCCESS leave the other fields as
        // they were.
        this.takeFerryResponseCode = TakeFerryResponseCode.ALL_CODES[in.readByte()];
        if (this.takeFerryResponseCode == TakeFerryResponseCode.SUCCESS) {
            this.carriedCurrency = in.readLong();
            // Capacity and the item to remove only follow a carried currency of -1
            if (carriedCurrency == -1) {
                this.currentCapacity = in.readFloat();
                this.itemToRemove = new BaseStats(in);
            }
        }
    }

    public enum TakeFerryResponseCode {
        SUCCESS,
        DO_NOT_HAVE_CURRENCY,
        TOO_LOW_LEVEL,
        PVP_COMBAT_LOCKED,
        UNKNOWN_DESTINATION,
        NOT_SUPPORTER;

        /**
         * Cached once, because values() returns a new array on each call.
         */
        public static final TakeFerryResponseCode[] ALL_CODES = TakeFerryResponseCode.values();
    }

}
