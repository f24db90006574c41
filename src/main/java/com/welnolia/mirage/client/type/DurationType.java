/*
 * Units for a timed duration, from MINUTES up to FOREVER, with lookups by id or label that fall
 * back to MINUTES when nothing matches.
 */
package com.welnolia.mirage.client.type;

public enum DurationType {
	MINUTES(0, "Minutes"),
	HOURS(1, "Hours"),
	DAYS(2, "Days"),
	WEEKS(3, "Weeks"),
	MONTHS(4, "Months"),
	FOREVER(5, "Forever"),
	;

	public int id;
	public String name;

	private DurationType(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public static final DurationType forId(int id) {
		for (DurationType type : values()) {
			if (type.id == id) {
				return type;
			}
		}
		return MINUTES;
	}

	public static final DurationType forName(String name) {
		for (DurationType type : values()) {
			if (type.name.equalsIgnoreCase(name)) {
				return type;
			}
		}
		return MINUTES;
	}

	/**
	 * Yields the label, such as "Hours", which forName accepts back in any case.
	 */
	@Override
	public String toString() {
		return name;
	}

}
