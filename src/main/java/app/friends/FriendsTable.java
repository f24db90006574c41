/*
 * Shows the player's friends as FriendRow widgets in a scrollable list. Rows live in two
 * structures: the friends list, which holds display order, and friendsById, which holds lookup by
 * id. Each add, removal and status change updates them and then calls refreshList, which sorts and
 * rebuilds the visible table. ObjectComponentData events feed addFriends and IntComponentData
 * events feed removeFriend. Clicking another player's row opens the wait dialog and trade-screen
 * details, and the add button opens AddFriendDialog.
 */
package app.friends;

import GaldaVio.EventListener;

import app.assets.GameAssetManager;

import app.chat.ui.TradeScreen;

import app.dto.TownBuilding;

import app.ferry.widget.FriendRow;

import app.ferry.widget.PaddedTextButton;

import app.input.base.GameScreen;

import app.ui.appearance.AppearanceScreen;

import app.ClientGame;

import client.ui.widget.HeaderPanel;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import game.data.IntComponentData;

import game.data.ObjectComponentData;

import game.util.EventManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import app.combat2.CombatWaitDialog;
import app.combat2.SidebarPanel;

import app.input.keys.KeyEventRouter;

@Slf4j
public class FriendsTable extends AppearanceScreen {

    private Table friendsList;
    private HeaderPanel header;
    private TextButton addButton;
    private ArrayList<FriendRow> friends;
    private Hashtable<Integer, FriendRow> friendsById;
    // Online friends first, then alphabetical by name
    private Comparator<FriendRow> friendComparator = (o1, o2) -> {
        if (o1.isOnline() && !o2.isOnline()) return -1;
        if (o2.isOnline() && !o1.isOnline()) return 1;

        // The name comparison ignores case, so "alice" sorts before "Bob". Collections.sort is
        // stable, so rows with equal names keep their insertion order.
        return o1.getModel().getName().compareToIgnoreCase(o2.getModel().getName());
    };

    public FriendsTable(Stage stage, GameScreen screen, ClientGame game) {
        super(stage, screen, game);
        this.friends = new ArrayList<>();
        this.friendsById = new Hashtable<>();
    }

    /**
     * Rebuilds the table from scratch, which also wipes any "no friends" placeholder. It uses
     * friendsList, which exists only after buildUi has run.
     */
    private void refreshList () {
        Collections.sort(friends, friendComparator);

        friendsList.clear();
        for (FriendRow row : friends) {
            friendsList.add(row).expandX().fillX().padBottom(10).row();
        }
    }

    @Override
    protected void onShow(Stage stage) {

    }

    public void removeFriend(int id) {
        // Unknown ids are logged and ignored, leaving the list unchanged.
        if (!friendsById.containsKey(id)) {
            log.error("Tried to remove a friend from the FriendsTable that we didn't know about...");
            return;
        }

        FriendRow row = friendsById.remove(id);
        friends.remove(row);
        refreshList();

        // refreshList has just emptied the table, so when the last friend goes a placeholder label
        // takes its place.
        if (friendsById.size() == 0) {
            friendsList.clear();
            Label label = new Label(bundle.get("you_have_no_friends"), getSkin());
            Table table = new Table();
            table.add(label).padBottom(10);
            friendsList.add(table).expand();
        }
    }

    @Override
    protected void buildUi(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assets, ClientGame game) {

        addButton = new PaddedTextButton(bundle.get("add_friend"), skin);
        addButton.setColor(Color.GREEN);
        addButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                AddFriendDialog dialog = screen.getTable(AddFriendDialog.class);
                // Cancel in the dialog returns to SidebarPanel, not to this table.
                dialog.setPreviousWindow(SidebarPanel.class);
                screen.setActiveTable(dialog);
            }
        });

        friendsList = new Table();
        friendsList.top();

        header = new HeaderPanel(bundle.get("friends"), skin);

        Table content = new Table();
        content.pad(10);
        content.add(friendsList).expand().fill();

        ScrollPane pane = new ScrollPane(content, skin, "android");
        // Only vertical scrolling is allowed; rows fill the width.
        pane.setScrollingDisabled(true, false);
        Table actionContainer = new Table(skin);
        actionContainer.setBackground("translucent-pane-top-border");
        actionContainer.add(addButton).expandX().right().pad(10);

        this.add(header).expandX().fillX().row();
        this.add(pane).expand().fill().row();
        this.add(actionContainer).expandX().fillX();
    }

    @Override
    public void refresh() {

    }

    public void setFriends(List<TownBuilding> models) {
        // Empty input shows the placeholder and stops. Non-empty input goes through addFriends, so
        // ids already shown are skipped rather than replaced.
        if (models.isEmpty()) {
            friendsList.clear();
            Label label = new Label(bundle.get("you_have_no_friends"), getSkin());
            Table table = new Table();
            table.add(label).padBottom(10).row();
            friendsList.add(table).expand();
            return;
        }
        addFriends(models.toArray(new TownBuilding[0]));
    }

    public void setOnlineStatus(int friendId, boolean online) {
        // Unknown ids are logged and ignored.
        if (!friendsById.containsKey(friendId)) {
            log.error("Tried to set the online status of a Friend we don't know about...");
            return;
        }

        FriendRow row = friendsById.get(friendId);
        row.setOnline(online);
        // Re-sorting moves a friend who comes online to the top group. The KeyEventRouter's
        // secondary event is then told the friend's id, name, kind and new status.
        refreshList();
        game.getGameScreen().getTable(KeyEventRouter.class).getSecondaryEvent()
                .onFriendStatus(friendId, row.getModel().getName(), row.getModel().getKind(), online);
    }

    @Override
    protected void bindEvents(EventManager eventManager, GameScreen screen, ClientGame game) {
        // Incoming friend data is added and incoming integer values are removed by id.
        eventManager.register(ObjectComponentData.class, (EventListener<ObjectComponentData>) event -> addFriends(event.getValue()));
        eventManager.register(IntComponentData.class, (EventListener<IntComponentData>) event -> removeFriend(event.getValue()));
    }

    @Override
    public void resize(int width, int height) {
        // Landscape sizes get both top and bottom borders; for example 1280x720 uses top-bottom. A
        // portrait size such as 720x1280, or a square size, gets only the bottom border.
        if (width > height) {
            header.setBackground("translucent-pane-top-bottom-border");
        } else {
            header.setBackground("translucent-pane-bottom-border");
        }
    }

    public void addFriends(TownBuilding... friends) {
        // A null array is logged and ignored.
        if (friends==null) {
            log.error("Tried to add a null FriendDTO to the FriendsTable");
            return;
        }

        for (TownBuilding friend : friends) {
            // A duplicate id is logged and skipped, so the first row for an id is kept.
            if (friendsById.containsKey(friend.getId())) {
                log.error("Tried to add a friend to the FriendsTable that we already knew about...");
                continue;
            }

            FriendRow row = new FriendRow(getSkin(), friend, game);
            row.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Clicking on our own entry does nothing
                    Entity entity = game.getGameSession().getPlayerEntity();
                    // If the player entity's SpawnMapper count equals this friend's id, the click
                    // is ignored.
                    if (game.getMappers().SpawnMapper.get(entity).count == friend.getId()) return;

                    GameScreen gameScreen = game.getGameScreen();
                    // The wait dialog shows a "creature details" message with SidebarPanel as its
                    // target before the trade screen is asked for this friend's action.
                    CombatWaitDialog dialog = gameScreen.getTable(CombatWaitDialog.class);
                    dialog.showMessageFor(bundle.get("creature_details"), SidebarPanel.class);
                    gameScreen.setActiveTable(dialog);
                    gameScreen.getTable(TradeScreen.class).showAction(friend.getId(), friend.getName(), friend.getKind(), SidebarPanel.class);
                }
            });
            friendsById.put(row.getModel().getId(), row);
            this.friends.add(row);
        }
        // The list is sorted and rebuilt once per batch, not once per friend.
        refreshList();
    }

    public void addFriend(TownBuilding friend) {
        // Wraps a single friend for the varargs method, with the same duplicate and refresh
        // behaviour.
        addFriends(friend);
    }
}
