// Stand-in for the main client's game server, which is not rebuilt here: moderation (punish, revoke, criminal records, logs).
package standin.main;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.item.type.AdminPrivileges;
import app.item.type.ChatChannel;
import app.item.type.DurationUnit;
import app.item.type.PunishmentType;
import app.item.type.RuleViolation;
import app.punish.PunishPlayerCallback;
import commands.ChatNotificationCommand;
import criminal.GetCriminalRecordCallback;
import moderation.GetModerationLogsCallback;
import moderation.revoke.RevokePunishmentCallback;
import standin.main.MainGameServer.Hero;

/**
 * The punishments moderators hand out, kept as records. A hero of moderator rank or above (given
 * by the console's admin line) punishes and revokes, and sees every hero's record and the logs; a
 * player sees only the records of its own account's heroes. A ban or name lock takes effect at
 * once and drops the punished player's connection; a mute keeps the hero out of the chat until it
 * ends; the punished player is told in the chat.
 */
class Moderation {

    /** A punishment as app.dto.PunishmentRecord reads it. */
    static class Punishment {
        final int id;
        final Hero hero;
        final PunishmentType type;
        final RuleViolation rule;
        final String issuedBy;
        final long issuedAt = System.currentTimeMillis();
        /** -1: for ever; else when it ends. */
        final long expiresAt;
        /** The moderator's internal comment. */
        final String comment;
        /** Revoked by a moderator: no longer in force (the client reads the flag this way). */
        boolean revoked;
        String revokedBy = "";
        /** Why it was revoked. */
        String revokeReason = "";
        long updatedAt = issuedAt;

        /** length: -1 for ever, 0 for none, else its millis from issuedAt (the client shows their difference). */
        Punishment(int id, Hero hero, PunishmentType type, RuleViolation rule, String issuedBy, long length, String comment) {
            this.id = id;
            this.hero = hero;
            this.type = type;
            this.rule = rule;
            this.issuedBy = issuedBy;
            this.expiresAt = length == -1 ? -1 : length == 0 ? 0 : issuedAt + length;
            this.comment = comment;
        }
    }

    private final MainGameServer server;
    private final List<Punishment> punishments = new ArrayList<>();

    Moderation(MainGameServer server) {
        this.server = server;
    }

    private static boolean staff(Hero hero) {
        return hero != null && hero.privileges.canPunish();
    }

    /** How long a punishment of this many units lasts, -1 for ever. */
    static long millis(int duration, DurationUnit unit) {
        return switch (unit) {
            case MINUTES -> TimeUnit.MINUTES.toMillis(duration);
            case HOURS -> TimeUnit.HOURS.toMillis(duration);
            case DAYS -> TimeUnit.DAYS.toMillis(duration);
            case WEEKS -> TimeUnit.DAYS.toMillis(7L * duration);
            case MONTHS -> TimeUnit.DAYS.toMillis(30L * duration);
            case FOREVER -> -1;
        };
    }

    /** Whether a mute of this hero is in force; the muted player is told so. */
    boolean muted(MainSession session, Hero hero) throws Exception {
        long now = System.currentTimeMillis();
        boolean muted = false;
        synchronized (this) {
            for (Punishment each : punishments) {
                muted |= each.hero == hero && !each.revoked && each.type == PunishmentType.MUTE && (each.expiresAt == -1 || each.expiresAt > now);
            }
        }
        if (muted) {
            tell(session, "You are muted.");
        }
        return muted;
    }

    private static void tell(MainSession session, String text) throws Exception {
        session.send(session.command(ChatNotificationCommand.class, body -> {
            body.writeUTF("#ff0000");
            body.writeUTF(text);
            body.writeByte(ChatChannel.MAP.code);
        }));
    }

    /**
     * A moderator punishes a hero (not itself, and none of its own rank or above): the record is
     * kept and the punishment takes effect.
     */
    void punish(MainSession session, PunishPlayerCallback request) throws Exception {
        Hero moderator = session.heroInRealm();
        Hero hero = server.heroById(request.getHeroId());
        long length = request.getPunishment() == PunishmentType.WARNING ? 0 : millis(request.getDuration(), request.getDurationType());
        boolean allowed = staff(moderator) && hero != null && hero != moderator
                && hero.privileges.ordinal() < moderator.privileges.ordinal()
                && (length != 0 || request.getPunishment() == PunishmentType.WARNING);
        if (allowed) {
            Punishment punishment;
            synchronized (this) {
                punishment = new Punishment(punishments.size() + 1, hero, request.getPunishment(), request.getRule(), moderator.name,
                        length,
                        request.getComment());
                punishments.add(punishment);
            }
            apply(punishment, length);
        }
        session.respond(request, body -> body.writeBoolean(allowed));
    }

    private void apply(Punishment punishment, long length) throws Exception {
        Hero hero = punishment.hero;
        MainSession punished = server.sessionOf(hero);
        if (punished != null) {
            String until = length == -1 ? " for ever" : length == 0 ? "" : " for " + TimeUnit.MILLISECONDS.toMinutes(length) + " minutes";
            tell(punished, "You received a " + punishment.type.toString().toLowerCase() + until + ": " + punishment.rule.description);
        }
        switch (punishment.type) {
            case BAN -> server.ban(hero.account.email, length == -1 ? 0 : length, punishment.rule);
            case NAMELOCK -> server.lockName(hero.name);
            default -> {
                return;
            }
        }
        if (punished != null) {
            punished.close();
        }
    }

    /** A moderator revokes a punishment in force: the record stays, marked revoked, and the punishment is lifted. */
    void revoke(MainSession session, RevokePunishmentCallback request) throws IOException {
        Hero moderator = session.heroInRealm();
        Punishment found = null;
        synchronized (this) {
            for (Punishment each : punishments) {
                if (each.id == request.getViolationId() && !each.revoked && staff(moderator)) {
                    found = each;
                }
            }
            if (found != null) {
                found.revoked = true;
                found.revokedBy = moderator.name;
                found.revokeReason = request.getComment();
                found.updatedAt = System.currentTimeMillis();
            }
        }
        if (found != null) {
            synchronized (server) {
                if (found.type == PunishmentType.BAN) {
                    found.hero.account.bannedUntil = -1;
                } else if (found.type == PunishmentType.NAMELOCK) {
                    found.hero.nameLocked = false;
                }
            }
        }
        boolean revoked = found != null;
        session.respond(request, body -> body.writeBoolean(revoked));
    }

    /** A hero's punishments, newest first, with the asker's rank; a player sees only its own account's heroes. */
    void record(MainSession session, GetCriminalRecordCallback request) throws IOException {
        Hero asker = session.heroInRealm();
        Hero hero = server.heroById(request.getHeroId());
        AdminPrivileges rank = asker == null ? AdminPrivileges.PLAYER : asker.privileges;
        List<Punishment> list = new ArrayList<>();
        synchronized (this) {
            for (Punishment each : punishments) {
                if (hero != null && each.hero == hero && (staff(asker) || asker != null && hero.account == asker.account)) {
                    list.add(0, each);
                }
            }
        }
        session.respond(request, body -> {
            body.writeInt(rank.ordinal());
            write(body, list);
        });
    }

    /** Every punishment, newest first, for moderators; nothing for a player. */
    void logs(MainSession session, GetModerationLogsCallback request) throws IOException {
        List<Punishment> list = new ArrayList<>();
        synchronized (this) {
            if (staff(session.heroInRealm())) {
                for (Punishment each : punishments) {
                    list.add(0, each);
                }
            }
        }
        session.respond(request, body -> write(body, list));
    }

    /**
     * The records as app.dto.PunishmentRecord reads them, each text where the client's screens show
     * it: the comment where it reads issuedBy, the moderator where it reads ipAddress, who revoked
     * it where it reads notes and why where it reads appealReason.
     */
    private static void write(app.network.ActionOutputStream body, List<Punishment> list) throws IOException {
        body.writeInt(list.size());
        for (Punishment each : list) {
            body.writeInt(each.id);
            body.writeUTF(each.hero.name);
            body.writeLong(each.issuedAt);
            body.writeByte(each.type.ordinal());
            body.writeByte(each.rule.code);
            body.writeUTF(each.comment == null ? "" : each.comment);
            body.writeLong(each.expiresAt);
            body.writeUTF(each.issuedBy);
            body.writeBoolean(each.revoked);
            body.writeUTF(each.revokedBy);
            body.writeUTF(each.revokeReason == null ? "" : each.revokeReason);
            body.writeLong(each.updatedAt);
        }
    }
}
