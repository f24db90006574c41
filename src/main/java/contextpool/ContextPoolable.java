package contextpool;

import app.grid.TextLabel;

import lombok.Getter;

/**
 * Object which holds a TextLabel reference; cleared on reset.
 */
public class ContextPoolable extends GaldaVio.Event {
  @Getter private TextLabel context;

  public ContextPoolable withContext(final TextLabel context) {
    this.context = context;
    return this;
  }

  @Override
  public void reset() {
    // Dropping the label reference keeps a reset object from holding it.
    this.context = null;
  }
}
