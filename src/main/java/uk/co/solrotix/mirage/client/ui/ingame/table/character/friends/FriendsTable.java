/*
 * Keeps the player's friend list as one button per friend, sorted so that online friends come
 * first and each group is in case-insensitive name order. A map keyed by hero id prevents
 * duplicates and locates buttons for removal and online status changes. A list holds the sort
 * order. Every change re-sorts the list through evaluateLayout and rebuilds mainTable from it.
 * When there are no friends, a "no friends" label takes the place of the buttons. Pressing a
 * friend opens that hero's details, with the loading table and details table returning to the
 * character table.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.character.friends;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.DividerTitle;
import uk.co.solrotix.mirage.client.ui.component.FriendButton;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidLoadingTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.character.AbstractAndroidCharacterTable;
import uk.co.solrotix.mirage.shared.network.dto.domain.FriendDTO;

public class FriendsTable extends AbstractAndroidCharacterTable {
    private static final Logger log = LoggerFactory.getLogger(FriendsTable.class);

    private DividerTitle dividerTitle;
    private Table mainTable;
    private TextButton addFriendButton;

    /**
     * Holds the same buttons as friendButtonMap, in display order. Callers must add and remove
     * buttons in both so the two stay in step.
     */
    private ArrayList<FriendButton> friendButtons = new ArrayList<>();
    /**
     * Keyed by hero id. A Hashtable lookup finds a friend's button without scanning friendButtons.
     */
    private Hashtable<Integer, FriendButton> friendButtonMap = new Hashtable<>();

    public FriendsTable(final IngameScreen ingameScreen, final Stage stage, final Skin skin, final MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);

    }

    @Override
    protected void constructTable() {
        this.addFriendButton = new TextButton("Add Friend", skin);
        this.addFriendButton.setColor(Color.GREEN);
        this.addFriendButton.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent event, final Actor actor) {
                // Loads the add-friend form with the character table as its return target before
                // making the form active.
                final AndroidAddFriendTable androidAddFriendTable = ingameScreen.getAndroidAddFriendTable();
                androidAddFriendTable.load(ingameScreen.getAndroidCharacterTable());
                ingameScreen.setActiveTable(androidAddFriendTable);
            }
        });

        // top() pins the rows to the top of the scroll area, so a short list does not float in the
        // middle.
        this.mainTable = new Table();
        this.mainTable.top();

        // title

        this.dividerTitle = new DividerTitle("Friends", skin);

        // main friends store

        final Table bodyTable = new Table();
        bodyTable.pad(10f);
        bodyTable.add(mainTable).expand().fill();

        final ScrollPane scrollPane = new ScrollPane(bodyTable, skin, "android");
        // Only vertical scrolling is allowed, so a long list scrolls down while the buttons keep
        // the pane width.
        scrollPane.setScrollingDisabled(true, false);

        // footer table

        final Table footerTable = new Table(skin);
        footerTable.setBackground("translucent-pane-top-border");
        footerTable.add(addFriendButton).expandX().right().pad(10f).size(130f, 50f);

        add(this.dividerTitle).expandX().fillX();
        row();
        add(scrollPane).expand().fill();
        row();
        add(footerTable).expandX().fillX();
    }

    @Override
    protected void afterAddingToStage(Stage stage) {

    }

    public void setFriends(final ArrayList<FriendDTO> friendDTOS) {
        // An empty list only clears the display and shows the placeholder label. A non-empty list
        // is added to the friends already held, and addFriends skips any ids that are already
        // known.
        if(friendDTOS.isEmpty()) {
            this.mainTable.clear();
            final Label noFriendsLabel = new Label("You have no friends, lol :(", skin);

            final Table headerTable = new Table();
            headerTable.add(noFriendsLabel).padBottom(10f);
            headerTable.row();
            this.mainTable.add(headerTable).expand();
        } else {
            // The list is turned into an array to fit the varargs signature of addFriends.
            this.addFriends(friendDTOS.toArray(new FriendDTO[0]));
        }
    }

    public void addFriends(final FriendDTO... friendDTOS) {
        if(friendDTOS == null) {
            log.error("Tried to add a null FriendDTO to the FriendsTable");
            return;
        }

        for(final FriendDTO friendDTO : friendDTOS) {
            // A duplicate hero id is logged and skipped, so the buttons already held for that id
            // are kept.
            if(this.friendButtonMap.containsKey(friendDTO.getFriendHeroId())) {
                log.error("Tried to add a friend to the FriendsTable that we already knew about...");
                continue;
            }

            final FriendButton friendButton = new FriendButton(skin, friendDTO, mirageGame);
            friendButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    Entity playerEntity = mirageGame.getIngameEngine().getPlayerEntity();

                    // Pressing the button for the player's own hero does nothing, because its
                    // creature id matches the friend id.
                    if(mirageGame.getComponentRetriever().CREATURE_DATA.get(playerEntity).creatureId == friendDTO.getFriendHeroId())
                        return;

                    IngameScreen ingameScreen = mirageGame.getIngameScreen();

                    AndroidLoadingTable androidLoadingTable = ingameScreen.getAndroidLoadingTable();
                    // The loading table is shown while the details are fetched, with the character
                    // table as its return target. setContextTarget is then given the friend's id,
                    // name and vocation.
                    androidLoadingTable.load("Player Details", ingameScreen.getAndroidCharacterTable());

                    ingameScreen.setActiveTable(androidLoadingTable);

                    ingameScreen.getAndroidPlayerDetailsTable().setContextTarget(friendDTO.getFriendHeroId(), friendDTO.getFriendHeroName(), friendDTO.getFriendVocation(), ingameScreen.getAndroidCharacterTable());
                }
            });

            // The button is added to both collections before the layout is rebuilt, so the new
            // entry is sorted together with the others.
            this.friendButtonMap.put(friendButton.getFriendDTO().getFriendHeroId(), friendButton);
            this.friendButtons.add(friendButton);
        }

        evaluateLayout();
    }

    private void evaluateLayout() {
        // The list is re-sorted on every change because adding a friend or changing a status can
        // move a friend between the online and offline groups.
        Collections.sort(this.friendButtons, this.friendButtonComparator);

        this.mainTable.clear();

        for(final FriendButton friendButton : this.friendButtons) {
            this.mainTable.add(friendButton).expandX().fillX().padBottom(10f).row();
        }
    }

    public void removeFriend(final int friendHeroId) {
        if(!this.friendButtonMap.containsKey(friendHeroId)) {
            log.error("Tried to remove a friend from the FriendsTable that we didn't know about...");
            return;
        }

        // The button is removed from both the map and the list so the two collections stay in
        // step.
        final FriendButton friendButton = this.friendButtonMap.remove(friendHeroId);
        this.friendButtons.remove(friendButton);

        evaluateLayout();

        // When the last friend is removed, the empty table left by evaluateLayout is replaced with
        // the placeholder label.
        if(this.friendButtonMap.size() == 0) {
            this.mainTable.clear();

            final Label noFriendsLabel = new Label("You have no friends, lol :(", skin);

            final Table headerTable = new Table();
            headerTable.add(noFriendsLabel).padBottom(10f);
            this.mainTable.add(headerTable).expand();
        }
    }

    public void setFriendOnline(final int friendHeroId, boolean isOnline) {
        if(!this.friendButtonMap.containsKey(friendHeroId)) {
            log.error("Tried to set the online status of a Friend we don't know about...");
            return;
        }

        final FriendButton friendButton = this.friendButtonMap.get(friendHeroId);
        friendButton.setOnline(isOnline);

        // Re-sorting moves the friend into the online or offline group. The onscreen notification
        // then reports the change using the name and vocation stored in the friend's data.
        evaluateLayout();

        this.mirageGame.getIngameScreen().getMainGameTable().getOnscreenNotificationButton().friendOnlineStatus(
                friendHeroId,
                friendButton.getFriendDTO().getFriendHeroName(),
                friendButton.getFriendDTO().getFriendVocation(),
                isOnline);
    }

    @Override
    public void resize(final int width, final int height) {
        // Landscape layouts give the title top and bottom borders, and portrait layouts only a
        // bottom border. For example, 1920x1080 gets both borders and 1080x1920 gets only the
        // bottom one.
        if(width > height) {
            dividerTitle.setBackground("translucent-pane-top-bottom-border");
        } else {
            dividerTitle.setBackground("translucent-pane-bottom-border");
        }
    }

    /**
     * Online friends sort before offline ones, and within each group names compare ignoring case.
     * Example: online "bob", offline "Alice" and online "Carl" sort as bob, Carl, Alice.
     */
    private Comparator<FriendButton> friendButtonComparator = new Comparator<FriendButton>() {
        @Override
        public int compare(final FriendButton friendA, final FriendButton friendB) {
            if(friendA.isOnline() && !friendB.isOnline())
                return -1;

            if(friendB.isOnline() && !friendA.isOnline())
                return 1;

            return friendA.getFriendDTO().getFriendHeroName().compareToIgnoreCase(friendB.getFriendDTO().getFriendHeroName());
        }
    };

    /**
     * Does nothing. The list changes only through setFriends, addFriends, removeFriend and
     * setFriendOnline.
     */
    @Override
    public void refresh() {

    }
}
