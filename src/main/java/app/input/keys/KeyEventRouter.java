/*
 * Turns raw key codes into presses of the buttons held in a HotkeysPanel, so keyboard input runs
 * the same ChangeListener code that a change on those buttons would run. The protected handleKey
 * reads the current hotkey layout from the game settings on every call. It hands the key to one of
 * three private mappers. Each mapper fires a ChangeEvent on the matched button and reports whether
 * the key was used. Subclasses call handleKey and supply the abstract actions.
 */
package app.input.keys;

import app.grid.ItemSlots;

import app.input.base.GameScreen;
import app.input.base.GameTable;

import app.ui.status.PlayerNotification;

import app.ClientGame;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import ui.hotkeys.HotkeysPanel;

public abstract class KeyEventRouter extends GameTable {

    /**
     * The panel that all three layouts target. It is created once per router and exposed through
     * getKeyTarget.
     */
    protected final HotkeysPanel keyTarget;

    public KeyEventRouter(Stage stage, GameScreen parent, ClientGame app) {
        super(stage, parent, app);
        // This runs after the superclass constructor, so skin and the other inherited state are
        // already set when the panel is built.
        keyTarget = new HotkeysPanel(app, skin);
    }

    /**
     * Nothing in this class calls these abstract hooks; each subclass decides what they do.
     */
    public abstract PlayerNotification getSecondaryEvent();
    public abstract void fireMenuAction();
    public abstract void fireBackAction();
    public abstract void fireConfirmAction();
    public abstract void setTimestamp(long timestamp);
    public abstract void handleExtras(ItemSlots itemSlots);

    public HotkeysPanel getKeyTarget() {
        return keyTarget;
    }

    /**
     * Returns true when the key maps to a button under the active layout and that button was
     * fired, and false otherwise, so the caller can pass unhandled keys on. The layout is read
     * fresh each time, so a settings change applies from the next key press without rebuilding the
     * router.
     */
    protected boolean handleKey(int keyCode) {
        switch (game.getSettings().getHotkeyLayout()) {
            case Q_E_R: return handleQER(keyCode);
            case F_KEYS: return handleFKeys(keyCode);
            case NUMERIC_KEYS: return handleNumericKeys(keyCode);
            // Any layout constant not listed above ends up here, and no key is handled.
            default: break;
        }
        return false;
    }

    /**
     * Both digit rows are used: 1-3 press the three big buttons and 4-9 press hotkeys A to F. For
     * example, NUMPAD_5 fires hotkey B. Top-row and keypad digits map alike.
     */
    private boolean handleNumericKeys(int keyCode) {
        switch (keyCode) {
            case Input.Keys.NUM_1:
            // Firing a ChangeEvent runs the button's ChangeListeners directly; no pointer or click
            // event is simulated.
            case Input.Keys.NUMPAD_1: keyTarget.getBigButton1().fire(new ChangeListener.ChangeEvent()); return true;
            case Input.Keys.NUM_2:
            case Input.Keys.NUMPAD_2: keyTarget.getBigButton2().fire(new ChangeListener.ChangeEvent()); return true;
            case Input.Keys.NUM_3:
            case Input.Keys.NUMPAD_3: keyTarget.getBigButton3().fire(new ChangeListener.ChangeEvent()); return true;
            case Input.Keys.NUM_4:
            case Input.Keys.NUMPAD_4: keyTarget.getHotkeyA().fire(new ChangeListener.ChangeEvent()); return true;
            case Input.Keys.NUM_5:
            case Input.Keys.NUMPAD_5: keyTarget.getHotkeyB().fire(new ChangeListener.ChangeEvent()); return true;
            case Input.Keys.NUM_6:
            case Input.Keys.NUMPAD_6: keyTarget.getHotkeyC().fire(new ChangeListener.ChangeEvent()); return true;
            case Input.Keys.NUM_7:
            case Input.Keys.NUMPAD_7: keyTarget.getHotkeyD().fire(new ChangeListener.ChangeEvent()); return true;
            case Input.Keys.NUM_8:
            case Input.Keys.NUMPAD_8: keyTarget.getHotkeyE().fire(new ChangeListener.ChangeEvent()); return true;
            case Input.Keys.NUM_9:
            case Input.Keys.NUMPAD_9: keyTarget.getHotkeyF().fire(new ChangeListener.ChangeEvent()); return true;

        }
        return false;
    }

    /**
     * F1-F3 take the big buttons, which frees digits 1-6 for hotkeys A to F. Keys 7, 8, 9 and
     * every other key return false.
     */
    private boolean handleFKeys(int keyCode) {
        switch (keyCode) {
            case Input.Keys.F1: keyTarget.getBigButton1().fire(new ChangeListener.ChangeEvent()); return true;
            case Input.Keys.F2: keyTarget.getBigButton2().fire(new ChangeListener.ChangeEvent()); return true;
            case Input.Keys.F3: keyTarget.getBigButton3().fire(new ChangeListener.ChangeEvent()); return true;
            case Input.Keys.NUM_1:
            case Input.Keys.NUMPAD_1: keyTarget.getHotkeyA().fire(new ChangeListener.ChangeEvent()); return true;
            case Input.Keys.NUM_2:
            case Input.Keys.NUMPAD_2: keyTarget.getHotkeyB().fire(new ChangeListener.ChangeEvent()); return true;
            case Input.Keys.NUM_3:
            case Input.Keys.NUMPAD_3: keyTarget.getHotkeyC().fire(new ChangeListener.ChangeEvent()); return true;
            case Input.Keys.NUM_4:
            case Input.Keys.NUMPAD_4: keyTarget.getHotkeyD().fire(new ChangeListener.ChangeEvent()); return true;
            case Input.Keys.NUM_5:
            case Input.Keys.NUMPAD_5: keyTarget.getHotkeyE().fire(new ChangeListener.ChangeEvent()); return true;
            case Input.Keys.NUM_6:
            case Input.Keys.NUMPAD_6: keyTarget.getHotkeyF().fire(new ChangeListener.ChangeEvent()); return true;

        }
        return false;
    }

    /**
     * Uses the same digit mapping as the F-key layout, with Q, E and R taking the big buttons. For
     * example, R fires big button 3 and NUM_6 fires hotkey F.
     */
    private boolean handleQER(int keyCode) {
        switch (keyCode) {
            case Input.Keys.Q: keyTarget.getBigButton1().fire(new ChangeListener.ChangeEvent()); return true;
            case Input.Keys.E: keyTarget.getBigButton2().fire(new ChangeListener.ChangeEvent()); return true;
            case Input.Keys.R: keyTarget.getBigButton3().fire(new ChangeListener.ChangeEvent()); return true;
            case Input.Keys.NUM_1:
            case Input.Keys.NUMPAD_1: keyTarget.getHotkeyA().fire(new ChangeListener.ChangeEvent()); return true;
            case Input.Keys.NUM_2:
            case Input.Keys.NUMPAD_2: keyTarget.getHotkeyB().fire(new ChangeListener.ChangeEvent()); return true;
            case Input.Keys.NUM_3:
            case Input.Keys.NUMPAD_3: keyTarget.getHotkeyC().fire(new ChangeListener.ChangeEvent()); return true;
            case Input.Keys.NUM_4:
            case Input.Keys.NUMPAD_4: keyTarget.getHotkeyD().fire(new ChangeListener.ChangeEvent()); return true;
            case Input.Keys.NUM_5:
            case Input.Keys.NUMPAD_5: keyTarget.getHotkeyE().fire(new ChangeListener.ChangeEvent()); return true;
            case Input.Keys.NUM_6:
            case Input.Keys.NUMPAD_6: keyTarget.getHotkeyF().fire(new ChangeListener.ChangeEvent()); return true;

        }
        return false;
    }
}
