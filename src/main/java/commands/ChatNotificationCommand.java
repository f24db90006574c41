/*
 * Carries a chat line between the network streams. readFrom fills the colour, text and channel
 * from an ActionInputStream, writeTo emits them in the same order, and perform sets them back to
 * fixed values. The whisper channel id travels only when the channel is WHISPER_CHAT, so the
 * reader and the writer must test the same condition.
 */
package commands;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import app.item.type.ChatChannel;

/**
 * Used to indicate a chat event needs to be dispatched to a specific channel.
 */
@ToString
public class ChatNotificationCommand extends Action {

  /**
   * The colour the chat is to appear as in the specific channel.
   */
  @Getter
  private String colourHex;

  /**
   * The text to be forwarded.
   */
  @Getter
  private String message;

  /**
   * The channel the chat message is to be delivered on.
   */
  @Getter
  private ChatChannel chatChannel;

  /**
   * Only sent when the chat channel is a whisper.
   */
  @Getter
  private int whisperChannelId;

  /**
   * Constructs the wrapper with the chat notification header id.
   */
  public ChatNotificationCommand() {
    super(MessageKind.COMMAND_CHAT_NOTIFICATION);
  }

  @Override
  public void readFrom(ActionInputStream b) throws IOException {
    this.colourHex = b.readUTF();
    this.message = b.readUTF();
    this.chatChannel = ChatChannel.fromCode(b.readByte());

    // For any other channel no int follows, so whisperChannelId keeps whatever value it held
    // before this read.
    if (this.chatChannel == ChatChannel.WHISPER_CHAT) {
      whisperChannelId = b.readInt();
    }
  }

  /**
   * Resets the fields to their defaults.
   */
  @Override
  public void perform() {
    colourHex = "#ffffff";
    message = "";
    chatChannel = ChatChannel.MAP;
    whisperChannelId = -1;
  }

  @Override
  public void writeTo(ActionOutputStream f) throws IOException {
    f.writeUTF(colourHex);
    f.writeUTF(message);
    f.writeByte(chatChannel.code);
    // This must mirror the check in readFrom, because an int written for another channel would be
    // left in the stream for the reader to misread.
    if (chatChannel == ChatChannel.WHISPER_CHAT) {
      f.writeInt(whisperChannelId);
    }
  }
}
