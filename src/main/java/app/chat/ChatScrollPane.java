package app.chat;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import lombok.Setter;

public class ChatScrollPane extends ScrollPane {
	@Setter private boolean forceReset;

	public ChatScrollPane(Actor actor) {
		super(actor);
		setScrollingDisabled(true, false);
		setOverscroll(false, false);
	}

	// Stays pinned to the bottom while the view is near it, or whenever a reset is forced.
	@Override public void layout() {
		super.layout();
		// New lines keep the view at the bottom when it is within 40 of it, or when a reset is
		// forced.
		if (!forceReset && getVisualScrollY() < getMaxY() - 40)
			return;
		cancel();
		scrollTo(0, 0, 0, 0);
		// Jumps straight to the bottom instead of animating there.
		updateVisualScroll();
	}
}
