/*
 * Names eleven sprite frames with indices 0 to 10: north and south have a standing frame and two
 * walking frames, west and east one each, plus DEAD.
 */
package com.welnolia.mirage.client.game.type;

public enum SpriteFrame {

	NORTH_STANDING(0),
	
	NORTH_WALKING_1(1),
	
	NORTH_WALKING_2(2),
	
	SOUTH_STANDING(3),
	
	SOUTH_WALKING_1(4),
	
	SOUTH_WALKING_2(5),
	
	WEST_STANDING(6),
	
	WEST_WALKING(7),
	
	EAST_STANDING(8),
	
	EAST_WALKING(9),
	
	DEAD(10);
	
	public int frame;
	
	private SpriteFrame(int frame){
		this.frame = frame;
	}
	
}
