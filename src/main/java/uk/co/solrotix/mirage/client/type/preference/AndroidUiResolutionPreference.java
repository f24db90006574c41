/*
 * Lists the selectable Android UI resolutions, each with a stored id, a text label and two pixel
 * dimensions, and turns a saved id or label back into a constant. Both lookups scan the constants
 * in declaration order. When nothing matches, they fall back to a default that depends on the
 * device, chosen by ClientConstants.IS_TABLET. toString returns the label.
 */
package uk.co.solrotix.mirage.client.type.preference;

import uk.co.solrotix.mirage.client.ClientConstants;

public enum AndroidUiResolutionPreference {
	RES_800x480		(0, "800x480", 800, 480),
	RES_854x480		(1, "854x480", 854, 480),
	RES_960x540		(2, "960x540", 960, 540),
	RES_960x590		(3, "960x590", 960, 590),
	RES_1024x600	(4, "1024x600", 1024, 600),
	RES_1136x640	(5, "1136x640", 1136, 640),
	RES_1280x720	(6, "1280x720", 1280, 720),
	RES_1334x750	(7, "1334x750", 1334, 750),
	RES_1480x720	(8, "1480x720", 1480, 720),
	RES_1920x1080	(9, "1920x1080", 1920, 1080),
	;
	
	public int id;
	public String name;
	public int height;
	public int width;

	private AndroidUiResolutionPreference(int id, String name, int height, int width) {
		this.id = id;
		this.name = name;
		this.height = height;
		this.width = width;
	}
	
	/**
	 * For example, id 4 gives RES_1024x600, while an unknown id such as 42 gives RES_1024x600 when
	 * IS_TABLET is true and RES_960x540 otherwise.
	 */
	public static final AndroidUiResolutionPreference forId(int id) {
		for(AndroidUiResolutionPreference pref : AndroidUiResolutionPreference.values()) {
			if(pref.id == id) return pref;
		}
		// default
		if (ClientConstants.IS_TABLET)
			return RES_1024x600;
		else
			return RES_960x540;
	}
	
	/**
	 * Matching ignores case, so "1280X720" finds RES_1280x720; a null name matches nothing,
	 * because equalsIgnoreCase returns false, and gets the same default as forId.
	 */
	public static final AndroidUiResolutionPreference forName(String name) {
		for(AndroidUiResolutionPreference pref : AndroidUiResolutionPreference.values()) {
			if(pref.name.equalsIgnoreCase(name)) return pref;
		}
		// default
		if (ClientConstants.IS_TABLET)
			return RES_1024x600;
		else
			return RES_960x540;
	}
	
	@Override
	public String toString() {
		return this.name;
	}

}
