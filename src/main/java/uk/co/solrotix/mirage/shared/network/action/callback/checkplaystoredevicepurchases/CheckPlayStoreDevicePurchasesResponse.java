/*
 * Carries one int, the number of renewed purchases, back to whoever sent the purchase check. write
 * and read move it as four bytes, build sets it and returns this for chaining, and reset returns
 * it to zero.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.checkplaystoredevicepurchases;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;

@ToString
public class CheckPlayStoreDevicePurchasesResponse extends Response {	
	private @Getter int numberOfRenewedPurchases;
	
	public CheckPlayStoreDevicePurchasesResponse() {
		super();
	}
	
	public CheckPlayStoreDevicePurchasesResponse build(int numberOfRenewedPurchases) {
		this.numberOfRenewedPurchases = numberOfRenewedPurchases;
		
		return this;
	}
	
	@Override
	public void write(DataOutputStream dos) throws IOException {
		dos.writeInt(this.numberOfRenewedPurchases);
	}
	
	@Override
	public void read(DataInputStream dis) throws IOException {
		this.numberOfRenewedPurchases = dis.readInt();
	}
	
	@Override
	public void reset() {
		this.numberOfRenewedPurchases = 0;
	}
}
