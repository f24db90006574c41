/*
 * Camera zoom-out steps, each storing an id, a label and a tile count that is twice the id
 * (MINUS_THREE has id 3 and 6 tiles). Unknown ids or labels fall back to DEFAULT, which has 0
 * tiles.
 */
package uk.co.solrotix.mirage.client.type.preference;

public enum CameraZoomPreference {

	DEFAULT	(0, "Default", 0),
	MINUS_ONE	(1, "-1", 2),
	MINUS_TWO	(2, "-2", 4),
	MINUS_THREE	(3, "-3", 6),
	MINUS_FOUR	(4, "-4", 8),
	;
	
	public int id;
	public String name;
	public int tiles;

	private CameraZoomPreference(int id, String name, int tiles) {
		this.id = id;
		this.name = name;
		this.tiles = tiles;
	}
	
	public static final CameraZoomPreference forId(int id) {
		for(CameraZoomPreference pref : CameraZoomPreference.values()) {
			if(pref.id == id) return pref;
		}
		// default
		return DEFAULT;
	}
	
	/**
	 * Label matching ignores case, so "default" finds DEFAULT and "-2" finds MINUS_TWO.
	 */
	public static final CameraZoomPreference forName(String name) {
		for(CameraZoomPreference pref : CameraZoomPreference.values()) {
			if(pref.name.equalsIgnoreCase(name)) return pref;
		}
		// default
		return DEFAULT;
	}
	
	@Override
	public String toString() {
		return this.name;
	}

}
