/*
 * Makes a set of SelectableButtons mutually exclusive. Each added button gets one shared change
 * listener. That listener selects the clicked button, deselects the rest and forwards the event to
 * the optional group listener. select changes the selection from code without notifying that
 * listener, and passing null clears every button.
 */
package app.tooltip;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

@Slf4j
public class SelectionGroup<T extends SelectableButton> {

    private T selected;
    @Setter
    private ChangeListener listener;
    private final Array<T> buttons;
    private final ChangeListener buttonListener;

    public SelectionGroup(T... buttons) {
        this(null, buttons);
    }

    public SelectionGroup(ChangeListener listener, T... buttons) {
        this.listener = listener;
        this.buttons = new Array<>();
        this.buttonListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Clicking the button that is already selected does nothing, so the group listener
                // only hears when the selection changes; buttons are matched with equals.
                if (selected == null || !selected.equals(actor)) {
                    for (SelectableButton button : SelectionGroup.this.buttons) {
                        if (button.equals(actor)) {
                            button.setSelected(true);
                            selected = (T) button;
                        } else {
                            button.setSelected(false);
                        }
                    }
                    // The group listener can be null, from the one-argument constructor or the
                    // Lombok setter.
                    if (SelectionGroup.this.listener != null) {
                        //Forward the button's change event to the group listener
                        SelectionGroup.this.listener.changed(event, actor);
                    }
                }
            }
        };

        // A null varargs array yields an empty group; otherwise each button is registered in order
        // through addButton.
        if (buttons != null) {
            for (int i = 0; i < buttons.length; i++) {
                addButton(buttons[i]);
            }
        }
    }

    /**
     * Unlike a click, this never calls the group listener and never fires an event.
     */
    public void select(T button) {
        if (button == null) {
            selected = null;
            for (SelectableButton selectableButton : buttons) {
                selectableButton.setSelected(false);
            }
        } else {
            for (SelectableButton selectableButton : buttons) {
                if (selectableButton.equals(button)) {
                    selectableButton.setSelected(true);
                    selected = (T) selectableButton;
                } else {
                    selectableButton.setSelected(false);
                }
            }
        }
    }

    /**
     * From now on, clicks on this button drive the group through buttonListener; its current
     * selected state is left untouched.
     */
    public void addButton(T button) {
        button.addListener(buttonListener);
        buttons.add(button);
    }

}
