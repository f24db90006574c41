/*
 * Pairs each fade transition with an id and a transitionTime of 0.25f; forId returns null for an
 * unknown id, so callers must check.
 */
package com.welnolia.mirage.client.type;

public enum TransitionType {
	FADE_TO_BLACK(0, 0.25f),
	FADE_FROM_BLACK(1, 0.25f);
	
	public int id;
	public float transitionTime;
	
	private TransitionType(int id, float transitionTime) {
		this.id = id;
		this.transitionTime = transitionTime;
	}
	
	public static final TransitionType forId(int id) {
    	for(TransitionType transitionType : values()) {
    		if(transitionType.id == id) return transitionType;
    	}
    	
    	return null;
    }
}
