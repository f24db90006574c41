/*
 * Shows a short timed status row with an icon, a coloured name and a suffix phrase for party,
 * friend, trade, NPC range and self (full or exhausted) events. Each public entry point fills in
 * the sender class and calls the private show method. show records the type and target id,
 * restyles the StatusIcon, sets both labels and sets hideAtMillis from the type's duration.
 * Clicking the row later reads the stored type, targetId and sender. Friend and trade rows then
 * open the player details through TradeScreen, and party rows open the party view in SidebarPanel.
 */
package app.ui.status;

import app.chat.ui.TradeScreen;
import app.combat2.CombatWaitDialog;
import app.combat2.SidebarPanel;
import app.hero.Hero;
import app.input.base.GameScreen;
import app.input.keys.KeyEventRouter;
import app.item.type.CharacterClass;
import app.party.model.PartyInvitation;

import client.visuals.ColorPalette;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import app.ClientGame;

import calterio.CursorHoverListener;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;

/**
 * The labels textLabel and suffixLabel, the hideAtMillis field and owner all come from
 * TimedLabelPanel; this class only fills and arranges them.
 */
public class PlayerNotification extends TimedLabelPanel {
    /**
     * Id handed to TradeScreen.showAction on click. It holds the party id for invites, a hero or
     * instance id for other player events, and -1 for messages about the local player.
     */
    private int targetId;
    /**
     * Type of the notification shown last. It is read again at click time, so the click branch
     * follows the latest call to show, not the first one.
     */
    private NotificationType type;
    /**
     * Class of the player last shown, used for the name colour and passed to showAction. Self
     * messages and showMessage leave it unchanged.
     */
    private CharacterClass sender;
    private StatusIcon statusIcon;

    /**
     * The desktop check adds the hand cursor only where there is a mouse pointer to hover.
     */
    public PlayerNotification(Skin skin, ClientGame game) {
        super(skin, game);

        if (game.getPlatformType() == Application.ApplicationType.Desktop) {
            addListener(new CursorHoverListener(Cursor.SystemCursor.Hand));
        }

        addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameScreen screen = game.getGameScreen();

                // Friend and trade notifications open the player's details, party ones the group sidebar
                switch (type) {
                    case FRIEND_ONLINE, FRIEND_OFFLINE, TRADE -> {
                        // The dialog is shown and made the active table before TradeScreen is told
                        // which player to show. The name passed is the current textLabel text,
                        // which is the sender's name set by show.
                        CombatWaitDialog dialog = screen.getTable(CombatWaitDialog.class);
                        dialog.show("Player Details", screen.getTable(KeyEventRouter.class));
                        screen.setActiveTable(dialog);

                        screen.getTable(TradeScreen.class).showAction(
                            targetId,
                            textLabel.getText().toString(),
                            sender,
                            KeyEventRouter.class
                        );
                    }
                    case PARTY_INVITE, JOINED_PARTY, LEFT_PARTY -> {
                        SidebarPanel sidebar2 = screen.getTable(SidebarPanel.class);
                        // Firing a new ChangeEvent on the party button runs that button's own
                        // listeners as though it had been pressed, and then the sidebar is made
                        // active.
                        sidebar2.getPartyButton().fire(new ChangeEvent());
                        screen.setActiveTable(sidebar2);
                    }
                    default -> {
                    }
                }
            }
        });

        statusIcon = new StatusIcon(skin);

        // Removes any cells already in the table so the row can be rebuilt in a fixed order: a
        // 20-pixel icon, the name label taking the spare width, and then the suffix.
        clearChildren();
        add(statusIcon).size(20).padLeft(1f);
        add(textLabel).left().expand().padLeft(6f);
        add(suffixLabel).left().padLeft(6f).padRight(5f);
    }

    /**
     * An inner class, so it can reach the outer owner and skin when it is built and styled.
     */
    private class StatusIcon extends ThumbButton {
        public StatusIcon(Skin skin) {
            super(PlayerNotification.this.owner, skin);
            setPressedColor(Color.WHITE);
        }

        /**
         * Picks a skin style and a pair of colours for each type. For example, FRIEND_ONLINE uses
         * online-indicator in green on green, and TRADE uses trade-notification in white on gold.
         * The default branch changes nothing, so an unlisted type keeps the previous look.
         */
        public void updateStyle(NotificationType type) {
            switch (type) {
                case FRIEND_ONLINE -> {
                    setStyle(PlayerNotification.this.getSkin().get("online-indicator", ThumbButtonStyle.class));
                    setNormalAndBackgroundColors(Color.GREEN, Color.GREEN);
                }
                case FRIEND_OFFLINE -> {
                    setStyle(PlayerNotification.this.getSkin().get("online-indicator", ThumbButtonStyle.class));
                    setNormalAndBackgroundColors(Color.RED, Color.RED);
                }
                case NPC_TOO_FAR_AWAY, NPC_LINE_OF_SIGHT -> {
                    setStyle(PlayerNotification.this.getSkin().get("npc-interaction-notification", ThumbButtonStyle.class));
                    setNormalAndBackgroundColors(Color.WHITE, Color.RED);
                }
                case PARTY_INVITE -> {
                    setStyle(PlayerNotification.this.getSkin().get("party-status", ThumbButtonStyle.class));
                    setNormalAndBackgroundColors(Color.WHITE, Color.SKY);
                }
                case JOINED_PARTY -> {
                    setStyle(PlayerNotification.this.getSkin().get("party-status", ThumbButtonStyle.class));
                    setNormalAndBackgroundColors(Color.WHITE, Color.GREEN);
                }
                case LEFT_PARTY -> {
                    setStyle(PlayerNotification.this.getSkin().get("party-status", ThumbButtonStyle.class));
                    setNormalAndBackgroundColors(Color.WHITE, Color.RED);
                }
                case YOU_ARE_FULL -> {
                    setStyle(PlayerNotification.this.getSkin().get("you-are-full-notification", ThumbButtonStyle.class));
                    setNormalAndBackgroundColors(Color.WHITE, Color.RED);
                }
                case YOU_ARE_EXHAUSTED -> {
                    setStyle(PlayerNotification.this.getSkin().get("you-are-exhausted-notification", ThumbButtonStyle.class));
                    setNormalAndBackgroundColors(Color.WHITE, Color.RED);
                }
                case TRADE -> {
                    setStyle(PlayerNotification.this.getSkin().get("trade-notification", ThumbButtonStyle.class));
                    setNormalAndBackgroundColors(Color.WHITE, Color.GOLD);
                }
                default -> {
                }
            }
        }
    }

    /**
     * Each constant pairs the phrase placed after the name with a display time in milliseconds.
     * Player events last 5000 and NPC or self messages last 3000.
     */
    public enum NotificationType {
        PARTY_INVITE("wants to party", 5000),
        FRIEND_ONLINE("is online", 5000),
        FRIEND_OFFLINE("went offline", 5000),
        TRADE("wants to trade", 5000),
        JOINED_PARTY("joined the party", 5000),
        LEFT_PARTY("left the party", 5000),
        NPC_TOO_FAR_AWAY("is too far away", 3000),
        NPC_LINE_OF_SIGHT("is out of sight", 3000),
        YOU_ARE_FULL("are full", 3000),
        YOU_ARE_EXHAUSTED("are exhausted", 3000);

        @Getter
        private final String text;
        private final long duration;

        NotificationType(String text, long duration) {
            this.text = text;
            this.duration = duration;
        }

        /**
         * Static accessor for duration, which has no Lombok getter. It is package-private and used
         * by show.
         */
        static long getDuration(NotificationType type) {
            return type.duration;
        }
    }

    private void show(NotificationType type, int targetId, String text, Color entityColor) {
        this.type = type;
        // type is stored before the icon is restyled, so the click handler and the icon always
        // agree.
        statusIcon.updateStyle(type);

        this.targetId = targetId;

        // The name and the phrase go in separate labels. For example, "You" in light gray followed
        // by "are full", or a trader's name in the colour of their class followed by "wants to
        // trade".
        textLabel.setText(text);
        textLabel.setColor(entityColor);

        suffixLabel.setText(type.getText());

        // A TRADE shown at time t gets hideAtMillis = t + 5000. YOU_ARE_FULL gets t + 3000.
        hideAtMillis = System.currentTimeMillis() + NotificationType.getDuration(type);

        setVisible(true);
    }

    public void showFullMessage() {
        show(NotificationType.YOU_ARE_FULL, -1, "You", Color.LIGHT_GRAY);
    }

    public void showExhaustedMessage() {
        show(NotificationType.YOU_ARE_EXHAUSTED, -1, "You", Color.LIGHT_GRAY);
    }

    public void onPartyInvite(PartyInvitation invitation) {
        Hero sender = invitation.getDetails().getDescriptor();
        // Invites from ignored players are dropped before any field changes, so the current
        // notification stays as it is.
        if (owner.getSettings().isIgnoredPlayer(sender.getHeroId())) return;

        this.sender = sender.getVocation();
        // The target here is the party id, not the sender's hero id.
        show(NotificationType.PARTY_INVITE, invitation.getPartyId(), sender.getName(), ColorPalette.getEnumColor(this.sender));
    }

    public void onTradeRequest(int instanceId, String name, CharacterClass vocation) {
        // The ignore check uses the instance id passed in, and that same id becomes the click
        // target.
        if (owner.getSettings().isIgnoredPlayer(instanceId)) return;

		this.sender = vocation;
        show(NotificationType.TRADE, instanceId, name, ColorPalette.getEnumColor(vocation));
    }

    public void onPartyJoined(Hero hero) {
        if (owner.getSettings().isIgnoredPlayer(hero.getHeroId())) return;

        this.sender = hero.getVocation();
        show(NotificationType.JOINED_PARTY, hero.getHeroId(), hero.getName(), ColorPalette.getEnumColor(this.sender));
    }

    /**
     * Unlike the party and trade handlers, friend status has no ignored-player check.
     */
    public void onFriendStatus(int sHeroId, String sName, CharacterClass sVocation, boolean isOnline) {
        this.sender = sVocation;
        show(isOnline ? NotificationType.FRIEND_ONLINE : NotificationType.FRIEND_OFFLINE, sHeroId, sName, ColorPalette.getEnumColor(this.sender));
    }

    /**
     * Works with any type, with no target (-1) and a light gray name. The icon and duration come
     * from the type that is passed in.
     */
    public void showMessage(NotificationType type, String text) {
        show(type, -1, text, Color.LIGHT_GRAY);
    }

    public void onPartyLeft(Hero sender) {
        if (owner.getSettings().isIgnoredPlayer(sender.getHeroId())) return;

        this.sender = sender.getVocation();
        show(NotificationType.LEFT_PARTY, sender.getHeroId(), sender.getName(), ColorPalette.getEnumColor(this.sender));
    }

    // The party and trade handlers reach the notification under these names.
    public void addInvitation(PartyInvitation invitation) {
        onPartyInvite(invitation);
    }

    public void addHero(Hero hero) {
        onPartyJoined(hero);
    }

    public void removeHero(Hero hero) {
        onPartyLeft(hero);
    }

    public void showRequest(int instanceId, String name, CharacterClass vocation) {
        onTradeRequest(instanceId, name, vocation);
    }

    /**
     * Takes the notification off screen at once instead of waiting for it to expire.
     */
    public void hide() {
        // show always writes a new hideAtMillis, so clearing it here does not shorten the next
        // notification.
        hideAtMillis = 0L;
        setVisible(false);
    }
}
