/*
 * Keeps a set of toggle-style thumb buttons in step so that, unless multi-select is on, choosing
 * one selects it and deselects the rest. Every added button gets the same internal change
 * listener, which first forwards the event to the optional outside listener and then, in
 * single-select mode, marks the firing button active and clears the others. The next, previous and
 * first-button methods move the active mark and then fire a change event on the chosen button, so
 * the outside listener hears these moves just as it hears clicks.
 */
package uk.co.solrotix.mirage.client.ui.component.thumbbutton;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ThumbButtonToggleGroup<T extends ThumbButton>
{
    private static final Logger log = LoggerFactory.getLogger(ThumbButtonToggleGroup.class);

    /**
     * The button last marked selected by the internal listener or setActiveButton; null when none
     * is active or after clear.
     */
    private T activeButton;
    /**
     * Optional; runs first for every change event of any grouped button, in multi-select mode too.
     */
    private ChangeListener changeListener;
    private final Array<T> buttons;
    private boolean multiSelect;

    /**
     * One shared instance, so removeButton can detach exactly this listener from a button.
     */
    private final ChangeListener changeListenerInternal;

    public ThumbButtonToggleGroup(T... buttons)
    {
        this(null, buttons);
    }

    public ThumbButtonToggleGroup(ChangeListener changeListener, T... buttons)
    {
        this.changeListener = changeListener;

        this.buttons = new Array<T>();
        this.multiSelect = false;

        this.changeListenerInternal = new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                // Runs before the selection update, so during a click getActiveButton still
                // returns the previous button, while after selectNextButton it already returns the
                // new one.
                if(ThumbButtonToggleGroup.this.changeListener != null)
                {
                    ThumbButtonToggleGroup.this.changeListener.changed(event, actor);
                }

                if(ThumbButtonToggleGroup.this.multiSelect)
                {
                    return;
                }

                // Re-clicking the active button changes nothing; with deselectable turned off in
                // addButton it stays selected.
                if(activeButton != null && activeButton.equals(actor))
                {
                    return;
                }

                for(T button : ThumbButtonToggleGroup.this.buttons)
                {
                    if(button.equals(actor))
                    {
                        button.setSelected(true);
                        activeButton = button;
                    }
                    else
                    {
                        button.setSelected(false);
                    }
                }
            }
        };

        // An explicit null array leaves the group empty; the internal listener is built before
        // this return so addButton still works later.
        if(buttons == null)
        {
            return;
        }

        for(int i = 0; i < buttons.length; i++)
        {
            addButton(buttons[i]);
        }
    }

    public void addButton(T button)
    {
        button.addListener(changeListenerInternal);
        button.setToggleButton(true);

        // Only checked when a button is added, so calling setMultiSelect later leaves earlier
        // buttons non-deselectable.
        if(!this.multiSelect)
        {
            button.setDeselectable(false);
        }

        this.buttons.add(button);
    }

    public void removeButton(T button)
    {
        button.removeListener(this.changeListenerInternal);
        // Identity flag false means removal matches by equals, removing the first equal button
        // only.
        this.buttons.removeValue(button, false);

        // Removing the active button fires a change on the new first button, which the internal
        // listener makes active; an emptied group leaves activeButton null.
        if(activeButton != null && activeButton.equals(button))
        {
            activeButton = null;
            selectFirstButton();
        }
    }

    /**
     * A button that is not in the group leaves every button deselected while activeButton keeps
     * its old value.
     */
    public void setActiveButton(T button)
    {
        if(button == null)
        {
            this.activeButton = null;
            for(T b : this.buttons)
            {
                b.setSelected(false);
            }
            return;
        }
        for(T b : this.buttons)
        {
            if(b.equals(button))
            {
                b.setSelected(true);
                this.activeButton = b;
            }
            else
            {
                b.setSelected(false);
            }
        }
    }

    public void selectActiveButton()
    {
        if(activeButton == null)
        {
            return;
        }

        // The internal listener forwards this to the outside listener, then returns early because
        // the actor is already the active button.
        activeButton.fire(new ChangeListener.ChangeEvent());
    }

    public void clear()
    {
        for(T button : buttons)
        {
            try
            {
                // clearListeners drops every listener on the button, including ones added outside
                // this group.
                button.clearListeners();
            }
            catch(Exception e)
            {
                log.warn("Error clearing listeners for [{}]", button, e);
            }
        }

        this.buttons.clear();
        this.activeButton = null;
    }

    public T getActiveButton()
    {
        return activeButton;
    }

    public boolean selectFirstButton()
    {
        if(this.buttons.size > 0)
        {
            // Going through fire rather than setActiveButton makes the outside listener hear the
            // selection too.
            this.buttons.get(0).fire(new ChangeListener.ChangeEvent());
            return true;
        }

        return false;
    }

    /**
     * Returns the live array; adding to it directly skips attaching the internal listener.
     */
    public Array<T> getButtons()
    {
        return this.buttons;
    }

    public boolean isMultiSelect()
    {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect)
    {
        this.multiSelect = multiSelect;
    }

    public void selectNextButton()
    {
        if(activeButton == null)
        {
            selectFirstButton();
            return;
        }

        final int indexOf = buttons.indexOf(activeButton, false);
        int nextIndex;
        // An index of -1 means the active button is no longer in the array, so the move restarts
        // at 0; with three buttons and index 2 the next index wraps to 0.
        if(indexOf < 0 || indexOf == buttons.size - 1)
        {
            nextIndex = 0;
        }
        else
        {
            nextIndex = indexOf + 1;
        }

        setActiveButton(buttons.get(nextIndex));
        selectActiveButton();
    }

    public void selectPreviousButton()
    {
        if(activeButton == null)
        {
            selectFirstButton();
            return;
        }

        final int indexOf = buttons.indexOf(activeButton, false);
        int previousIndex;
        // With three buttons, index 0 wraps to 2; an index of -1 also lands on the last button.
        if(indexOf <= 0)
        {
            previousIndex = buttons.size - 1;
        }
        else
        {
            previousIndex = indexOf - 1;
        }

        setActiveButton(buttons.get(previousIndex));
        selectActiveButton();
    }
}
