/*
 * Pooled component that pairs an index with a TextLabel it owns. configure hands the source to
 * chain.copyFrom rather than keeping the reference, and reset calls chain.reset.
 */
package BrabeRen;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import app.grid.TextLabel;

public class SequenceComponent implements Component, Pool.Poolable {

    public int index = 0;

    public final TextLabel chain = new TextLabel();

    public SequenceComponent configure(int index, TextLabel source) {

        this.index = index;
        chain.copyFrom(source);

        return this;
    }

    @Override
    public void reset() {
        index = 0;
        chain.reset();
    }
}
