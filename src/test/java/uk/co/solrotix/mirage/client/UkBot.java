/*
 * Connects a second player to the test server and drives it with the shared protocol's action
 * classes. enter runs the login steps in order through call, places the hero with the server,
 * sends the realm request and waits for its confirmation. A daemon reader thread decodes every
 * incoming frame. Answers are matched by response key to the action in pending, read into that
 * action's response, then flagged in answered; every other frame becomes an action appended to
 * received. call and waitFor poll these shared collections every 20 ms and fail the test after 15
 * seconds.
 */
package uk.co.solrotix.mirage.client;

import static org.junit.Assert.fail;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import standin.uk.UkGameServer;
import uk.co.solrotix.mirage.shared.EngineConstants;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;
import uk.co.solrotix.mirage.shared.network.Response;
import uk.co.solrotix.mirage.shared.network.action.callback.createaccount.CreateAccountCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.createhero.CreateHeroCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getaccount.GetAccountCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.handshake.HandshakeCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.login.LoginCallback;
import uk.co.solrotix.mirage.shared.network.action.command.EnteredRealmCommand;
import uk.co.solrotix.mirage.shared.network.action.request.EnterRealmRequest;
import uk.co.solrotix.mirage.shared.statics.Gender;
import uk.co.solrotix.mirage.shared.statics.Vocation;

/**
 * A second player beside the client under test: a plain connection to the stand-in that speaks
 * the protocol with the client's own shared.network actions (as the client's Connection frames
 * them) and keeps every command the server sends it.
 */
public final class UkBot implements AutoCloseable {

    private final Socket socket;
    private final DataOutputStream out;
    /**
     * Requests awaiting an answer, by response key. The reader removes the entry before it reads
     * the answer's body.
     */
    private final Map<Integer, RespondingAction<?>> pending = new ConcurrentHashMap<>();
    /**
     * Keys whose answer body has been fully read. call polls this instead of pending, because
     * pending loses the key before the body is read.
     */
    private final Map<Integer, Boolean> answered = new ConcurrentHashMap<>();
    /** Every command received, oldest first. */
    public final List<Action> received = new CopyOnWriteArrayList<>();
    public final String name;
    /**
     * Set by enter from the account answer, before the realm request that sends it.
     */
    public int heroId;

    /**
     * Makes an account and a knight called name, puts it on a tile of a map and enters the realm
     * with it there.
     */
    public static UkBot enter(UkGameServer server, String email, String name, int mapId, int x, int y) throws Exception {
        // Each call blocks until answered, so the login steps run strictly one after another.
        UkBot bot = new UkBot(server.address(), name);
        bot.call(new HandshakeCallback().build(EngineConstants.GAME_VERSION, EngineConstants.CLIENT_PATCH_VERSION));
        bot.call(new CreateAccountCallback().build(email, "secret"));
        bot.call(new LoginCallback().build(email, "secret", false));
        bot.call(new CreateHeroCallback().build(name, Vocation.KNIGHT, Gender.MALE));
        // The account has just been given one hero, so the first hero is the one named here.
        bot.heroId = bot.call(new GetAccountCallback()).getAccountDTO().getHeroDTOs().iterator().next().getHeroId();
        // The tile is set on the server before entering, so the hero appears at mapId, x, y.
        server.place(name, mapId, x, y);
        // Entering is not a responding action; its confirmation arrives as an EnteredRealmCommand
        // for this hero.
        bot.send(new EnterRealmRequest().build(bot.heroId));
        bot.waitFor(EnteredRealmCommand.class, entered -> entered.getHeroId() == bot.heroId);
        return bot;
    }

    private UkBot(String address, String name) throws IOException {
        this.name = name;
        socket = new Socket();
        // Gives up connecting after 10 seconds.
        socket.connect(new InetSocketAddress(address, ClientConstants.SERVER_PORT), 10000);
        out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        // Only the reader thread ever touches the input stream.
        DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        Thread reader = new Thread(() -> read(in), "uk-bot-" + name);
        reader.setDaemon(true);
        reader.start();
    }

    private void read(DataInputStream in) {
        try {
            while (true) {
                // Every frame starts with a short ordinal. An ordinal outside forOrdinal throws,
                // and like a closed socket it ends the loop through the catch.
                ActionId actionId = ActionId.forOrdinal[in.readShort()];
                if (actionId == ActionId.ACTION_RESPONSE_FLAG) {
                    int key = in.readInt();
                    // The body is read into the response of the very action that was sent, so call
                    // can return that object.
                    pending.remove(key).getResponse().read(in);
                    answered.put(key, true);
                } else {
                    // Other frames become actions through their no-argument constructor and read
                    // their own fields. A class that cannot be created this way ends the reader.
                    Action action = actionId.getActionClass().getDeclaredConstructor().newInstance();
                    action.read(in);
                    received.add(action);
                }
            }
        } catch (Exception e) {
            // closed
        }
    }

    /**
     * Synchronized so frames from different threads never interleave; flushed because the stream
     * is buffered.
     */
    public synchronized void send(Action action) throws IOException {
        action.send(out);
        out.flush();
    }

    /** Sends a request that wants an answer and waits for it. */
    public <T extends Response> T call(RespondingAction<T> action) throws Exception {
        // Registered before sending, so the reader finds the action even if its answer comes back
        // at once.
        pending.put(action.getResponseKey(), action);
        send(action);
        // fail throws an AssertionError, which ends the polling loop.
        long end = System.currentTimeMillis() + 15000;
        while (!answered.containsKey(action.getResponseKey())) {
            if (System.currentTimeMillis() > end) {
                fail(name + " got no answer to " + action.getActionId());
            }
            Thread.sleep(20);
        }
        return action.getResponse();
    }

    /** Waits for a command of this kind that passes the check, and returns it. */
    public <T extends Action> T waitFor(Class<T> kind, Predicate<T> check) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Scans the whole list, oldest first, every time. An older command that matches is
            // returned again on a later wait, so callers narrow the search with check.
            for (Action action : received) {
                if (kind.isInstance(action) && check.test(kind.cast(action))) {
                    return kind.cast(action);
                }
            }
            if (System.currentTimeMillis() > end) {
                // On timeout the failure names the class of every command received, to show what
                // came instead.
                List<String> kinds = new java.util.ArrayList<>();
                received.forEach(action -> kinds.add(action.getClass().getSimpleName()));
                fail(name + " waited in vain for a " + kind.getSimpleName() + "; it got " + kinds);
            }
            Thread.sleep(20);
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
