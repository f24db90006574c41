/*
 * Request that asks for a shopkeeper's shop data by entity id and expects a GetShopDataResponse.
 * Only the id crosses the wire, as one int. build also sets the shopkeeper name for local use, but
 * that name is not written, so on an instance filled by readFields it keeps its last value (null
 * after reset).
 */
package uk.co.solrotix.mirage.shared.network.action.callback.getshopdata;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

public class GetShopDataCallback extends RespondingAction<GetShopDataResponse> {

    @Override
    public String toString() {
        return "GetShopDataCallback(" +
                "shopKeeperEntityId=" + this.getShopKeeperEntityId() +
                ", shopKeeperName=" + this.getShopKeeperName() +
                ")";
    }

    @Getter
    private int shopKeeperEntityId;

    /**
     * Marked transient and skipped by write, so the receiving side never sees this name.
     */
    @Getter
    private transient String shopKeeperName;

    public GetShopDataCallback() throws Exception {
        super(ActionId.CALLBACK_GET_SHOP_DATA, GetShopDataResponse.class);
    }

    public GetShopDataCallback build(final int shopKeeperEntityId, final String shopKeeperName) {
        this.shopKeeperEntityId = shopKeeperEntityId;
        this.shopKeeperName = shopKeeperName;
        return this;
    }

    @Override
    public void readFields(final DataInputStream dataInputStream) throws IOException {
        this.shopKeeperEntityId = dataInputStream.readInt();
    }

    @Override
    public void write(final DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(this.shopKeeperEntityId);
    }

    @Override
    public void reset() {
        this.shopKeeperEntityId = 1;
        this.shopKeeperName = null;
    }
}
