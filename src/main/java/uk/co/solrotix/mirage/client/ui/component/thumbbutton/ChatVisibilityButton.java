package uk.co.solrotix.mirage.client.ui.component.thumbbutton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;

/**
 * Toggles the chat panel. While chat is hidden, the button's style rises from no messages to chat,
 * then party, then whisper, to flag unread traffic.
 */
public class ChatVisibilityButton extends ThumbButton {

    private boolean chatHidden;

    public Skin getSkin() {
        return skin;
    }

    public MirageGame getMirageGame() {
        return mirageGame;
    }

    private Skin skin;

    public boolean isChatHidden() {
        return chatHidden;
    }

    public AndroidChatButton.ChatButtonState getChatButtonState() {
        return chatButtonState;
    }



    private AndroidChatButton.ChatButtonState chatButtonState;

    private MirageGame mirageGame;

    public ChatVisibilityButton(Skin skin, MirageGame mirageGame) {
        super(skin, "chat-bottom");
        this.skin = skin;
        this.mirageGame = mirageGame;
        this.chatButtonState = AndroidChatButton.ChatButtonState.NO_MESSAGES;
    }

    public void toggle() {
        if (chatHidden) {
            chatShown();
        } else {
            chatHidden();
        }
    }

    public void chatMessage() {
        if (chatUiVisible()) {
            return;
        }
        // Plain chat only lights the button from NO_MESSAGES, so it never lowers an existing party
        // or whisper alert.
        if (chatButtonState != AndroidChatButton.ChatButtonState.NO_MESSAGES) {
            return;
        }
        setState(AndroidChatButton.ChatButtonState.CHAT_MESSAGES);
    }

    public void partyMessage() {
        if (chatUiVisible()) {
            return;
        }
        // Relies on the declaration order of ChatButtonState: a higher ordinal outranks a lower
        // one. Reordering the enum changes which alerts override others.
        if (chatButtonState.ordinal() >= AndroidChatButton.ChatButtonState.PARTY_MESSAGES.ordinal()) {
            return;
        }
        setState(AndroidChatButton.ChatButtonState.PARTY_MESSAGES);
    }

    public void whisperMessage() {
        if (chatUiVisible()) {
            return;
        }
        if (chatButtonState.ordinal() >= AndroidChatButton.ChatButtonState.PRIVATE_MESSAGES.ordinal()) {
            return;
        }
        setState(AndroidChatButton.ChatButtonState.PRIVATE_MESSAGES);
    }

    private void chatHidden() {
        // Set the flag before calling setState, because setState reads chatHidden to pick the
        // style.
        chatHidden = true;
        setState(AndroidChatButton.ChatButtonState.NO_MESSAGES);
    }

    private void chatShown() {
        chatHidden = false;
        setState(AndroidChatButton.ChatButtonState.NO_MESSAGES);
    }

    private void setState(AndroidChatButton.ChatButtonState chatButtonState) {
        String styleName;

        // A state and its colour are kept only while chat is hidden. While chat is shown, the
        // state is forced to NO_MESSAGES and the close style is used.
        if (chatHidden) {
            this.chatButtonState = chatButtonState;
            styleName = chatButtonState.baseStyleName + "-bottom";
            setBackgroundColor(chatButtonState.backgroundColor);
        } else {
            this.chatButtonState = AndroidChatButton.ChatButtonState.NO_MESSAGES;
            setBackgroundColor(Color.WHITE);
            styleName = "chat-bottom-close";
        }

        setStyle(skin.get(styleName, ThumbButtonStyle.class));
    }

    /**
     * The chatroom selection table counts as visible chat, so messages arriving while it is open
     * do not raise an alert.
     */
    private boolean chatUiVisible() {
        if (!chatHidden) {
            return true;
        }

        IngameScreen ingameScreen = mirageGame.getIngameScreen();
        if (ingameScreen.getActiveTable().equals(ingameScreen.getChatroomSelectionTable())) {
            return true;
        }

        return false;
    }
}
