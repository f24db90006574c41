/*
 * Keeps a list of ThumbButtons with at most one checked, and tracks that one in selected. Every
 * added button gets the same shared change listener. That listener first forwards the event to the
 * optional outer listener. Then, unless empty selection is allowed or the actor is already
 * selected, it checks the actor and unchecks the rest. selectFirst, selectNext and selectPrevious
 * move the selection by firing change events, so the outer listener hears these moves as well as
 * clicks.
 */
package app.ui.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;

/**
 * Group of ThumbButtons in which one button at a time is checked.
 */
@Slf4j
public class ThumbButtonGroup<T extends ThumbButton> {
	
	private final Array<T> buttons;
	private ChangeListener listener;
	private T selected;
	/**
	 * When true, the shared listener only forwards events and leaves checked states alone. Buttons
	 * added while it is true keep their own toggle setting.
	 */
	private boolean allowEmpty;
	
	private final ChangeListener buttonListener;
	
	public ThumbButtonGroup(T... buttons) {
		this(null, buttons);
	}
	
	public ThumbButtonGroup(ChangeListener listener, T... buttons) {
		this.listener = listener;
		this.buttons = new Array<>();
		allowEmpty = false;
		
		buttonListener = new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (ThumbButtonGroup.this.listener != null) {
					ThumbButtonGroup.this.listener.changed(event, actor);
				}
				// The outer listener has already been told by this point. Returning for the
				// already selected actor skips a pass that would change nothing.
				if (allowEmpty || (selected != null && selected.equals(actor))) {
					return;
				}
				for(T button : ThumbButtonGroup.this.buttons) {
					if(button.equals(actor)) {
						button.setChecked(true);
						selected = button;
					} else {
						button.setChecked(false);
					}
				}
			}
		};
		
		if(buttons != null) {
			for(int i = 0; i < buttons.length; i++) {
				add(buttons[i]);
			}
		}
	}
	
	public void setAllowEmpty(boolean allowEmpty) {
		this.allowEmpty = allowEmpty;
	}
	
	/** Selects the first button by firing a change event on it */
	public boolean selectFirst() {
		if( buttons.size > 0 ) {
			// The event goes through the shared listener. Unless empty selection is allowed, that
			// listener makes the first button the selected one. With no buttons, the method
			// returns false and nothing changes.
			buttons.get( 0 ).fire( new ChangeListener.ChangeEvent() );
			return true;
		} else {
			return false;
		}
	}
	
	/** Selects the next button, wrapping around to the first */
	public void selectNext() {
		if (selected == null) {
			selectFirst();
			return;
		}
		int index = buttons.indexOf(selected, false);
		// With three buttons and the third selected, index 2 equals size-1 and wraps to 0. A
		// selected button that is not in the list (index -1) also restarts at 0.
		if (index < 0 || index == buttons.size-1) {
			index = 0;
		} else {
			index++;
		}
		T newButton = buttons.get(index);
		setSelectedButton(newButton);
		// selected is already updated, so the fired event hits the shared listener's early return;
		// only the outer listener reacts.
		fireSelectionChanged();
	}
	
	/** Selects the previous button, wrapping around to the last */
	public void selectPrevious() {
		if (selected == null) {
			selectFirst();
			return;
		}
		int index = buttons.indexOf(selected, false);
		// A selected button at index 0 wraps to size-1. A selected button not found in the list
		// (index -1) also goes to the last one.
		if(index <= 0) {
			index = buttons.size - 1;
		} else {
			index--;
		}
		T newButton = buttons.get(index);
		setSelectedButton(newButton);
		fireSelectionChanged();
	}
	
	public void setSelectedButton(T button) {
		if (button == null) {
			selected = null;
			for(T button2 : buttons) {
				button2.setChecked(false);
			}
		} else {
			for(T button2 : buttons) {
				if(button2.equals(button)) {
					button2.setChecked(true);
					selected = button2;
				} else {
					button2.setChecked(false);
				}
			}
		}
	}
	
	public void fireSelectionChanged() {
		if (selected != null) {
			selected.fire(new ChangeListener.ChangeEvent());
		}
	}
	
	public void add(T button) {
		button.addListener(buttonListener);
		button.setShowChecked(true);
		if (!allowEmpty) {
			// With toggle off, clicking the checked button does not uncheck it.
			button.setToggle(false); // force at least one selected button
		}
		buttons.add(button);
	}
	
	public void remove(T button) {
		button.removeListener(buttonListener);
		buttons.removeValue(button, false);
		// The selection moves to whichever button is now first, by firing a change event on it.
		if (this.selected != null && selected.equals(button)) {
			this.selectFirst();
		}
	}
	
	public Array<T> getButtons() {
		return buttons;
	}
	
	public T getSelected() {
		return selected;
	}
	
	public void clear() {
		for(T button : buttons) {
			try {
				// Every listener on the button is removed, including ones added outside this
				// group. A failure is logged and the loop goes on with the next button.
				button.clearListeners();
			} catch (Exception e) {
				log.warn("Error clearing listeners for [{}]", button, e);
			}
		}
		buttons.clear();
		selected = null;
	}

	public Array<T> getItems() {
		return getButtons();
	}

	/** Lays every button out again, so contents refreshed while hidden show at once. */
	public void layout() {
		for (T button : buttons) {
			// Invalidating before validating forces a fresh layout even when the button considers
			// itself up to date.
			button.invalidate();
			button.validate();
		}
	}
}
