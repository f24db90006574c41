package commands;

import java.io.IOException;

import app.grid.StatsComponent;
import app.grid.HealthComponent;
import lombok.Getter;
import lombok.ToString;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import types.LevelGainType;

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
  private final StatsComponent statsComponent = new StatsComponent();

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
    levelGainType = LevelGainType.fromId(b.readByte());

    switch (levelGainType) {
      case LEVEL -> {
        statsComponent.level = b.readShort();
        statsComponent.experience = b.readLong();
        statsComponent.boostedLevel = b.readShort();
        statsComponent.baseLevel = b.readShort();
        vitalsComponent.targetId = b.readInt();
        vitalsComponent.intervalTicks = b.readInt();
      }

      case MELEE -> {
        statsComponent.meleeLevel = b.readShort();
        statsComponent.meleeExperience = b.readLong();
      }
      case DISTANCE -> {
        statsComponent.distanceLevel = b.readShort();
        statsComponent.distanceExperience = b.readLong();
      }
      case DEFENCE -> {
        statsComponent.defenceLevel = b.readShort();
        statsComponent.defenceExperience = b.readLong();
      }
      case MAGIC -> {
        statsComponent.magicLevel = b.readShort();
        statsComponent.magicExperience = b.readLong();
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
    f.writeByte(levelGainType.fromIdValue);

    switch (levelGainType) {
      case LEVEL -> {
        f.writeShort(statsComponent.level);
        f.writeLong(statsComponent.experience);
        f.writeShort(statsComponent.boostedLevel);
        f.writeShort(statsComponent.baseLevel);
        f.writeInt(vitalsComponent.targetId);
        f.writeInt(vitalsComponent.intervalTicks);
      }

      case MELEE -> {
        f.writeShort(statsComponent.meleeLevel);
        f.writeLong(statsComponent.meleeExperience);
      }

      case DISTANCE -> {
        f.writeShort(statsComponent.distanceLevel);
        f.writeLong(statsComponent.distanceExperience);
      }
      case DEFENCE -> {
        f.writeShort(statsComponent.defenceLevel);
        f.writeLong(statsComponent.defenceExperience);
      }
      case MAGIC -> {
        f.writeShort(statsComponent.magicLevel);
        f.writeLong(statsComponent.magicExperience);
      }
    }
  }
}
