/*
 * A table that stays hidden until a subclass sets a deadline in hideAtMillis, and is drawn only
 * until that time passes. A click on it becomes a pooled ChangeEvent, so change listeners can
 * react to it.
 */
package app.ui.status;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;

import app.ClientGame;

public class TimedLabelPanel extends Table {
  /**
   * Epoch milliseconds after which the panel hides. Zero means idle, and draw then returns at
   * once.
   */
  protected long hideAtMillis = 0L;
  protected ClientGame owner;
  protected Label textLabel;
  protected Label suffixLabel;

  public TimedLabelPanel(Skin skin, ClientGame owner) {
    super(skin);
    this.owner = owner;
    this.setBackground("square-button");
    this.setTouchable(Touchable.enabled);
    this.setVisible(false);
    this.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        // The pooled event is freed right after firing, so listeners must not keep a reference to
        // it.
        ChangeListener.ChangeEvent event1 = Pools.obtain(ChangeListener.ChangeEvent.class);
        TimedLabelPanel.this.fire(event1);
        Pools.free(event1);
      }
    });
    textLabel = new Label("", skin);
    suffixLabel = new Label("", skin);
    // The text label takes the spare width, and the suffix sits after it on the right.
    this.add(textLabel).left().expand().padLeft(6);
    this.add(suffixLabel).left().padLeft(6).padRight(5);
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    if (hideAtMillis == 0L) {
      return;
    }
    if (System.currentTimeMillis() >= hideAtMillis) {
      // Resetting to zero makes later draws return early until a new deadline is set.
      hideAtMillis = 0L;
      this.setVisible(false);
    } else {
      super.draw(batch, parentAlpha);
    }
  }
}
