/*
 * Holds a name and a ChatChannel. initialize sets both and returns this, while reset restores an
 * empty name and ChatChannel.MAP.
 */
package world.template;

import app.item.type.ChatChannel;

import GaldaVio.Event;

import lombok.Getter;

public class MapObjectTemplateDefinition extends Event {

  private String name;

  @Getter
  private ChatChannel properties;

  public MapObjectTemplateDefinition initialize(String name, ChatChannel properties) {
    this.name = name;
    this.properties = properties;
    return this;
  }

  @Override
  public void reset() {
    name = "";
    properties = ChatChannel.MAP;
  }
}
