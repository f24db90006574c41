/*
 * Lists the equipment slots with a numeric id, a display label that toString returns and an elite
 * flag that is true for every slot but NONE.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum EquipmentSlot {
	NONE(-1, "Not Equippable", false),
	HELMET(0, "Helmet", true),
	CHEST(1, "Chest", true),
	BOOTS(2, "Boots", true),
	RING(3, "Ring", true),
	NECKLACE(4, "Necklace", true),
	GLOVES(5, "Gloves", true),
	RIGHT_HAND(6, "Right hand", true),
	LEFT_HAND(7, "Left hand", true);
	
	private final int id;
	private final String label;
	private final boolean elite;
	
	public int getId() {
		return id;
	}
	
	public String getLabel() {
		return label;
	}
	
	public boolean isElite() {
		return elite;
	}
	
	private EquipmentSlot(final int id, final String label, final boolean elite) {
		this.id = id;
		this.label = label;
		this.elite = elite;
	}
	
	/**
	 * Unlike Emote.forId, this returns null rather than NONE for an unknown id; only -1 reaches
	 * NONE, so callers must check for null.
	 */
	public static EquipmentSlot forId(final int id) {
		for(final EquipmentSlot type : EquipmentSlot.values())
			if(type.id == id)
				return type;
		return null;
	}
	
	@Override
	public String toString() {
		return label;
	}
}
