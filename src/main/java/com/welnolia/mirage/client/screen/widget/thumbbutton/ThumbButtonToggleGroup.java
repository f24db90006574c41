/*
 * Groups thumb buttons so that, in single-select mode, a change event on one marks it as the only
 * selected button and records it as active. Buttons keep their own selection logic. The group adds
 * one shared change listener to each and, in multi-select mode, leaves selection to the buttons.
 * setActiveButton changes selection silently, while selectActiveButton and selectFirstButton fire
 * a ChangeEvent so any other change listeners on the button also run.
 */
package com.welnolia.mirage.client.screen.widget.thumbbutton;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

public class ThumbButtonToggleGroup<T extends ThumbButton> {

	private T activeButton;
	private Array<T> buttons = new Array<>();
	private boolean multiSelect = false;
	private ChangeListener changeListener;
	
	public ThumbButtonToggleGroup() {
		changeListener = new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Skips a repeated change on the active button, and does nothing in multi-select
				// mode.
				if(!multiSelect && (activeButton == null || !activeButton.equals(actor))) {
					for(T thumbButton : buttons){
						if(thumbButton.equals(actor)){
							thumbButton.setSelected(true);
							activeButton = thumbButton;
						} else {
							thumbButton.setSelected(false);
						}
					}
				}
			}
		};
	}
	
	public void addButton(T thumbButton){
		thumbButton.addListener(changeListener);
		thumbButton.setToggleButton(true);
		// The mode is read only when a button is added, so setMultiSelect must come before
		// addButton to affect it.
		if(!multiSelect) {
			thumbButton.setDeselectable(false);
		}
		buttons.add(thumbButton);
	}
	
	public void removeButton(T thumbButton){
		thumbButton.removeListener(changeListener);
		buttons.removeValue(thumbButton, false);
		// Losing the active button moves selection to the first remaining one through a fired
		// change event.
		if(activeButton != null && activeButton.equals(thumbButton)) {
			selectFirstButton();
		}
	}
	
	public void setActiveButton(T button) {
		if(button == null) {
			activeButton = null;
			for(T thumbButton : buttons){
				thumbButton.setSelected(false);
			}
		} else {
			for(T thumbButton : buttons){
				if(thumbButton.equals(button)){
					thumbButton.setSelected(true);
					activeButton = thumbButton;
				} else {
					thumbButton.setSelected(false);
				}
			}
		}
	}
	
	public void selectActiveButton() {
		if(activeButton != null) {
			activeButton.fire(new ChangeListener.ChangeEvent());
		}
	}
	
	public void clear(){
		for(T thumbButton : buttons){
			// Removes every listener on each button, including the click and change listeners
			// ThumbButton installs, so the cleared buttons stop reacting to clicks.
			thumbButton.clearListeners();
		}
		buttons.clear();
		activeButton = null;
	}
	
	public T getActiveButton() {
		return activeButton;
	}
	
	public boolean selectFirstButton(){
		if(buttons.size > 0){
			buttons.get(0).fire(new ChangeListener.ChangeEvent());
			return true;
		}
		return false;
	}

	public Array<T> getButtons() {
		return buttons;
	}
	
	public boolean isMultiSelect() {
		return multiSelect;
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}
}
