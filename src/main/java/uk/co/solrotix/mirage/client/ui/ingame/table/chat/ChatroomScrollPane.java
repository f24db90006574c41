/*
 * Scroll pane for a chat message list that scrolls only vertically and has no overscroll. After
 * each layout it snaps to the newest line when asked, or when the view already sits within 40
 * pixels of the bottom.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.chat;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

public class ChatroomScrollPane extends ScrollPane {
    private boolean scrollToBottom;

    public void setScrollToBottom(boolean scrollToBottom) {
        this.scrollToBottom = scrollToBottom;
    }

    public ChatroomScrollPane(Actor actor) {
        super(actor);
        this.setScrollingDisabled(true, false);
        this.setOverscroll(false, false);
    }

    @Override
    public void layout() {
        super.layout();

        // cancel stops any fling, and updateVisualScroll applies the jump at once instead of
        // animating it.
        if(scrollToBottom || this.getVisualScrollY() >= getMaxY() - 40f) {
            cancel();
            scrollTo(0, 0, 0, 0);
            updateVisualScroll();
        }
    }
}
