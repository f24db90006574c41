/*
 * Text field whose input listener diverts some keys from text entry: tab moves focus, a few
 * special characters are handed to the registered TextFieldListener and consumed, character 0x1b
 * is refused, and everything else goes to the standard handling. The setTextFieldListener override
 * keeps the reference that the inner listener calls.
 */
package uk.co.solrotix.mirage.client.ui.component;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.UIUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExtendedFontTextField extends TextField {
    private static final Logger log = LoggerFactory.getLogger(ExtendedFontTextField.class);

    private TextFieldListener textFieldListener;

    public ExtendedFontTextField(String pText, Skin pSkin) {
        super(pText, pSkin);
    }

    @Override
    protected InputListener createInputListener () {
        return new ExtendedFontTextFieldListener();
    }

    // we have to override this simply because we need a handle to the listener here
    @Override
    public void setTextFieldListener(TextField.TextFieldListener pTextFieldListener) {
        textFieldListener = pTextFieldListener;
        super.setTextFieldListener(pTextFieldListener);
    }

    private class ExtendedFontTextFieldListener extends TextFieldClickListener {

        private ExtendedFontTextFieldListener() {
            super();
        }

        @Override
        public boolean keyTyped(InputEvent event, char character) {
            // tab, arrow keys and ctrl+v are passed to the listener instead of being added to the text
            boolean handled = false;
            if (character == '\t') {
                // With shift held, focus moves to the previous field instead of the next.
                next(UIUtils.shift());
                handled = true;
            } else if (character == '\u001b') {
                // Returning false leaves the event unhandled, so neither the text nor the field's
                // listener sees it.
                return false;
            } else {
                switch (character) {
                    case '\uf700':
                    case '\uf701':
                    case '\uf702':
                    case '\uf703':
                        handled = true;
                        break;
                    default:
                        break;
                }
            }
            // Tab, the four switch cases and 0x16 all reach the listener and return true, so the
            // superclass never inserts them; with no listener set they are simply swallowed.
            if (handled || character == '\u0016') {
                if (textFieldListener != null) textFieldListener.keyTyped(ExtendedFontTextField.this, character);
                return true;
            }

            return super.keyTyped(event, character);
        }

    }

    public CharSequence getDisplayText() {
        // Exposes the inherited displayText, the text as rendered (for example with password
        // masking applied) rather than the raw value.
        return displayText;
    }

}
