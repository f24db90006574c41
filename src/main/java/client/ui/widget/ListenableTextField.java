/*
 * A text field whose key handling stops some keys before the base class handles them. Tab moves
 * focus, Escape is passed on to other handlers, and macOS arrow characters and Ctrl+V are reported
 * to the listener without changing the text. All other keys go through the normal TextField
 * handling. The listener is stored again here so that the key handler can call it for the keys it
 * handles itself.
 */
package client.ui.widget;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.UIUtils;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class ListenableTextField extends TextField {

    /**
     * The same listener that is given to the superclass, kept so KeyHandler can notify it for keys
     * it consumes.
     */
    private TextFieldListener textFieldListener;


    public ListenableTextField(String text, Skin skin) {
        super(text, skin);
    }

    @Override
    protected InputListener createInputListener () {
        // Replaces the default key handling with KeyHandler.
        return new KeyHandler();
    }

    @Override
    public void setTextFieldListener(TextFieldListener listener) {
        this.textFieldListener = listener;
        super.setTextFieldListener(listener);
    }

    private class KeyHandler extends TextFieldClickListener {
        @Override
        public boolean keyTyped(InputEvent event, char character) {
            // When set, the key is reported to the listener and consumed without being passed to
            // the base handler.
            boolean shift = false;
            switch (character) {
                case '\t':
                    // Moves focus to the previous field if Shift is held and to the next field
                    // otherwise.
                    next(UIUtils.shift());
                    shift = true;
                    break;
                case '\u001b':
                    // Returning false leaves Escape unhandled, so other listeners can still react
                    // to it.
                    return false;
                // arrow key characters as sent on macOS
                case '\uf700':
                case '\uf701':
                case '\uf702':
                case '\uf703':
                    shift = true;
                    break;
                default:
                    break;
            }
            // 0x16 is the Ctrl+V control character
            if (character == '\u0016' || shift) {
                if (textFieldListener != null) {
                    textFieldListener.keyTyped(ListenableTextField.this, character);
                }
                return true;
            }
            return super.keyTyped(event, character);
        }
    }
}
