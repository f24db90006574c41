package app.chat;

import actions.dispatch.ServerConnection;

import app.assets.GameAssetManager;
import app.combat2.CombatWaitDialog;
import app.grid.SpawnComponent;
import app.grid.TilePosition;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import app.input.keys.KeyEventRouter;
import app.item.type.CharacterClass;
import app.item.type.ChatChannel;
import app.item.type.AdminPrivileges;
import app.item.type.Direction;
import app.ui.chat.ChatHud;
import app.ui.hud.ItemSlotButton;
import app.ui.hud.ThumbButtonGroup;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;

import allabex.ComponentMapperRegistry;

import app.ClientGame;

import game.movement.TouchpadMovementSystem;
import game.util.EventManager;

import partyinvite.InvitePlayerToPartyCallback;

import playerlookup.GetPlayerBasicsByNameCallback;
import playerlookup.GetPlayerBasicsByNameCallback.PlayerLookupReason;

import dortaRix.PlayerJoinChatChannelRequest;
import dortaRix.PromoteMessage;
import dortaRix.RemovePlayerFromPartyRequest;

import java.util.HashMap;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.UnreadThumbButton;

@Slf4j
public abstract class ChatPanel2 extends GameTable {
  
  protected HashMap<Integer, ChatLogTable> whisperChannels;
  protected HashMap<ChatChannel, ChatLogTable> channels;
  protected ThumbButtonGroup<UnreadThumbButton> buttons;
  protected ChatLogTable activeChannel;
  
  public ChatPanel2(Stage stage, GameScreen parent, ClientGame game) {
    super(stage, parent, game);
  }
  
  public void openWhisper(int whisperId, String player, CharacterClass classe, AdminPrivileges sender) {
    if (!whisperChannels.containsKey(whisperId)) {
      WhisperChatPanel panel = new WhisperChatPanel(whisperId, player, classe, sender, game, skin);
      whisperChannels.put(whisperId, panel);
      
      ItemSlotButton button = new ItemSlotButton(game, whisperId, classe, skin, this);
      buttons.add(button);
    }
    
    for (UnreadThumbButton b : buttons.getButtons()) {
      if (b.getType().equals(ChatChannel.WHISPER_CHAT)) {
        ItemSlotButton overlord = (ItemSlotButton) b;
        if (overlord.getSlot() == whisperId) {
          buttons.setSelectedButton(b);
          return;
        }
      }
    }
  }
  
  public void addPlayer(ChatChannel channel, int whisperId, String player, CharacterClass classe, AdminPrivileges sender) {
    ChatLogTable target = channels.get(channel);
    if (target == null) {
      log.error("Tried to add a player to a channel we aren't registered on [{}]", channel.name);
      return;
    }
    
    target.getChannelTabs().addPlayer(whisperId, player, classe, sender, channel);
  }
  
  public ChatLogTable getActiveChannel() {
    return activeChannel;
  }
  
  public void addChatMessage(ChatChannel channel, int color, int timestamp, String msg, boolean iCanAddress) {
    ChatLogTable target = channels.get(channel);
    if (target == null) {
      log.error("Tried to add a chat message for a channel we aren't registered on [{}]", channel.name);
      return;
    }
    
    target.addEntry(color, timestamp, msg, iCanAddress);
    
    if (!target.equals(activeChannel)) {      
      for (UnreadThumbButton button : buttons.getButtons()) {
        if (button.getType() == channel) {
          button.notifyUnread();
          
          Entity player = game.getGameSession().getPlayerEntity();
          if (player != null) {          
            SpawnComponent component = game.getMappers().SpawnMapper.get(player);
            if (component != null) {
              if (msg.toLowerCase().contains("@" + component.entityName.toLowerCase())) {
                button.setHighlighted(true);
              }
            }
          }
          
          break;
        }
      }
      
    }
  }
  
  public void sendSystemMessage(ChatChannel channel, String message) {
    sendColoredMessage(channel, message, "#bfbfbf");
  }
  
  public abstract void refresh();
  
  public void removeWhisper(int index) {
    whisperChannels.remove(index);
    
    buttons.setSelectedButton(null);
    
    UnreadThumbButton previous = null;
    for (UnreadThumbButton button : buttons.getButtons()) {
      if (button.getType().equals(ChatChannel.WHISPER_CHAT)) {
        ItemSlotButton overlord = (ItemSlotButton) button;
        if (overlord.getSlot() == index) {
          buttons.remove(button);
          break;
        }
      }
      
      previous = button;
    }    
    
    buttons.setSelectedButton(previous);
    buttons.fireSelectionChanged();
  }
  
  public ChatLogTable getChannel(ChatChannel channel) {  
    return channels.get(channel);
  }
  
  public void sendColoredMessage(ChatChannel channel, String message, String color) {
    if (channel == ChatChannel.ALL) {
      for (ChatLogTable v : channels.values()) {
        v.addColoredMessage(message, color);
      }
      
      for (ChatLogTable v : whisperChannels.values()) {
        v.addColoredMessage(message, color);
      }
    } else {
      ChatLogTable target = channels.get(channel);
      if (target == null) {
        log.error("Tried to add a chat notification for a channel we aren't registered on [{}]", channel.name);
        return;
      }
      
      target.addColoredMessage(message, color);
      if (!target.equals(activeChannel)) {        
        for (UnreadThumbButton button : buttons.getButtons()) {
          if (button.getType() == channel) {
            button.notifyUnread();
            return;
          }
        }
      }
    }
  }

  @Override
  protected void setup(Stage stage, Skin skin, GameScreen parent, I18NBundle bundle, GameAssetManager manager, ClientGame game) {
    channels = new HashMap<>();
    whisperChannels = new HashMap<>();
    
    buttons = new ThumbButtonGroup<>(new UnreadThumbButton[0]);
  }

  @Override
  protected void bindEvents(EventManager eventManager, GameScreen parent, ClientGame game) { }

  public void notifyWhisper(int id, String message, String color) {
    ChatLogTable panel = whisperChannels.get(id);
    if (panel != null) {
      panel.addColoredMessage(message, color);
    }
  }
  
  public abstract void updateButtons();
  
  public void removePlayer(ChatChannel channel, int playerId) {
    ChatLogTable target = channels.get(channel);
    if (target == null) {
      log.error("Tried to remove a player from a channel we aren't registered on [{}]", channel.name);
      return;
    }
    
    target.getChannelTabs().removePlayer(playerId);    
  }
  
  public abstract void setMarked(ChatChannel channel, boolean marked);

  /**
   * Checks the chat messages for any special commands, and runs them
   * as applicable
   *  
   * @param message The message to inspect
   * 
   * @return true If the message was a command, false otherwise
   */
  public boolean handleCommand(String message) {
    message = message.toLowerCase();
    
    Entity create = game.getGameSession().getPlayerEntity();
    ComponentMapperRegistry mappers = game.getMappers();
    
    if (message.startsWith("/invite")) {
      String name = message.replace("/invite", "").trim();
      
      if (!name.isEmpty() && name.length() >= 3) {
        CombatWaitDialog cwd = screen.getTable(CombatWaitDialog.class);
        cwd.show(bundle.get("inviting_dots"), this);
        screen.setActiveTable(cwd);
        InvitePlayerToPartyCallback invite = game.getService(InvitePlayerToPartyCallback.class);
        game.navigateTo(invite.setPlayerName(name));
      }
      
      return true;
    } else if (message.startsWith("/leave")) {
      RemovePlayerFromPartyRequest remove = game.getService(RemovePlayerFromPartyRequest.class);
      game.navigateTo(remove.setHeroId(game.getPartyManager().getLocalPlayerId()));
      
      return true;
    } else if (message.startsWith("/kick")) {
      String character = message.replace("/kick", "").trim();
      int id = game.getPartyManager().getIdByName(character);
      
      if (id >= 0) {
        RemovePlayerFromPartyRequest remove = game.getService(RemovePlayerFromPartyRequest.class);
        game.navigateTo(remove.setHeroId(id));
      }
      
      return true;
    } else if (message.startsWith("/leader")) {
      String character = message.replace("/leader", "").trim();
      int id = game.getPartyManager().getIdByName(character);
      
      if (id >= 0) {
        PromoteMessage promote = game.getService(PromoteMessage.class);
        game.navigateTo(promote.setHeroId(id));
      }
      
      return true;
    } else if (message.startsWith("/whisper") || message.startsWith("/w ")) {      
      String name = message.replace("/whisper", "").replace("/w", "").trim();
      
      if (name.isEmpty()) {
        if (message.startsWith("/w")) {
          sendSystemMessage(getActiveChannel().getChannel(), "/W <playerName> or /WHISPER <playerName>");
        }
        
        return true;
      }
      
      ServerConnection connection = game.getConnection();
      connection.sendAction(connection.getService(GetPlayerBasicsByNameCallback.class)
          .withReasonAndName(PlayerLookupReason.WHISPER, name));
      
      return true;
    } else if (message.startsWith("/who")) {
      String name = message.replace("/who", "").trim();
      
      if (name.isEmpty()) {
        sendSystemMessage(getActiveChannel().getChannel(), "/WHO <playerName>");
        return true;
      }
      
      ServerConnection connection = game.getConnection();
      connection.sendAction(connection.getService(GetPlayerBasicsByNameCallback.class)
          .withReasonAndName(PlayerLookupReason.VIEW_PLAYER_DETAILS, name));
      
      return true;
    } else if (message.startsWith("/where")) {      
      TilePosition position = mappers.tilePositionMapper.get(create);
      
      sendSystemMessage(getActiveChannel().getChannel(), game.getPlayerData().getZoneName()
          + " [" + position.tileX + ", " + position.tileY + "]");
      
      return true;
    } else if (message.equals("/up") || message.equals("/north")) {
      TouchpadMovementSystem system = game.getGameSession().getSystem(TouchpadMovementSystem.class);
      system.setFacing(create, Direction.NORTH, mappers.directionalSpriteMapper.get(create));
      
      return true;
    } else if (message.equals("/right") || message.equals("/east")) {
      TouchpadMovementSystem system = game.getGameSession().getSystem(TouchpadMovementSystem.class);
      system.setFacing(create, Direction.EAST, mappers.directionalSpriteMapper.get(create));
      
      return true;
    } else if (message.equals("/down") || message.equals("/south")) {
      TouchpadMovementSystem system = game.getGameSession().getSystem(TouchpadMovementSystem.class);
      system.setFacing(create, Direction.SOUTH, mappers.directionalSpriteMapper.get(create));
      
      return true;
    } else if (message.equals("/left") || message.equals("/west")) {
      TouchpadMovementSystem system = game.getGameSession().getSystem(TouchpadMovementSystem.class);
      system.setFacing(create, Direction.WEST, mappers.directionalSpriteMapper.get(create));
      
      return true;
    }
    
    return false;
  }
  
  public void addChannel(ChatChannel channel) {
    if (!channels.containsKey(channel)) {
      
      if (channel != ChatChannel.MAP) {        
        PlayerJoinChatChannelRequest request = game.getService(PlayerJoinChatChannelRequest.class);
        game.navigateTo(request.setChatChannel(channel));
      }
      
      ChatLogTable panel = new ChatLogTable(channel, game, skin);
      channels.put(channel, panel);
      
      UnreadThumbButton button = new UnreadThumbButton(game, channel, skin, this);
      buttons.add(button);

      if (channel.aliases != null && channel.aliases.length > 0) {
        String[] aliases = channel.aliases;

        for (int i = 0; i < aliases.length; i++) {
          String alias = aliases[i];

          if (alias != null && !alias.isEmpty()) {
            panel.addSystemMessage(alias);
          }
        }
      }
    }
    
    for (UnreadThumbButton button : buttons.getButtons()) {
      if (button.getType().equals(channel)) {
        buttons.setSelectedButton(button);
        return;
      }
    }
  }
  
  public abstract void removeWhisperButton(Integer id);
  
  public ThumbButtonGroup<UnreadThumbButton> getButtons() {
    return buttons;
  }
  
  public void removeChannel(ChatChannel channel) {    
    ChatLogTable removed = channels.remove(channel);
    if (removed == null) {
      return;
    }
    
    // hide the chat input when the removed channel was the active one
    KeyEventRouter focus = screen.getTable(KeyEventRouter.class);
    if (focus instanceof ChatHud && activeChannel.equals(removed)) {
      ((ChatHud)game.getGameScreen().getTable(KeyEventRouter.class)).hideChatInput();
    }
    
    buttons.setSelectedButton(null);
    
    UnreadThumbButton previous = null;
    for (UnreadThumbButton button : buttons.getButtons()) {
      if (button.getType().equals(channel)) {
        buttons.remove(button);
        break;
      }
      
      previous = button;
    }
    
    buttons.setSelectedButton(previous);
    buttons.fireSelectionChanged();
  }
  
  public ChatChannel getActiveChannelType() {
    return activeChannel.getChannel();
  }
  
  public void receiveMessage(int whisperId, int senderId, int time, String owner, CharacterClass classe, String msg, boolean canAddress, AdminPrivileges sender) {
    ChatLogTable target = whisperChannels.get(whisperId);
    if (target == null) {
      target = channels.get(ChatChannel.MAP);
      target.addMessage(senderId, time, owner, classe, msg, canAddress, sender);
    } else {
      target.addEntry(senderId, time, msg, canAddress);
    }
    
    if (!target.equals(activeChannel)) {
      if (target.getChannel() == ChatChannel.WHISPER_CHAT) {
        for (UnreadThumbButton button : buttons.getButtons()) {
          if (button.getType().equals(ChatChannel.WHISPER_CHAT)) {
            ItemSlotButton castedButton = (ItemSlotButton) button;
            
            if (castedButton.getSlot() != senderId) {
              continue;
            }
            
            button.notifyUnread();
            break;
          }
        }
      } else {
        for (UnreadThumbButton button : buttons.getButtons()) {
          if (button.getType().equals(ChatChannel.MAP)) {
            button.notifyUnread();
            button.setMarked(true);
            break;
          }
        }
      }
    }
  }
  
  public void clearPlayers(ChatChannel channel) {
    ChatLogTable target = channels.get(channel);
    if (target == null) {
      log.error("Tried to remove a player from a channel we aren't registered on [{}]", channel.name);
      return;
    }
    
    target.getChannelTabs().clearPlayers();
  }

}
