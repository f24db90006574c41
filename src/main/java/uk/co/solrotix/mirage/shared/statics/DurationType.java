/*
 * Lists the units a duration can be expressed in, each with a display name that toString returns.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum DurationType {
	MINUTES("Minutes"),
	HOURS("Hours"),
	DAYS("Days"),
	WEEKS("Weeks"),
	MONTHS("Months"),
	FOREVER("Forever");
	
	public static final DurationType[] forOrdinal = DurationType.values();
	
	public final String name;
	
	private DurationType(final String name) {
		this.name = name;
	}
	
	/**
	 * Matches the display name case-insensitively, so "hours" finds HOURS; an unknown or null name
	 * falls back to MINUTES.
	 */
	public static DurationType forName(final String name) {
		for(DurationType type : DurationType.values())
			if(type.name.equalsIgnoreCase(name))
				return type;
		return DurationType.MINUTES;
	}

	@Override
	public String toString() {
		return name;
	}
}
