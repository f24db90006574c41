/*
 * Defines two fade transitions, each carrying an id and a transitionTime value, both 0.25; forId
 * returns null for any id other than 0 or 1.
 */
package com.welnolia.mirage.client.game.type;

public enum TransitionType {

	FADE_TO_BLACK(0, 0.25f),
	
	FADE_FROM_BLACK(1, 0.25f);
	
	public int id;
	public float transitionTime;
	
	private TransitionType(int id, float transitionTime){
		this.id = id;
		this.transitionTime = transitionTime;
	}
	
	public final static TransitionType forId(int id){
		for(TransitionType direction : values()){
			if(direction.id == id){
				return direction;
			}
		}

		return null;
	}
	
}
