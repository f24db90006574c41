/*
 * Holds a type, level, name and ChatChannel for a map object. initialize sets all four and returns
 * the same instance for chaining, while reset restores type -1, level 1, an empty name and
 * ChatChannel.MAP.
 */
package world.template;

import app.item.type.ChatChannel;

import GaldaVio.Event;

import lombok.Getter;

public class MapObjectTemplate extends Event {

  private int type, level;
  private String name;

  @Getter
  private ChatChannel properties;

  public MapObjectTemplate initialize(int type, int level, String name, ChatChannel properties) {
    this.type = type;
    this.level = level;
    this.name = name;
    this.properties = properties;
    return this;
  }

  @Override
  public void reset() {
    type = -1;
    level = 1;
    name = "";
    properties = ChatChannel.MAP;
  }
}
