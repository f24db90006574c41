/*
 * Carries a stats update whose payload depends on a leading level-gain type byte. readFrom decodes
 * that byte, then fills only the StatsComponent2 and HealthComponent fields that the type selects,
 * and writeTo emits the same fields in the same order. Both components are final and reused, so a
 * read overwrites only the selected fields. The other fields keep their earlier values until
 * perform resets both components and sets the type to NONE.
 */
package commands;

import java.io.IOException;

import app.grid.StatsComponent2;
import app.grid.HealthComponent;
import lombok.Getter;
import lombok.ToString;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import app.item.type.LevelGainType;

/**
 * Used to indicate a players stats and vitals have been updated e.g.
 * level gained or experience added.
 */
@ToString
public class PlayerGainedLevelCommand extends Action {

  /**
   * The level gain type variant.
   */
  @Getter
  private LevelGainType levelGainType;

  /**
   * The container for updated stats.
   */
  @Getter
  private final StatsComponent2 statsComponent = new StatsComponent2();

  /**
   * The container for updated vitals.
   */
  @Getter
  private final HealthComponent vitalsComponent = new HealthComponent();

  /**
   * Constructs the wrapper with the level gained header id.
   */
  public PlayerGainedLevelCommand() {
    super(MessageKind.COMMAND_PLAYER_LEVEL_GAINED);
  }

  @Override
  public void readFrom(ActionInputStream b) throws IOException {
    levelGainType = LevelGainType.fromLabel(b.readByte());

    // A type with no case here, NONE included, ends the message right after the type byte.
    switch (levelGainType) {
      // The LEVEL variant carries six values: level, experience, mana and strength, then the
      // vitals fields targetId and intervalTicks.
      case LEVEL -> {
        statsComponent.level = b.readShort();
        statsComponent.experience = b.readLong();
        statsComponent.mana = b.readShort();
        statsComponent.strength = b.readShort();
        vitalsComponent.targetId = b.readInt();
        vitalsComponent.intervalTicks = b.readInt();
      }

      // Each skill variant carries a short skill value followed by a long bonus for that skill.
      case MELEE -> {
        statsComponent.melee = b.readShort();
        statsComponent.meleeBonus = b.readLong();
      }
      case DISTANCE -> {
        statsComponent.distance = b.readShort();
        statsComponent.distanceBonus = b.readLong();
      }
      case DEFENCE -> {
        statsComponent.defence = b.readShort();
        statsComponent.defenceBonus = b.readLong();
      }
      case MAGIC -> {
        statsComponent.magic = b.readShort();
        statsComponent.magicBonus = b.readLong();
      }
    }
  }

  /**
   * Resets the fields to their defaults.
   */
  @Override
  public void perform() {
    levelGainType = LevelGainType.NONE;
    statsComponent.reset();
    vitalsComponent.reset();
  }

  @Override
  public void writeTo(ActionOutputStream f) throws IOException {
    f.writeByte(levelGainType.label);

    // The cases and their field order must match readFrom exactly, because the reader relies on
    // the type byte alone to know which values follow and where each one starts.
    switch (levelGainType) {
      case LEVEL -> {
        f.writeShort(statsComponent.level);
        f.writeLong(statsComponent.experience);
        f.writeShort(statsComponent.mana);
        f.writeShort(statsComponent.strength);
        f.writeInt(vitalsComponent.targetId);
        f.writeInt(vitalsComponent.intervalTicks);
      }

      case MELEE -> {
        f.writeShort(statsComponent.melee);
        f.writeLong(statsComponent.meleeBonus);
      }

      case DISTANCE -> {
        f.writeShort(statsComponent.distance);
        f.writeLong(statsComponent.distanceBonus);
      }
      case DEFENCE -> {
        f.writeShort(statsComponent.defence);
        f.writeLong(statsComponent.defenceBonus);
      }
      case MAGIC -> {
        f.writeShort(statsComponent.magic);
        f.writeLong(statsComponent.magicBonus);
      }
    }
  }
}
