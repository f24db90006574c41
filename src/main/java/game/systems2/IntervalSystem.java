/*
 * Gates a subclass hook, runInterval, behind a time accumulator: frames add their delta, and once
 * the sum reaches interval the hook runs with that sum and the sum restarts from zero.
 */
package game.systems2;

import com.badlogic.ashley.core.EntitySystem;

import lombok.extern.slf4j.Slf4j;

import allabex.ComponentMapperRegistry;
import ecs.GameEngine;

@Slf4j
public abstract class IntervalSystem extends EntitySystem {
  protected final float interval;
  protected final GameEngine owner;
  private float accumulated;
  protected final ComponentMapperRegistry target;

  public IntervalSystem(float interval, GameEngine owner, ComponentMapperRegistry target) {
    super();
    this.interval = interval;
    this.owner = owner;
    this.target = target;
  }

  @Override
  public void update(float deltaTime) {
    this.accumulated += deltaTime;
    if (this.accumulated < this.interval)
      return;
    // the whole accumulated time is handed on, not only the last delta
    final float elapsed = this.accumulated;
    // Clearing first means an exception from runInterval, caught and logged below, does not cause
    // a retry on the next frame.
    this.accumulated = 0;
    try {
      this.runInterval(elapsed);
    } catch (Exception ex) {
      log.error("Error running system", ex);
    }
  }

  protected abstract void runInterval(final float elapsed);
}
