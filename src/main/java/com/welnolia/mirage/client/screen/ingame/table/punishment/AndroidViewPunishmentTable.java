/*
 * Shows one violation recorded against a specific hero and lets a moderator start revoking it.
 * load fills the labels from a ViolationDTO and stores the hero id and name, which both the Revoke
 * button and backPressed reuse. It must therefore be called after constructTable and before either
 * of those is used. Revoke opens the revoke table with the same three values, and that table's
 * Cancel returns here; Cancel here reloads the hero's violation list behind a loading table. The
 * layout matches the moderation log view, including the revocation block shown only for revoked
 * violations.
 */
package com.welnolia.mirage.client.screen.ingame.table.punishment;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.player.ViolationDTO;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.GetViolationsForPlayerCallback;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.type.PunishmentType;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AndroidViewPunishmentTable extends AbstractGameTable {

    /**
     * Violation from the last load; forwarded unchanged to the revoke table.
     */
    private ViolationDTO violationDTO;

    private Label headerLabel;

    private Table centreTable;
    /**
     * Holds the revocation rows; it is emptied and rebuilt on every load.
     */
    private Table revokerTable;
    /**
     * Created once and re-added to revokerTable on each revoked load. Their text is refreshed on
     * every load even while they are not shown.
     */
    private Label revokerLabel;
    private Label revokedTimeLabel;
    private Label revokerCommentLabel;
    private Label heroNameLabel;
    private Label ruleViolationLabel;
    private Label punishmentLabel;
    private Label occuranceLabel;
    private Label enforcerLabel;
    private Label comment;

    private TextButton closeButton;
    private TextButton revokeButton;

    /**
     * Taken from load's arguments rather than from the DTO. Used for the header, for the revoke
     * table and for the violation list request made on Cancel.
     */
    private int heroId;
    private String heroName;

    /**
     * The pattern gives a two-digit day, month and year, then a 24-hour time, in the device's
     * default time zone.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yy HH:mm");

    public AndroidViewPunishmentTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController) {
        super(ingameScreen, stage, skin, gameController);
    }

    public AndroidViewPunishmentTable load(int heroId, String heroName, ViolationDTO violationDTO) {
        this.heroId = heroId;
        this.heroName = heroName;
        this.violationDTO = violationDTO;
        // The header uses the heroName argument, while the hero row below uses the name stored in
        // the DTO.
        headerLabel.setText("Viewing violation for " + heroName);
        // Revoke is offered only for an unrevoked violation whose type is not NAMELOCK; for
        // example, an already revoked BAN or any NAMELOCK hides it. Text and colour are set here
        // because construction left the button yellow.
        if(!violationDTO.isRevoked() && violationDTO.getPunishmentType() != PunishmentType.NAMELOCK) {
            revokeButton.setText("Revoke");
            revokeButton.setColor(Color.GREEN);
            revokeButton.setVisible(true);
        } else {
            // Only hidden, not removed: its cell keeps its fixed 180 by 60 size, so Cancel stays
            // on the left.
            revokeButton.setVisible(false);
        }
        ruleViolationLabel.setText(violationDTO.getRuleViolationType().name);
        // The name must be non-null because isEmpty is called on it; an empty string marks a
        // legacy violation with no recorded hero.
        if(violationDTO.getPunishedHeroName().isEmpty())
            heroNameLabel.setText("Unknown (legacy violation)");
        else
            heroNameLabel.setText(violationDTO.getPunishedHeroName());
        punishmentLabel.setText(violationDTO.getPunishmentLabel());
        // Tints the punishment by type. A type matching none of these cases keeps the colour left
        // by the previous load.
        switch (violationDTO.getPunishmentType()) {
            case BAN:
                punishmentLabel.setColor(Color.RED);
                break;
            case MUTE:
                punishmentLabel.setColor(Color.SKY);
                break;
            case WARNING:
                punishmentLabel.setColor(Color.ORANGE);
                break;
            case NAMELOCK:
                punishmentLabel.setColor(Color.CORAL);
                break;
        }
        // The occurrence value is read by Date as epoch milliseconds.
        occuranceLabel.setText(simpleDateFormat.format(new Date(violationDTO.getOccurance())));
        enforcerLabel.setText(violationDTO.getModeratorName());
        comment.setText(violationDTO.getReason());

        // Clearing first stops rows from a previously shown revoked violation from appearing on an
        // unrevoked one. The reused labels are added back below.
        revokerTable.clear();
        revokerLabel.setText(violationDTO.getRevokerName());
        // A revoked time of zero or less is shown as a legacy revocation without a timestamp.
        // These fields are filled even for unrevoked violations but only displayed when isRevoked
        // is true.
        if(violationDTO.getRevokedTime() <= 0)
            revokedTimeLabel.setText("Legacy revokation, time not available :(");
        else
            revokedTimeLabel.setText(simpleDateFormat.format(new Date(violationDTO.getRevokedTime())));
        revokerCommentLabel.setText(violationDTO.getRevokerComment());
        // New title labels are made on each revoked load, because clear removed the earlier ones.
        if(violationDTO.isRevoked()) {
            Label revokedByTitleLabel = new Label("Revoked By", skin);
            revokedByTitleLabel.setColor(Color.GREEN);
            Label revokerTime = new Label("On", skin);
            revokerTime.setColor(Color.GREEN);
            Label revokerCommentTitleLabel = new Label("Reason", skin);
            revokerCommentTitleLabel.setColor(Color.GREEN);

            revokerTable.add(revokedByTitleLabel).left().padBottom(10).row();
            revokerTable.add(revokerLabel).left().padBottom(10).row();
            revokerTable.add(revokerTime).left().padBottom(10).row();
            revokerTable.add(revokedTimeLabel).left().padBottom(10).row();
            revokerTable.add(revokerCommentTitleLabel).left().padBottom(10).row();
            // Expanding and filling the width gives the wrapped revoker comment a width to wrap
            // against.
            revokerTable.add(revokerCommentLabel).expandX().fillX().padBottom(10);
        }

        return this;
    }

    @Override
    protected void constructTable() {
        setBackground("translucent-pane");
        top();

        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane");
        headerTable.pad(10f);
        add(headerTable).expandX().fillX();
        row();

        headerLabel = new Label("Punishing", skin);
        headerLabel.setColor(Color.YELLOW);
        headerTable.add(headerLabel);

        centreTable = new Table(skin);
        centreTable.pad(10f).top();

        ScrollPane scrollPane = new ScrollPane(centreTable, skin, "android");
        // Horizontal scrolling is off and vertical scrolling is on, so wrapped comments fit the
        // pane width and the column scrolls downward.
        scrollPane.setScrollingDisabled(true, false);
        add(scrollPane).expand().fill();
        row();

        // First row of centreTable, so revocation details sit above the hero row when present.
        revokerTable = new Table();
        centreTable.add(revokerTable).expandX().fillX().row();
        revokerLabel = new Label("", skin);
        revokedTimeLabel = new Label("", skin);
        revokerCommentLabel = new Label("", skin);
        revokerCommentLabel.setWrap(true);
        revokerCommentLabel.setAlignment(Align.topLeft);

        Label punishedHeroTitleLabel = new Label("Hero", skin);
        punishedHeroTitleLabel.setColor(Color.YELLOW);
        centreTable.add(punishedHeroTitleLabel).left().padBottom(10).row();
        heroNameLabel = new Label("", skin);
        centreTable.add(heroNameLabel).left().padBottom(10).row();

        Label violationLabel = new Label("Violation", skin);
        violationLabel.setColor(Color.YELLOW);
        centreTable.add(violationLabel).left().padBottom(10).row();
        ruleViolationLabel = new Label("", skin);
        centreTable.add(ruleViolationLabel).left().padBottom(10).row();

        Label punishmentTitleLabel = new Label("Punishment", skin);
        punishmentTitleLabel.setColor(Color.YELLOW);
        centreTable.add(punishmentTitleLabel).left().padBottom(10).row();
        punishmentLabel = new Label("", skin);
        centreTable.add(punishmentLabel).left().padBottom(10).row();

        Label whenLabel = new Label("On", skin);
        whenLabel.setColor(Color.YELLOW);
        centreTable.add(whenLabel).left().padBottom(10).row();
        occuranceLabel = new Label("", skin);
        centreTable.add(occuranceLabel).left().padBottom(10).row();

        Label punisherTitleLabel = new Label("By", skin);
        punisherTitleLabel.setColor(Color.YELLOW);
        centreTable.add(punisherTitleLabel).left().padBottom(10).row();
        enforcerLabel = new Label("", skin);
        centreTable.add(enforcerLabel).left().padBottom(10).row();

        Label commentLabel = new Label("Internal Comment", skin);
        commentLabel.setColor(Color.YELLOW);
        centreTable.add(commentLabel).left().padBottom(10).row();
        comment = new Label("", skin);
        comment.setWrap(true);
        comment.setAlignment(Align.topLeft);
        centreTable.add(comment).expandX().fillX();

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

        revokeButton = new TextButton("Revoke", skin);
        // Yellow only until the first load, which turns it green and decides whether it is
        // visible.
        revokeButton.setColor(Color.YELLOW);
        revokeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Passes the values stored at the last load. The revoke table's own load then
                // resets its button and records these values for its request.
                ingameScreen.setActiveTable(ingameScreen.getAndroidRevokePunishmentTable().load(heroId, heroName, violationDTO));
            }
        });
        buttonTable.add(revokeButton).size(180, 60).expandX().right();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    protected void afterAddingToStage(Stage stage) {

    }

    @Override
    public boolean processKeyDown(int keyCode) {
        return false;
    }

    @Override
    public void backPressed() {
        // Shows the loading table with the player details table, then requests this hero's
        // violations again rather than returning to the list as it was.
        ingameScreen.setActiveTable(ingameScreen.getAndroidLoadingTable().load("Loading", ingameScreen.getAndroidPlayerDetailsTable()));
        gameController.getConnection().getCallback(GetViolationsForPlayerCallback.class).load(heroId, heroName, null).send();
    }
}
