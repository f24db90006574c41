/*
 * A radio group for SelectableTableButtons. Each added button gets the shared buttonListener. On a
 * ChangeEvent from a button that is not already active, the listener selects that button,
 * deselects the rest, records it as active and passes the event on to the optional change
 * listener. The selection lives both in activeButton and in each button's own flag, and both paths
 * here update them together.
 */
package uk.co.solrotix.mirage.client.ui.component.tablebutton;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

/**
 * Keeps at most one SelectableTableButton selected. A click on another button selects it and is
 * passed on to the change listener; setActiveButton selects without notifying the listener.
 */
public class SelectableTableButtonGroup<T extends SelectableTableButton> {

    /**
     * Kept in the order added; nothing removes a button, so each one stays in the group for the
     * group's lifetime.
     */
    private final Array<T> buttons;
    /**
     * A single listener instance is shared by every button and finds the clicked button from the
     * actor it is given.
     */
    private final ChangeListener buttonListener;
    private ChangeListener changeListener;
    private T activeButton;

    public SelectableTableButtonGroup() {
        this.buttons = new Array<>();
        this.buttonListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Clicking the already active button does nothing.
                if (activeButton != null && activeButton.equals(actor)) {
                    return;
                }

                // Walks every button so that only the clicked one ends up selected: with three
                // rows and the second clicked, only the second is set true.
                for (T button : buttons) {
                    if (button.equals(actor)) {
                        button.setSelected(true);
                        activeButton = button;
                    } else {
                        button.setSelected(false);
                    }
                }

                // Called after the selection update, so the listener already sees the new button
                // through getActiveButton.
                if (changeListener != null) {
                    changeListener.changed(event, actor);
                }
            }
        };
    }

    public void addButton(T button) {
        button.addListener(buttonListener);
        buttons.add(button);
    }

    public Array<T> getButtons() {
        return buttons;
    }

    public T getActiveButton() {
        return activeButton;
    }

    /**
     * Null clears the selection.
     */
    public void setActiveButton(T button) {
        // A button that is not in the group still becomes activeButton, while every grouped button
        // is deselected.
        activeButton = button;
        for (T groupButton : buttons) {
            groupButton.setSelected(groupButton.equals(button));
        }
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }
}
