// Stand-in for the main client's game server, which is not rebuilt here: the mails with a link (address verification, confirmation of an address change).
package standin.main;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import standin.main.MainGameServer.Account;

/**
 * No mail is sent: each is printed with a token, and the console line {@code follow <token>} stands
 * for following its link. The verification link verifies the account; the confirmation link
 * confirms the address change it was mailed for, which then takes effect after
 * {@link MainGameServer#EMAIL_CHANGE_DELAY}. Until then the change's time is -1 (unconfirmed), as
 * the client's My account reads it. A link works once; a change's link only while that change is
 * under way and unconfirmed, and only the latest one mailed for it. Callers hold the server's lock.
 */
public final class Mails {

    /** A link mailed to the account: a change's, to this address, or a verification (newEmail null). */
    private record Link(Account account, String newEmail) {
    }

    private final MainGameServer server;
    /** The links mailed and not yet followed, by token. */
    private final Map<String, Link> links = new HashMap<>();

    Mails(MainGameServer server) {
        this.server = server;
    }

    void verification(Account account) {
        server.mail(account.email, "Verify your address: follow this link" + link(account, null));
    }

    void changeConfirmation(Account account) {
        links.values().removeIf(link -> link.account == account && link.newEmail != null);
        server.mail(account.newEmail, "Confirm the move of your account from " + account.email + " to " + account.newEmail
                + ": follow this link" + link(account, account.newEmail));
    }

    private String link(Account account, String newEmail) {
        String token = UUID.randomUUID().toString().substring(0, 8).toUpperCase();
        links.put(token, new Link(account, newEmail));
        return " (on the stand-in's console: follow " + token + ")";
    }

    /** The console line {@code follow <token>}: false for another line; a token that does nothing throws. */
    public static boolean console(MainGameServer server, String[] words) {
        if (!words[0].equals("follow") || words.length != 2) {
            return false;
        }
        synchronized (server) {
            String token = words[1].toUpperCase();
            Link link = server.mails.links.remove(token);
            if (link == null) {
                throw new IllegalArgumentException("No link " + token);
            } else if (link.newEmail == null) {
                link.account.emailVerified = true;
            } else if (link.newEmail.equals(link.account.newEmail) && link.account.emailChangeAt == -1) {
                link.account.emailChangeAt = System.currentTimeMillis() + MainGameServer.EMAIL_CHANGE_DELAY;
            } else {
                throw new IllegalArgumentException("The change of " + token + " is over or confirmed");
            }
        }
        return true;
    }
}
