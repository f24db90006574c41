/*
 * Two connection states with ids and labels; forId and forName match the id, or the label ignoring
 * case, and any unmatched input, such as 2 or "away", yields DISCONNECTED.
 */
package com.welnolia.mirage.client.type;

public enum ConnectionStatus {
	ONLINE(0, "Online"),
	DISCONNECTED(1, "Disconnected"),
	;

	public int id;
	public String name;

	private ConnectionStatus(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public static ConnectionStatus forId(int id) {
		for (ConnectionStatus status : values()) {
			if (status.id == id) {
				return status;
			}
		}
		return DISCONNECTED;
	}

	public static ConnectionStatus forName(String name) {
		for (ConnectionStatus status : values()) {
			if (status.name.equalsIgnoreCase(name)) {
				return status;
			}
		}
		return DISCONNECTED;
	}

}
