/*
 * A clickable row that shows a line of text between two chat icons and, when clicked, opens the
 * world map at the spot of a party member. setEntry stores the text and an index into the party
 * manager's member list. A click is turned into a ChangeEvent, and the change listener calls
 * openSelected. That method reads the entry at the stored index, tells the sidebar's friends panel
 * where to show the spot, fires the world-map button and makes the sidebar the active table. Until
 * setEntry is called the index stays -1 and clicks do nothing.
 */
package app.chat.ui;

import app.input.base.GameScreen;

import app.party.model.PartyInvitationDetails;

import app.combat2.SidebarPanel;

import app.assets.GameAssetManager;

import app.ClientGame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;

public class MapChatEntry extends Table {
    private final ClientGame context;
    private Image leftIcon;
    private Image rightIcon;
    private Label label;
    /**
     * -1 means no entry is set, and openSelected returns at once.
     */
    private int selectedIndex = -1;

    public MapChatEntry(final ClientGame context, GameAssetManager assets, Skin skin) {
        super(skin);
        this.context = context;

        setBackground("translucent-pane");
        setTouchable(Touchable.enabled);
        setColor(Color.GRAY);

        leftIcon = new Image(assets.getRegion("map-chat"));
        rightIcon = new Image(assets.getRegion("map-chat"));
        label = new Label("", skin);

        // The label cell uses expandX, so it takes the spare width and the two 16px icons stay at
        // the outer edges.
        pad(5f).padLeft(10f).padRight(10f);
        add(leftIcon).size(16f).padRight(5f);
        add(label).center().expandX();
        add(rightIcon).size(16f).padLeft(5f);

        // Clicks are forwarded as change events
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The event comes from the libGDX pool and goes back to it once fire returns. It
                // is fired on this entry so that its own ChangeListener below receives it.
                ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                MapChatEntry.this.fire(changeEvent);
                Pools.free(changeEvent);
            }
        });

        addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                handleChanged(MapChatEntry.this);
            }
        });
    }

    static void handleChanged(MapChatEntry entry) {
        entry.openSelected();
    }

    private void openSelected() {
        if (selectedIndex == -1)
            return;

        // The index is a position in the party manager's member list, and the element is cast to
        // PartyInvitationDetails. A null element ends the method without changing any panel.
        PartyInvitationDetails groupPlayInviteSummary = (PartyInvitationDetails) context.getPartyManager().getMembers()
                .get(selectedIndex);

        if (groupPlayInviteSummary == null)
            return;

        GameScreen screen = context.getGameScreen();
        SidebarPanel groupPlaySidePanel = screen.getTable(SidebarPanel.class);

        // The spot is given to the friends panel before the world-map button is fired, so the map
        // has the duration, hero id and level when its change listeners run.
        groupPlaySidePanel.getFriendsPanel().showSpot(groupPlayInviteSummary.getDuration(),
                groupPlayInviteSummary.getHeroId(), groupPlayInviteSummary.getLevel());
        groupPlaySidePanel.getWorldMapButton().fire(new ChangeListener.ChangeEvent());

        // The sidebar becomes the active table only after its panels have been prepared.
        screen.setActiveTable(groupPlaySidePanel);
    }

    public void setEntry(int index, String entry) {
        this.selectedIndex = index;
        label.setText(entry);
    }
}
