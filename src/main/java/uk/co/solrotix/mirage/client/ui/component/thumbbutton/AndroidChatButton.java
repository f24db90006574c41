/*
 * Keeps one notification state for the chat button and only raises it as messages arrive.
 * chatMessage, partyMessage and whisperMessage each move to their state when the current state
 * ranks lower, and messagesRead drops it back to no messages. Every change goes through setState,
 * which applies the state's background colour and base style name to the inherited edge button,
 * and which ignores raises while any table other than the main game table is active.
 */
package uk.co.solrotix.mirage.client.ui.component.thumbbutton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;

/**
 * Edge-of-screen button that opens the chat on Android. While the main game table is showing, its
 * style rises from no messages to chat, then party, then whisper, to flag unread traffic.
 */
public class AndroidChatButton extends EdgeOfScreenThumbButton {

    /**
     * Declaration order is the priority order: a higher ordinal outranks a lower one.
     */
    public enum ChatButtonState {
        NO_MESSAGES("chat", Color.WHITE),
        CHAT_MESSAGES("chat-notification", Color.GREEN),
        PARTY_MESSAGES("chat-notification", ChatChannel.PARTY_CHAT.color),
        PRIVATE_MESSAGES("chat-notification", Color.PINK);

        public final String baseStyleName;
        public final Color backgroundColor;

        ChatButtonState(String baseStyleName, Color backgroundColor) {
            this.baseStyleName = baseStyleName;
            this.backgroundColor = backgroundColor;
        }
    }

    private final MirageGame mirageGame;

    /**
     * Starts at NO_MESSAGES. The constructor sets it without calling setState, so the base style
     * passed in stays until the first change.
     */
    private ChatButtonState chatButtonState;

    public AndroidChatButton(Skin skin, String baseStyleName, MirageGame mirageGame) {
        super(skin, baseStyleName);
        this.mirageGame = mirageGame;
        this.chatButtonState = ChatButtonState.NO_MESSAGES;
    }

    public ChatButtonState getChatButtonState() {
        return chatButtonState;
    }

    public void chatMessage() {
        // Every notification state ranks at or above CHAT_MESSAGES, so a plain message never
        // lowers a party or whisper state.
        if (chatButtonState != ChatButtonState.NO_MESSAGES) {
            return;
        }
        setState(ChatButtonState.CHAT_MESSAGES);
    }

    public void partyMessage() {
        // For example, from CHAT_MESSAGES (ordinal 1) this raises to PARTY_MESSAGES (2); from
        // PRIVATE_MESSAGES (3) it returns without a change.
        if (chatButtonState.ordinal() >= ChatButtonState.PARTY_MESSAGES.ordinal()) {
            return;
        }
        setState(ChatButtonState.PARTY_MESSAGES);
    }

    public void whisperMessage() {
        if (chatButtonState.ordinal() >= ChatButtonState.PRIVATE_MESSAGES.ordinal()) {
            return;
        }
        setState(ChatButtonState.PRIVATE_MESSAGES);
    }

    /**
     * Called when the chat is opened: the button goes back to its plain style.
     */
    public void messagesRead() {
        setState(ChatButtonState.NO_MESSAGES);
    }

    /**
     * Only flags messages while the main game table is showing; the orientation must have been set
     * before, as setBaseStyleName reapplies it.
     */
    private void setState(ChatButtonState chatButtonState) {
        IngameScreen ingameScreen = mirageGame.getIngameScreen();
        // NO_MESSAGES always passes, so messagesRead works whichever table is open. A raise made
        // while another table is active is dropped and the state stays as it was.
        if (chatButtonState != ChatButtonState.NO_MESSAGES && !ingameScreen.getActiveTable().equals(ingameScreen.getMainGameTable())) {
            return;
        }

        this.chatButtonState = chatButtonState;
        setBackgroundColor(chatButtonState.backgroundColor);
        setBaseStyleName(chatButtonState.baseStyleName);
    }
}
