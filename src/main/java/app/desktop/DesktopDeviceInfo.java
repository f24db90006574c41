/*
 * Describes the desktop machine for the game: its category is always DESKTOP, its name the
 * hardware address found at construction, and its description the operating system name and
 * version read on every call.
 */
package app.desktop;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.StringJoiner;

import game.listener.Item;

import app.item.type.ClientPlatform;

import lombok.extern.slf4j.Slf4j;

/**
 * The desktop counterpart of {@link app.device.DeviceInfo}: the machine's hardware address as its
 * name, and the operating system as its description.
 */
@Slf4j
public class DesktopDeviceInfo implements Item {

	private String label = "";

	/**
	 * The label is the first network interface's hardware address, for example "02-FC-00-00-00-01";
	 * it stays empty on a machine without one.
	 */
	public DesktopDeviceInfo() {
		try {
			for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = nic.getHardwareAddress();
				// Loopback interfaces and those without a hardware address are skipped; the first
				// remaining one, in the order the system lists them, wins.
				if (mac != null && !nic.isLoopback()) {
					StringJoiner joiner = new StringJoiner("-");
					// %02X prints each byte as two uppercase hex digits using its unsigned value,
					// so byte -4 becomes "FC".
					for (byte b : mac) joiner.add(String.format("%02X", b));
					label = joiner.toString();
					return;
				}
			}
		} catch (SocketException e) {
			log.error("Unable to read the network interfaces", e);
		}
	}

	@Override
	public ClientPlatform getCategory() {
		return ClientPlatform.DESKTOP;
	}

	@Override
	public String getName() {
		return label;
	}

	@Override
	public String getDescription() {
		return System.getProperty("os.name") + ": " + System.getProperty("os.version");
	}
}
