/*
 * Collects an internal moderator comment and sends a revoke request for one violation of a given
 * hero. load stores the hero and the violation that the Revoke button later sends, so it must be
 * called before that button is used, and it relies on constructTable having already created the
 * button. Showing the table clears the comment box, focuses it and opens the onscreen keyboard. A
 * successful click sends the request and hands the screen to the loading table.
 */
package com.welnolia.mirage.client.screen.ingame.table.punishment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.player.ViolationDTO;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.RevokePunishmentCallback;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.table.AndroidLoadingTable;

public class AndroidRevokePunishmentTable extends AbstractGameTable {

    /**
     * Violation being revoked; only its id is read, when the Revoke button sends the request.
     */
    private ViolationDTO violationDTO;

    private Label headerLabel;
    private Table centreTable;
    private TextArea textArea;

    private TextButton closeButton;
    private TextButton punishButton;

    /**
     * Hero id and name set by load and passed unchanged along with the revoke request.
     */
    private int heroId;
    private String heroName;

    public AndroidRevokePunishmentTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController) {
        super(ingameScreen, stage, skin, gameController);
    }

    public AndroidRevokePunishmentTable load(int heroId, String heroName, ViolationDTO violationDTO) {
        this.heroId = heroId;
        this.heroName = heroName;
        this.violationDTO = violationDTO;
        // Resets the button's text and green tint on every load, so nothing done to the button for
        // one violation carries over to the next.
        punishButton.setText("Revoke");
        punishButton.setColor(Color.GREEN);
        return this;
    }

    @Override
    protected void constructTable() {
        setBackground("translucent-pane");

        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane");
        headerTable.pad(10f);
        add(headerTable).expandX().fillX();
        row();

        headerLabel = new Label("Revoking Punishment", skin);
        headerLabel.setColor(Color.YELLOW);
        headerTable.add(headerLabel);

        centreTable = new Table(skin);
        centreTable.pad(10f);
        add(centreTable).minWidth(150).expand().fill();
        row();

        Label commentLabel = new Label("Internal Comment (Only visible to moderators)", skin);
        commentLabel.setColor(Color.YELLOW);
        centreTable.add(commentLabel).left().padBottom(10).row();

        textArea = new TextArea("", skin);
        // Caps the typed comment at 255 characters.
        textArea.setMaxLength(255);
        centreTable.add(textArea).expand().fill();

        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane");
        buttonTable.pad(10f);
        add(buttonTable).expandX().fillX();

        closeButton = new TextButton("Cancel", skin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                backPressed();
            }
        });
        buttonTable.add(closeButton).size(180, 60).expandX().left();

        punishButton = new TextButton("Revoke", skin);
        punishButton.setColor(Color.GREEN);
        punishButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Short comments are dropped without any message. The text is trimmed only for
                // this check, so "  ok  " trims to "ok" (length 2) and nothing is sent, while "
                // abc" passes and is sent with its leading space.
                if(textArea.getText().trim().length() < 3)
                    return;
                // Sends the violation id, the raw comment and the stored hero fields through the
                // connection's registered callback. The screen switch below follows straight away
                // and does not wait on the request.
                gameController.getConnection().getCallback(RevokePunishmentCallback.class)
                        .load(violationDTO.getViolationId(), textArea.getText(), heroId, heroName)
                        .send();
                // Shows "Revoking..." in the loading table and gives it the player details table
                // rather than the violation view.
                AndroidLoadingTable androidLoadingTable = ingameScreen.getAndroidLoadingTable();
                androidLoadingTable.load("Revoking...", ingameScreen.getAndroidPlayerDetailsTable());
                ingameScreen.setActiveTable(androidLoadingTable);
            }
        });
        buttonTable.add(punishButton).size(180, 60).expandX().right();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    protected void afterAddingToStage(Stage stage) {
        // Runs each time the table is added to the stage, so a comment typed for an earlier revoke
        // never lingers. Keyboard focus needs the stage, which is why it is set here and not in
        // constructTable.
        textArea.setText("");
        getStage().setKeyboardFocus(textArea);
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    @Override
    public boolean processKeyDown(int keyCode) {
        return false;
    }

    @Override
    public void backPressed() {
        // Returns to the violation view without calling its load, so that view still shows the
        // data it had before Revoke was pressed.
        ingameScreen.setActiveTable(ingameScreen.getAndroidViewPunishmentTable());
    }
}
