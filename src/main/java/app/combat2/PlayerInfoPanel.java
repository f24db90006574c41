/*
 * Shows one player's details to a staff viewer and offers moderation actions against that player.
 * setPlayerData stores the target's id, name, rank and the table to return to, and
 * updateFromPlayer later fills the labels, icon, appearance widget and IP from a server response.
 * resize rebuilds the whole info table on each call, choosing rows and buttons from the viewer's
 * AdminPrivileges and the screen's shape. Buttons either open a prefilled chat command or request
 * a criminal record, while Back and Escape return to parentScreen. playerInfo is created only in
 * setup, so setup must run before setPlayerData or updateFromPlayer.
 */
package app.combat2;

import app.ClientGame;

import actions.dispatch.ServerConnection;

import app.assets.GameAssetManager;

import app.ferry.widget.PaddedTextButton;

import app.input.base.GameScreen;

import app.input.base.GameTable;

import app.item.type.CharacterClass;

import app.item.type.ClientPlatform;

import app.item.type.AdminPrivileges;

import app.grid.TextLabel;

import client.ui.widget.TintedSpriteWidget;

import client.visuals.ColorPalette;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.I18NBundle;

import game.chat.command.ChatCommandCallback;

import game.util.EventManager;

import moderation2.CriminalRecordScreen;

import playerdetails.GetPlayerDetailsResponse;

import layout.ButtonRow;

import criminal.GetCriminalRecordCallback;

import java.util.ArrayList;

public class PlayerInfoPanel extends GameTable {

    /**
     * Holds the labels, the icon, the appearance widget and the action buttons, and is refilled
     * from scratch on every resize.
     */
    private Table infoTable;
    private TintedSpriteWidget statsGraph;
    private Label levelLabel, deviceLabel, deviceIdLabel, platformLabel,
            lastKnownIpLabel;
    private Image platformIcon;
    private TextButton backButton;
    private PaddedTextButton warpButton, slapButton, kickButton,
            summonButton, punishButton;
    private PlayerInfo playerInfo;
    private GameTable parentScreen;

    public PlayerInfoPanel(Stage stage, GameScreen screen, ClientGame game) {
        super(stage, screen, game);
    }

    /**
     * Makes parentScreen, the table passed to setPlayerData, the active table again; Back and
     * Escape both lead here.
     */
    @Override
    public void getActionId() {
        screen.setActiveTable(parentScreen);
    }

    @Override
    protected void attach(Stage stage) {

    }

    public void updateFromPlayer(GetPlayerDetailsResponse response) {
        // Stores the device data first so the labels below read it back through playerInfo.
        playerInfo.setDevice(
                response.getDeviceType(),
                response.getDeviceName(),
                response.getDeviceId());

        // ANDROID and DESKTOP get a small platform icon and their own label colour; UNKNOWN clears
        // the icon and resets to white, so no image or colour is carried over from the previously
        // shown player.
        switch (response.getDeviceType()) {
            case ANDROID:
                platformIcon.setDrawable(new TextureRegionDrawable(
                        game.getAssetManager().getRegion("android-small")));
                deviceLabel.setColor(Color.GREEN);
                break;
            case DESKTOP:
                platformIcon.setDrawable(new TextureRegionDrawable(
                        game.getAssetManager().getRegion("desktop-small")));
                deviceLabel.setColor(Color.SKY);
                break;
            case UNKNOWN:
                platformIcon.setDrawable(null);
                deviceLabel.setColor(Color.WHITE);
                break;
        }

        // The model text is written first and then replaced when there is no device id, so an
        // empty id always shows the fallback text whatever the model holds.
        deviceIdLabel.setText(playerInfo.getDeviceId());
        deviceLabel.setText(playerInfo.getModel());
        if (playerInfo.getDeviceId().isEmpty())
            deviceLabel.setText("No Device on Record");

        // Despite the label's name, it shows the player name given to setPlayerData, coloured by
        // that player's rank.
        platformLabel.setText(playerInfo.getName());
        platformLabel.setColor(ColorPalette.getEnumColor(
                playerInfo.getRank()));

        levelLabel.setText(bundle.get("level") + " "
                + response.getLevel());

        TextLabel sprite = response.getCreatureAppearanceComp();
        // The two arrays are matched by position: padding with white, key with the parsed
        // background colour, width with white and height with the parsed border colour.
        statsGraph.setRegions(new int[]{sprite.padding,
                        sprite.key, sprite.width, sprite.height},
                new Color[]{Color.WHITE, ColorPalette.parseColor(sprite.backgroundColor),
                        Color.WHITE, ColorPalette.parseColor(sprite.borderColor)});

        String lastKnownIp = response.getLastKnownIp();
        // An empty IP string is replaced by the localized no_ip_logged text rather than leaving
        // the label blank.
        lastKnownIpLabel.setText(lastKnownIp.isEmpty() ?
                bundle.get("no_ip_logged") : lastKnownIp);
    }

    @Override
    public boolean onKeyDown(int keycode) {
        // Escape is consumed after going back; any other key returns false so other handlers can
        // still receive it.
        if (keycode == Keys.ESCAPE) {
            getActionId();
            return true;
        }

        return false;
    }

    @Override
    protected void setup(Stage stage, Skin skin, GameScreen screen,
                         I18NBundle bundle, GameAssetManager assets,
                         ClientGame game) {
        // Only builds widgets and listeners; nothing here places the device rows or action
        // buttons, which resize adds later.
        this.setBackground("translucent-pane-borderless");

        infoTable = new Table(skin);
        infoTable.setBackground("translucent-pane");
        infoTable.pad(10);
        // The info table takes the remaining space above the control row and is never narrower
        // than 150.
        this.add(infoTable).minWidth(150).expand();
        this.row();

        platformLabel = new Label("", skin);
        deviceIdLabel = new Label("", skin);
        deviceLabel = new Label("", skin);

        lastKnownIpLabel = new Label("", skin);
        lastKnownIpLabel.setColor(Color.LIGHT_GRAY);

        statsGraph = new TintedSpriteWidget(game);
        // The level label shows the loading text until updateFromPlayer replaces it.
        levelLabel = new Label(bundle.get("loading_dots"), skin);
        levelLabel.setColor(Color.YELLOW);
        platformIcon = new Image(assets.getRegion(
                "android-small"));

        // The bottom bar holds only the Back button; the action buttons are placed inside
        // infoTable by resize.
        Table controlRow = new Table(skin);
        controlRow.setBackground("translucent-pane-top-border");
        controlRow.pad(10f);
        this.add(controlRow).expandX().fillX();

        backButton = new PaddedTextButton(bundle.get("back"), skin);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                getActionId();
            }
        });
        controlRow.add(backButton).expandX().left();

        slapButton = new PaddedTextButton(bundle.get("slap"),
                skin);
        slapButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The player name is read at click time, so the command targets whoever
                // setPlayerData named last, e.g. "/slap Bob" after setPlayerData(…, "Bob", …).
                PlayerInfoPanel.this.game.navigateTo(PlayerInfoPanel.this.game.getService(ChatCommandCallback.class)
                        .withCommand("/slap " + playerInfo.getName()));
            }
        });

        kickButton = new PaddedTextButton(bundle.get("kick"),
                skin);
        kickButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                PlayerInfoPanel.this.game.navigateTo(PlayerInfoPanel.this.game.getService(ChatCommandCallback.class)
                        .withCommand("/kick " + playerInfo.getName()));
            }
        });

        warpButton = new PaddedTextButton(bundle.get("warp"),
                skin);
        warpButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                PlayerInfoPanel.this.game.navigateTo(PlayerInfoPanel.this.game.getService(ChatCommandCallback.class)
                        .withCommand("/warp " + playerInfo.getName()));
            }
        });

        summonButton = new PaddedTextButton(bundle.get("summon"),
                skin);
        summonButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.navigateTo(PlayerInfoPanel.this.game.getService(ChatCommandCallback.class)
                        .withCommand("/summon " + playerInfo.getName()));
            }
        });

        punishButton = new PaddedTextButton(bundle.get("punish"),
                skin);
        punishButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Clicks do nothing while the stored id is -1.
                if (playerInfo.getId() == -1)
                    return;
                // The wait dialog is made active and the record screen is given its target before
                // the request is sent, with this panel passed along as the table to come back to.
                screen.setActiveTable(screen.getTable(CombatWaitDialog.class)
                        .show(bundle.get("criminal_record"), PlayerInfoPanel.this));
                screen.<CriminalRecordScreen>getTable(CriminalRecordScreen.class).setTarget(
                        playerInfo.getId(), playerInfo.getName(), PlayerInfoPanel.this);

                // Sends a GetCriminalRecordCallback action filled with the same id and name as the
                // record screen's target.
                ServerConnection connection = PlayerInfoPanel.this.game.getConnection();
                connection.sendAction(connection.getService(GetCriminalRecordCallback.class)
                        .setHero(playerInfo.getId(), playerInfo.getName()));
            }
        });

        // Until setPlayerData runs, the id is 0 and the name, rank and device fields are null.
        this.playerInfo = new PlayerInfo();
    }

    /**
     * Changes nothing on screen by itself; resize reads the stored id to decide whether to show
     * buttons, so the layout reflects the new player only after the next resize.
     */
    public void setPlayerData(int id, String name, CharacterClass rank,
                              GameTable parentScreen) {
        playerInfo.set(id, name, rank);
        this.parentScreen = parentScreen;
    }

    @Override
    protected void bindEvents(EventManager eventManager, GameScreen screen, ClientGame game) {

    }

    @Override
    public void resize(int width, int height) {
        // Clearing and re-adding keeps the same widget instances, so their text and colours
        // survive every relayout.
        infoTable.clear();
        infoTable.add(platformLabel).padBottom(5f);
        infoTable.row();
        AdminPrivileges role = game.getPlayerData().getAdminPrivileges();
        // Compares declaration order, so every privilege declared at or after COMMUNITY_MODERATOR
        // sees the device and IP rows.
        if (role.ordinal() >= AdminPrivileges.COMMUNITY_MODERATOR.ordinal()) {
            Table deviceRow = new Table();
            deviceRow.add(platformIcon).size(16f).padRight(5);
            deviceRow.add(deviceLabel);
            infoTable.add(deviceRow).padBottom(5f).row();
            Table playerIdRow = new Table();
            playerIdRow.add(deviceIdLabel).padRight(5);
            playerIdRow.add(lastKnownIpLabel);
            infoTable.add(playerIdRow).padBottom(5f).row();
        }
        infoTable.add(statsGraph).size(100f);
        infoTable.row();
        infoTable.add(levelLabel).padTop(5f);
        infoTable.row();

        // When the shown player is the viewer's own hero, no action buttons are added at all.
        if (playerInfo.getId() == game.getPlayerData().getHeroId())
            return;

        // A portrait screen, e.g. 720×1280, uses a ButtonRow of only the allowed buttons; a
        // landscape one such as 1280×720 puts them in one row with 10 between them.
        if (height > width) {
            ArrayList<PaddedTextButton> columnButtons =
                    new ArrayList<>();
            // The order slap, punish, warp, summon, kick is the order the buttons appear in, and
            // each is included only if the viewer's role permits it.
            if (role.canSlap())
                columnButtons.add(slapButton);
            if (role.canPunish())
                columnButtons.add(punishButton);
            if (role.canWarp())
                columnButtons.add(warpButton);
            if (role.canSummon())
                columnButtons.add(summonButton);
            if (role.canKick())
                columnButtons.add(kickButton);

            ButtonRow buttonRow = new ButtonRow();
            buttonRow.setButtons(columnButtons.toArray(
                    new PaddedTextButton[0]));
            infoTable.add(buttonRow).padTop(10);
        } else {
            Table buttonRow = new Table();
            if (role.canSlap())
                buttonRow.add(slapButton);
            if (role.canPunish())
                buttonRow.add(punishButton).padLeft(10);
            if (role.canWarp())
                buttonRow.add(warpButton).padLeft(10);
            if (role.canSummon())
                buttonRow.add(summonButton).padLeft(10);
            if (role.canKick())
                buttonRow.add(kickButton).padLeft(10);
            infoTable.add(buttonRow).padTop(10);
        }
    }

    /**
     * Keeps the target's id, name and rank from setPlayerData together with the device data from
     * updateFromPlayer; the name is held in the field called deviceName.
     */
    private class PlayerInfo {

        private int id;
        private String deviceName, model, deviceId;
        private CharacterClass rank;
        private ClientPlatform platform;

        /**
         * Overwrites only the identity fields, so device data from an earlier player remains until
         * setDevice runs again.
         */
        public PlayerInfo set(int id, String deviceName, CharacterClass rank) {
            this.id = id;
            this.deviceName = deviceName;
            this.rank = rank;
            return this;
        }

        public PlayerInfo setDevice(ClientPlatform platform,
                                    String model, String deviceId) {
            this.platform = platform;
            this.model = model;
            this.deviceId = deviceId;
            return this;
        }

        public int getId() {
            return id;
        }

        public String getModel() {
            return model;
        }

        public String getName() {
            return deviceName;
        }

        public CharacterClass getRank() {
            return rank;
        }

        public String getDeviceId() {
            return deviceId;
        }
    }
}
