/*
 * Runs an Ashley iterating pass only once enough frame time has built up, handing the base class
 * the summed time and logging, not propagating, any exception from the pass.
 */
package game.systems2;

import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;

import lombok.extern.slf4j.Slf4j;

import allabex.ComponentMapperRegistry;
import ecs.GameEngine;

@Slf4j
public abstract class IntervalIteratingSystem extends IteratingSystem {
  protected final float interval;
  protected final GameEngine owner;
  private float accumulated;
  protected final ComponentMapperRegistry mappers;

  public IntervalIteratingSystem(float interval, GameEngine owner, ComponentMapperRegistry target,
      Family family) {
    super(family);
    this.interval = interval;
    this.owner = owner;
    this.mappers = target;
  }

  @Override
  public void update(float deltaTime) {
    this.accumulated += deltaTime;
    // With interval 0.5 and 0.2-second frames, the third frame reaches 0.6 and triggers a pass; an
    // interval of 0 or less runs every frame.
    if (this.accumulated < this.interval)
      return;
    // the whole accumulated time is handed on, not only the last delta
    final float elapsed = this.accumulated;
    // Cleared before the pass, so a throwing pass still waits a full interval, and the 0.1
    // overshoot is dropped.
    this.accumulated = 0;
    try {
      super.update(elapsed);
    } catch (Exception ex) {
      log.error("Error running system", ex);
    }
  }
}
