/*
 * Shows a moderation panel for one target hero: name, level, appearance and, for higher admin
 * ranks, the last known IP, plus buttons that send chat commands or open the criminal record. A
 * caller sets the target with setContextTarget, then fills the labels and viewer with
 * setTargetData from a player-details response. resize rebuilds the centre panel from those fields
 * and from the local player data's admin type. The Back button and key code 131 both reactivate
 * the table stored by setContextTarget.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.ui.component.AppearanceViewer;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.component.CreatureAppearanceComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.chatcommand.ChatCommandCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getcriminalrecords.GetCriminalRecordCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getplayerdetails.GetPlayerDetailsResponse;
import uk.co.solrotix.mirage.shared.statics.AdminType;
import uk.co.solrotix.mirage.shared.statics.Vocation;

public class AndroidPlayerModerationTable extends AbstractGameTable {

    /**
     * Set by setContextTarget and read on each button press and each resize, so it must be set
     * first. A value of -1 makes Punish do nothing.
     */
    private int heroId;
    private Vocation vocation;
    private String heroName;
    /**
     * Table that backPressed reactivates; it stays null until setContextTarget runs.
     */
    private AbstractGameTable previouslyShownTable;

    private TextButton warpButton;
    private TextButton kickButton;
    private TextButton slapButton;
    private TextButton punishButton;
    private TextButton closeButton;
    private TextButton summonButton;
    private Label creatureNameLabel;
    private Label playerLevelLabel;
    private Table centreTable;
    private Label lastKnownIpLabel;
    private AppearanceViewer appearanceViewer;

    public AndroidPlayerModerationTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);
    }

    @Override
    protected void constructTable() {

        setBackground("translucent-pane-borderless");

        // Left empty here; resize clears and refills it on each call so the layout can follow the
        // screen's orientation.
        centreTable = new Table(skin);
        centreTable.setBackground("translucent-pane");
        centreTable.pad(10);

        add(centreTable).minWidth(150).expand();
        row();

        creatureNameLabel = new Label("", skin);
        lastKnownIpLabel = new Label("", skin);

        appearanceViewer = new AppearanceViewer();

        // Shows "Loading..." until setTargetData replaces it with the level.
        playerLevelLabel = new Label("Loading...", skin);
        playerLevelLabel.setColor(Color.YELLOW);

        Table bottomTable = new Table(skin);
        bottomTable.setBackground("translucent-pane-top-border");
        bottomTable.pad(10);
        add(bottomTable).expandX().fillX();

        closeButton = new TextButton("Back", skin);
        closeButton.addListener(new ChangeListener() {
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                backPressed();
            }
        });
        bottomTable.add(closeButton).size(180, 60).expandX().left();

        slapButton = new TextButton("Slap", skin);
        slapButton.addListener(new ChangeListener() {
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // The command text is built from heroName at press time, e.g. a target named Hero1
                // gives "/slap Hero1", so a later setContextTarget changes who the button acts on.
                mirageGame.perform(mirageGame.newAction(ChatCommandCallback.class).build("/slap " + heroName));
            }
        });

        kickButton = new TextButton("Kick", skin);
        kickButton.addListener(new ChangeListener() {
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                mirageGame.perform(mirageGame.newAction(ChatCommandCallback.class).build("/kick " + heroName));
            }
        });

        warpButton = new TextButton("Warp", skin);
        warpButton.addListener(new ChangeListener() {
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                mirageGame.perform(mirageGame.newAction(ChatCommandCallback.class).build("/warp " + heroName));
            }
        });

        summonButton = new TextButton("Summon", skin);
        summonButton.addListener(new ChangeListener() {
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                mirageGame.perform(mirageGame.newAction(ChatCommandCallback.class).build("/summon " + heroName));
            }
        });

        punishButton = new TextButton("Punish", skin);
        punishButton.addListener(new ChangeListener() {
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {

                // A hero id of -1 ends the press before any table change or request.
                if (heroId == -1) {
                    return;
                }

                // The loading table becomes active first, with this table as its return point.
                // Then the criminal record table is preloaded with the target and this table, and
                // only after that is the record request sent over the connection.
                ingameScreen.setActiveTable(ingameScreen.getAndroidLoadingTable().load("Criminal Record", AndroidPlayerModerationTable.this));
                ingameScreen.getAndroidCriminalRecordTable().preload(heroId, heroName, AndroidPlayerModerationTable.this);
                Connection connection = mirageGame.getConnection();
                connection.perform(connection.newAction(GetCriminalRecordCallback.class).build(heroId));
            }
        });
    }

    /**
     * Only stores the target and the return table; no label changes until setTargetData and resize
     * run.
     */
    public void setContextTarget(int heroId, String heroName, Vocation vocation, AbstractGameTable previouslyShownTable) {
        this.heroId = heroId;
        this.heroName = heroName;
        this.vocation = vocation;
        this.previouslyShownTable = previouslyShownTable;
    }

    /**
     * setContextTarget must run first, because the name label and its colour come from heroName
     * and vocation, not from the response.
     */
    public void setTargetData(GetPlayerDetailsResponse data) {

        creatureNameLabel.setText(heroName);
        creatureNameLabel.setColor(vocation.color);
        playerLevelLabel.setText("Level " + data.getLevel());

        CreatureAppearanceComponent comp = data.getCreatureAppearanceComp();
        // The two arrays match by index as layers: back, body, skin, head. Body and head are
        // tinted with the response colours, and back and skin are drawn white.
        appearanceViewer.load(
                new int[]{comp.backSprite, comp.bodySprite, comp.skinSprite, comp.headSprite},
                new Color[]{Color.WHITE, comp.bodyColour.getColor(), Color.WHITE, comp.headColour.getColor()},
                mirageGame.getAssetController());

        String lastIp = data.getLastKnownIp();

        // An empty IP string is shown as "No IP Logged".
        lastKnownIpLabel.setText(lastIp.isEmpty() ? "No IP Logged" : lastIp);
    }

    public void resize(int width, int height) {
        // Clearing first makes each call rebuild the panel from scratch rather than append a
        // second copy.
        centreTable.clear();
        centreTable.add(creatureNameLabel).padBottom(5);
        centreTable.row();

        // Compares enum ordinals, so it depends on AdminType's declaration order:
        // COMMUNITY_MODERATOR and every constant declared after it get the IP row.
        if (mirageGame.getPlayerData().getAdminType().ordinal() >= AdminType.COMMUNITY_MODERATOR.ordinal()) {
            centreTable.add(lastKnownIpLabel).padBottom(5);
            centreTable.row();
        }

        centreTable.add(appearanceViewer).size(100);
        centreTable.row();
        centreTable.add(playerLevelLabel).padTop(5);
        centreTable.row();

        // When the target is the player's own hero, the panel ends after the level label and has
        // no action buttons.
        if (heroId == mirageGame.getPlayerData().getHeroId()) {
            return;
        }

        Table buttons = new Table();

        // A screen taller than wide stacks the buttons in a column of 130x50 cells. For example,
        // 720x1280 gives a column, while 1280x720 gives one row of 100-wide cells, with Slap at
        // 115.
        if (height > width) {
            buttons.add(slapButton).size(130, 50);
            buttons.row();
            buttons.add(punishButton).size(130, 50).padTop(10);

            // Warp, Summon and Kick are added only for GAME_MASTER and ranks whose ordinal is at
            // or above it; lower ranks get just Slap and Punish.
            if (mirageGame.getPlayerData().getAdminType().ordinal() >= AdminType.GAME_MASTER.ordinal()) {
                buttons.row();
                buttons.add(warpButton).size(130, 50).padTop(10);
                buttons.row();
                buttons.add(summonButton).size(130, 50).padTop(10);
                buttons.row();
                buttons.add(kickButton).size(130, 50).padTop(10);
            }
        }
        else {
            buttons.add(slapButton).size(115, 50);
            buttons.add(punishButton).size(100, 50).padLeft(10);

            if (mirageGame.getPlayerData().getAdminType().ordinal() >= AdminType.GAME_MASTER.ordinal()) {
                buttons.add(warpButton).size(100, 50).padLeft(10);
                buttons.add(summonButton).size(100, 50).padLeft(10);
                buttons.add(kickButton).size(100, 50).padLeft(10);
            }
        }

        centreTable.add(buttons).padTop(10);
    }

    protected void afterAddingToStage(Stage stage) {
    }

    /**
     * Only key code 131 is handled, and it acts like Back. Any other key returns false and is not
     * consumed.
     */
    public boolean processKeyDown(int keycode) {
        if (keycode != 131) {
            return false;
        }

        backPressed();
        return true;
    }

    public void backPressed() {
        ingameScreen.setActiveTable(previouslyShownTable);
    }
}
