/*
 * Lists the texts shown when something is eaten; NONE carries an empty string, and forOrdinal
 * caches values() so an ordinal maps back to a constant.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum FoodNoise {
	NONE(""),
	CHOMP("*Chomp*"),
	OMNOM("*OmNom*"),
	MMMM("Mmmm..."),
	YUM("Yum..."),
	GULP("*Gulp*"),
	CRUNCH("*Crunch*"),
	SCHLURP("*Schlurp*"),
	NOM("*Nom*"),
	SMACK("*Smack*"),
	SQUEAK("*Squeak*"),
	BURP("*Burp!*"),
	OOF("*Oof...*"),
	PFFT("*Pfft*"),
	HICCUP("Hiccup!");
	
	public static final FoodNoise[] forOrdinal = FoodNoise.values();
	
	private final String sound;
	
	public String getSound() {
		return sound;
	}
	
	private FoodNoise(final String sound) {
		this.sound = sound;
	}
}
