package dortaRix;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import app.item.type.ChatChannel;

/**
 * Request carrying one chat channel, sent as a single byte holding the channel's value.
 */
@ToString
public class PlayerJoinChatChannelRequest extends Action {
	/**
	 * Chat channel the player joins.
	 */
	@Getter
	private ChatChannel chatChannel;

	public PlayerJoinChatChannelRequest() {
		super(MessageKind.REQUEST_PLAYER_JOIN_CHAT_CHANNEL);
	}

	@Override
	public void readFrom(ActionInputStream in) throws IOException {
		chatChannel = ChatChannel.fromCode(in.readByte());
	}

	@Override
	public void perform() {
		// Falls back to the map chat channel
		chatChannel = ChatChannel.MAP;
	}

	@Override
	public void writeTo(ActionOutputStream out) throws IOException {
		// readFrom turns this byte back through ChatChannel.fromValue, so chatChannel must be set
		// before writing.
		out.writeByte(chatChannel.code);
	}

	/**
	 * Sets the chat channel for this object.
	 * @param chatChannel new chat channel
	 * @return "this" object, to allow chaining.
	 */
	public PlayerJoinChatChannelRequest setChatChannel(final ChatChannel chatChannel) {
		this.chatChannel = chatChannel;
		return this;
	}
}
