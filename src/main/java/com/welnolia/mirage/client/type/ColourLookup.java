/*
 * Maps small numeric ids to a fixed palette of tint colours and back, handing out fresh Color
 * copies so callers can change a result without altering the palette. Unknown ids or colours fall
 * back to WHITE, or to a new white Color, rather than null.
 */
package com.welnolia.mirage.client.type;

import com.badlogic.gdx.graphics.Color;

public enum ColourLookup {
	/**
	 * Copied from Color.WHITE so this constant does not share the library's static instance.
	 */
	WHITE(0, new Color(Color.WHITE)),
	GREY(1, Color.valueOf("b4b4b4")),
	BLACK(2, Color.valueOf("5f5f5f")),
	PLUM(3, Color.valueOf("893737")),
	DARK_RED(4, Color.valueOf("b01313")),
	RED(5, Color.valueOf("d30000")),
	SUNSET_ORANGE(6, Color.valueOf("d35900")),
	BROWN(7, Color.valueOf("b46c04")),
	ORANGE(8, Color.valueOf("ff7e00")),
	MELON(9, Color.valueOf("ffb400")),
	GOLD(10, Color.valueOf("e7cf2f")),
	JUNGLE(11, Color.valueOf("92f51d")),
	DARK_GREEN(12, Color.valueOf("099c28")),
	GREEN(13, Color.valueOf("07c32f")),
	LIGHT_GREEN(14, Color.valueOf("65ff86")),
	TERQUOISE(15, Color.valueOf("1df5ed")),
	LIGHT_BLUE(16, Color.valueOf("3ac5e3")),
	BLUE(17, Color.valueOf("1992d8")),
	DARK_BLUE(18, Color.valueOf("0875b3")),
	DARK_PURPLE(19, Color.valueOf("900ecd")),
	PURPLE(20, Color.valueOf("be27c0")),
	PINK(21, Color.valueOf("e466e6")),
	FLESH(22, Color.valueOf("ffaea6")),
	;
	
	public int id;
	private Color color; 
	
	private ColourLookup(int id, Color color){
		this.id = id;
		this.color = color;
	}
	
	public static Color colorForId(int id){
		for(ColourLookup tint: values()){
			if(tint.id == id) return new Color(tint.color);
		}
		return new Color(Color.WHITE);
	}
	
	public static ColourLookup forId(int id){
		for(ColourLookup lookup: values()){
			if(lookup.id == id) return lookup;
		}
		return WHITE;
	}
	
	/**
	 * Matches with Color.equals, so the argument must equal a palette entry exactly; any other
	 * colour returns WHITE.
	 */
	public static ColourLookup forColour(Color color){
		for(ColourLookup lookup: values()){
			if(lookup.color.equals(color)) return lookup;
		}
		return WHITE;
	}
	
	public Color getColor(){
		return new Color(color);
	}
}
