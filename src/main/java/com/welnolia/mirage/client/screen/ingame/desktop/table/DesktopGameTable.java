/*
 * Builds the desktop in-game layout as a vertical split pane. The upper region holds the latency
 * and FPS labels, and the lower region holds the chat widget. The pane's layout override scrolls
 * the chat after every layout pass. resize forwards the window size to the chat widget, so
 * constructTable must have created that widget before any resize call.
 */
package com.welnolia.mirage.client.screen.ingame.desktop.table;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.SplitPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.screen.ingame.AbstractGameScreen;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.ChatScrollWidget;

public class DesktopGameTable extends AbstractGameTable {

    protected Table screenTable;
    protected ChatScrollWidget chatScrollWidget;
    protected SplitPane splitPane;

    public DesktopGameTable(AbstractGameScreen screen, Stage stage, Skin skin, GameController gameController) {
        super(screen, stage, skin, gameController);
    }

    @Override
    protected void constructTable() {
        screenTable = new Table(skin);
        // bottom().right() anchors the labels to the lower-right corner of the upper pane, so they
        // sit just above the divider.
        screenTable.bottom().right().padBottom(4f).padRight(6f);
        screenTable.add(screen.getLatencyLabel()).align(Align.right).padRight(6f);
        screenTable.add(screen.getFpsLabel()).align(Align.right);

        chatScrollWidget = new ChatScrollWidget(skin, gameController);

        // The true argument makes the split vertical, with screenTable above and the chat below.
        splitPane = new SplitPane(screenTable, chatScrollWidget, true, skin) {
            @Override
            public void layout() {
                super.layout();

                // Keep the chat scrolled to the newest message whenever the pane is laid out
                chatScrollWidget.scrollToLatestMessage();
            }
        };
        // At 0.8 the upper region takes 80% of the height and the chat 20%; the min and max below
        // limit dragging so the chat keeps between 10% and 30%.
        splitPane.setSplitAmount(0.8f);
        splitPane.setMaxSplitAmount(0.9f);
        splitPane.setMinSplitAmount(0.7f);

        add(splitPane).expand().fill();
    }

    @Override
    protected void afterAddingToStage(Stage stage) {
    }

    @Override
    public void resize(int width, int height) {
        // Throws if called before constructTable, since chatScrollWidget is still null then.
        chatScrollWidget.resize(width, height);
    }

    public ChatScrollWidget getChatScrollWidget() {
        return chatScrollWidget;
    }
}
