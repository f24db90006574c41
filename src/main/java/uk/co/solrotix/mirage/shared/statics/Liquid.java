/*
 * Lists the liquid kinds, each with a label that toString returns, and forOrdinal to map an
 * ordinal back to a constant.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum Liquid {
	BLOOD("Blood"),
	SLIME("Slime"),
	WATER("Water");
	
	public static final Liquid[] forOrdinal = Liquid.values();
	
	private final String label;
	
	public String getLabel() {
		return label;
	}
	
	private Liquid(final String label) {
		this.label = label;
	}
	
	@Override
	public String toString() {
		return label;
	}
}
