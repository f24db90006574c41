/*
 * Shows a short-lived banner for a social event: a party invite, join or leave, a friend going
 * online or offline, or a trade request. The banner has an icon, the other player's name in their
 * vocation colour, and a description. Each public event method records the vocation, then
 * setButtonState fills the widgets and starts a five-second timer that draw checks every frame,
 * hiding the banner once the timer expires. A click is turned into a change event, and the change
 * listener opens the party view for party states, or the player details table for the rest, using
 * the stored id, name and vocation.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidCharacterOverviewTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidLoadingTable;
import uk.co.solrotix.mirage.shared.network.dto.descriptor.HeroDescriptor;
import uk.co.solrotix.mirage.shared.network.dto.party.PartyInvitation;
import uk.co.solrotix.mirage.shared.statics.Vocation;

public class OnscreenNotificationButton extends Table {

    /**
     * Absolute time in milliseconds at which the banner hides; 0 means there is nothing to show,
     * and draw returns early.
     */
    private long timeToHide = 0;

    /**
     * Set only through setButtonState; the change listener switches on it to choose the
     * destination table.
     */
    private ButtonState buttonState;
    private MirageGame mirageGame;
    /**
     * Holds the party id for invites and the hero or player id otherwise; friend and trade clicks
     * pass it to the player details table.
     */
    private int relevantId;
    /**
     * Passed to the player details table on click; its colour also tints the name label.
     */
    private Vocation vocation;
    private NotificationIconButton notificationIconButton;
    private Label label;
    private Label descriptionLabel;

    public OnscreenNotificationButton(Skin skin, MirageGame mirageGame) {
        super(skin);
        this.mirageGame = mirageGame;
        setBackground("square-button");
        setTouchable(Touchable.enabled);

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Fires a pooled change event so the ChangeListener below handles clicks, as
                // libgdx buttons do; the event goes back to the pool right after firing.
                ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                fire(changeEvent);
                Pools.free(changeEvent);
            }
        });

        addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                final IngameScreen ingameScreen = mirageGame.getIngameScreen();

                switch (buttonState) {
                    case PARTY_INVITE:
                    case JOINED_PARTY:
                    case LEFT_PARTY:
                        AndroidCharacterOverviewTable androidCharacterOverviewTable = ingameScreen.getAndroidCharacterTable();
                        // Fires a fresh change event at the character table's party button so that
                        // button's own listener runs before the table is shown.
                        androidCharacterOverviewTable.getPartyBtn().fire(new ChangeEvent());
                        ingameScreen.setActiveTable(androidCharacterOverviewTable);
                        break;
                    case FRIEND_ONLINE:
                    case FRIEND_OFFLINE:
                    case TRADE:
                        // Shows the loading table first, set to return to the main game table,
                        // then gives the details table its target, with the player name read back
                        // from the label.
                        AndroidLoadingTable loadingTable = ingameScreen.getAndroidLoadingTable();
                        loadingTable.load("Player Details", ingameScreen.getMainGameTable());
                        ingameScreen.setActiveTable(loadingTable);
                        ingameScreen.getAndroidPlayerDetailsTable().setContextTarget(
                            relevantId,
                            label.getText().toString(),
                            vocation,
                            ingameScreen.getMainGameTable()
                        );
                        break;
                }
            }
        });

        notificationIconButton = new NotificationIconButton(skin);

        label = new Label("", skin);
        descriptionLabel = new Label("", skin);

        add(notificationIconButton).size(20).padLeft(1);
        add(label).left().expand().padLeft(6);
        add(descriptionLabel).left().padLeft(6).padRight(5);
    }

    /**
     * Friend status changes are not filtered by the ignore list, unlike the other event methods.
     */
    public void friendOnlineStatus(int playerId, String playerName, Vocation vocation, boolean isOnline) {
        this.vocation = vocation;
        setButtonState(isOnline ? ButtonState.FRIEND_ONLINE : ButtonState.FRIEND_OFFLINE, playerId, playerName, vocation.color);
    }

    public void partyInvite(PartyInvitation partyInvitation) {
        HeroDescriptor invitingHeroDescriptor = partyInvitation.getLeaderWhoInvited().getHeroDescriptor();

        // Invites from ignored heroes are dropped without any message, leaving the current banner
        // and its timer untouched.
        if (mirageGame.getPreferencesService().isPlayerIgnored(invitingHeroDescriptor.getHeroId())) {
            return;
        }

        this.vocation = invitingHeroDescriptor.getVocation();
        // Here relevantId is the party id, not the hero id.
        setButtonState(ButtonState.PARTY_INVITE, partyInvitation.getPartyId(), invitingHeroDescriptor.getHeroName(), vocation.color);
    }

    public void joinedParty(HeroDescriptor heroDescriptor) {
        if (mirageGame.getPreferencesService().isPlayerIgnored(heroDescriptor.getHeroId())) {
            return;
        }
        this.vocation = heroDescriptor.getVocation();
        setButtonState(ButtonState.JOINED_PARTY, heroDescriptor.getHeroId(), heroDescriptor.getHeroName(), vocation.color);
    }

    public void leftParty(HeroDescriptor heroDescriptor) {
        if (mirageGame.getPreferencesService().isPlayerIgnored(heroDescriptor.getHeroId())) {
            return;
        }
        this.vocation = heroDescriptor.getVocation();
        setButtonState(ButtonState.LEFT_PARTY, heroDescriptor.getHeroId(), heroDescriptor.getHeroName(), vocation.color);
    }

    public void trade(int playerId, String playerName, Vocation vocation) {
        if (mirageGame.getPreferencesService().isPlayerIgnored(playerId)) {
            return;
        }
        this.vocation = vocation;
        setButtonState(ButtonState.TRADE, playerId, playerName, vocation.color);
    }

    /**
     * Every shown event goes through here; a new event overwrites the current one and restarts the
     * timer, so only the latest event is displayed.
     */
    private void setButtonState(ButtonState buttonState, int relevantId, String primaryLabel, Color primaryLabelColour) {
        this.buttonState = buttonState;
        notificationIconButton.setButtonState(buttonState);
        this.relevantId = relevantId;
        label.setText(primaryLabel);
        label.setColor(primaryLabelColour);
        descriptionLabel.setText(buttonState.getDescriptionText());

        // Five seconds ahead: a banner set at 1,000 ms hides on the first draw at or after 6,000
        // ms.
        timeToHide = System.currentTimeMillis() + 5000;
        setVisible(true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (timeToHide == 0) {
            return;
        }

        // Expiry is checked only while drawing, so the banner hides on the first frame past the
        // deadline and the timer goes back to 0.
        if (System.currentTimeMillis() >= timeToHide) {
            timeToHide = 0;
            setVisible(false);
            return;
        }

        super.draw(batch, parentAlpha);
    }

    /**
     * Icon at the left of the banner; its style and both colours follow the button state.
     */
    private class NotificationIconButton extends ThumbButton {

        public NotificationIconButton(Skin skin) {
            super(skin);
            setPressedColor(Color.WHITE);
        }

        public void setButtonState(ButtonState buttonState) {
            switch (buttonState) {
                case PARTY_INVITE:
                    // The three party states share the party-status style and differ only in the
                    // second colour: sky for an invite, green for a join, red for a leave.
                    setStyle(OnscreenNotificationButton.this.getSkin().get("party-status", ThumbButtonStyle.class));
                    setColor(Color.WHITE, Color.SKY);
                    break;
                case JOINED_PARTY:
                    setStyle(OnscreenNotificationButton.this.getSkin().get("party-status", ThumbButtonStyle.class));
                    setColor(Color.WHITE, Color.GREEN);
                    break;
                case LEFT_PARTY:
                    setStyle(OnscreenNotificationButton.this.getSkin().get("party-status", ThumbButtonStyle.class));
                    setColor(Color.WHITE, Color.RED);
                    break;
                case FRIEND_ONLINE:
                    // Friend states use the online-indicator style, with both colours green when
                    // online and red when offline.
                    setStyle(OnscreenNotificationButton.this.getSkin().get("online-indicator", ThumbButtonStyle.class));
                    setColor(Color.GREEN, Color.GREEN);
                    break;
                case FRIEND_OFFLINE:
                    setStyle(OnscreenNotificationButton.this.getSkin().get("online-indicator", ThumbButtonStyle.class));
                    setColor(Color.RED, Color.RED);
                    break;
                case TRADE:
                    setStyle(OnscreenNotificationButton.this.getSkin().get("trade-notification", ThumbButtonStyle.class));
                    setColor(Color.WHITE, Color.GOLD);
                    break;
            }
        }

    }

    /**
     * Each state carries the text shown after the player's name, so a trade request shows the name
     * followed by "wants to trade".
     */
    public static enum ButtonState {
        PARTY_INVITE("wants to party"),
        FRIEND_ONLINE("is online"),
        FRIEND_OFFLINE("went offline"),
        TRADE("wants to trade"),
        JOINED_PARTY("joined the party"),
        LEFT_PARTY("left the party");

        private final String descriptionText;

        public String getDescriptionText() {
            return descriptionText;
        }

        ButtonState(String descriptionText) {
            this.descriptionText = descriptionText;
        }
    }

}
