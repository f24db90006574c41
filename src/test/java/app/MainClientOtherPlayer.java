/*
 * Drives a second player's network connection from a test, using the client's own Action classes
 * to write requests and read answers. The constructor opens the socket and starts a daemon reader
 * thread, then handshakes to learn the salt that offsets every message id after it. request
 * registers a RespondingAction under its response key in waiting before sending it, and then waits
 * on that request's monitor. The reader fills the answer, removes the entry and notifies. Every
 * other message is built from the MessageKind table and appended to received, which waitFor polls.
 * Call enter first and close last.
 */
package app;

import static org.junit.Assert.fail;

import app.dialogs.HandshakeCallback;
import app.hash.Md5Util;
import app.item.type.CharacterClass;
import app.item.type.ClientPlatform;
import app.item.type.Gender;
import app.login.LoginCallback;
import app.network.RespondingAction;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import createhero.HeroDraft;

import dortaRix.EnterRealmRequest;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import standin.main.MainGameServer;

/**
 * A second player beside the client under test: another connection to the stand-in, speaking the
 * main client's protocol with the client's own app.network.Action classes (each request writes
 * itself, each answer and command is read by the client's own reader). It keeps what it was sent.
 */
public final class MainClientOtherPlayer implements AutoCloseable {

    private final Socket socket;
    private final ActionInputStream in;
    private final ActionOutputStream out;
    /**
     * Stays 0 until the handshake answer arrives, so the handshake goes out and comes back
     * unsalted. It is volatile because the reader thread subtracts it from every id it reads.
     */
    private volatile int salt;
    /**
     * Holds requests still waiting for an answer, keyed by response key. The reader removes an
     * entry when its answer has been read, and request polls for that removal.
     */
    private final Map<Integer, RespondingAction<?>> waiting = new ConcurrentHashMap<>();
    /** Every command the server sent, in order. */
    public final List<Action> received = new CopyOnWriteArrayList<>();
    /**
     * Set only by the reader, on any error other than an IOException. Once set, request and
     * waitFor stop waiting and report it.
     */
    private volatile Throwable failure;

    /**
     * An account and hero of this name, logged in and in the realm at (x, y) of the given map (or
     * where a new hero starts when mapId is -1).
     */
    public static MainClientOtherPlayer enter(MainClientHarness client, String email, String heroName, int mapId, int x, int y)
            throws Exception {
        // The account is registered with the same md5Hex("secret") hash that the login below
        // sends.
        client.server.register(email, Md5Util.md5Hex("secret"));
        MainClientOtherPlayer player = new MainClientOtherPlayer(client);
        player.request(new LoginCallback().configure(email, Md5Util.md5Hex("secret"), "other-device", "other", ClientPlatform.DESKTOP, false));
        player.request(new HeroDraft().create(heroName, CharacterClass.KNIGHT, Gender.MALE));
        // A mapId of -1 leaves the new hero where a new hero starts; any other value moves it on
        // the server before entry.
        if (mapId != -1) {
            client.server.place(heroName, mapId, x, y);
        }
        // Sent without waiting for an answer. What entry produces comes back as commands in
        // received, such as the EnteredRealmCommand that the trade tests wait for.
        player.send(new EnterRealmRequest().setHeroId(client.server.heroId(heroName)));
        return player;
    }

    private MainClientOtherPlayer(MainClientHarness client) throws Exception {
        socket = new Socket(client.serverAddress, client.port);
        in = new ActionInputStream(new BufferedInputStream(socket.getInputStream()), client.game.getAssetManager().getSceneRenderer());
        out = new ActionOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        // The reader must be running before the handshake, because request blocks until the reader
        // has read the answer.
        Thread reader = new Thread(this::read, "other-player");
        reader.setDaemon(true);
        reader.start();
        HandshakeCallback handshake = new HandshakeCallback().withVersionInfo(MainGameServer.VERSION, "", 0);
        request(handshake);
        // the salt as the client's VersionCheckHandler derives it from the server time
        String digits = String.valueOf(handshake.getResponse().getServerTime());
        // Takes the last, third-from-last and second-from-last digits in that order. For a server
        // time of 1234567: n is 7, the digits are charAt(6)='7', charAt(4)='5' and charAt(5)='6',
        // so the salt is 756. The time needs at least three digits.
        int n = digits.length();
        salt = Integer.parseInt("" + digits.charAt(n - 1) + digits.charAt(n - 3) + digits.charAt(n - 2));
    }

    private void read() {
        try {
            while (true) {
                // With salt 756, a short of 760 gives id 4, which is either the response flag's
                // ordinal or an index into MessageKind.ALL_KINDS.
                int id = in.readShort() - salt;
                if (id == MessageKind.ACTION_RESPONSE_FLAG.ordinal()) {
                    // The response key follows the flag. An answer whose key has no waiting
                    // request gives null here, which ends the loop through the Throwable catch and
                    // records failure.
                    RespondingAction<?> request = waiting.get(in.readInt());
                    request.getResponse().readBody(in);
                    // The entry is removed and notifyAll called under the request's monitor, so a
                    // waiter that checks waiting while holding the same monitor cannot miss the
                    // wakeup.
                    synchronized (request) {
                        waiting.values().remove(request);
                        request.notifyAll();
                    }
                } else {
                    // The id indexes ALL_KINDS. The callback class needs a no-argument
                    // constructor, and its instance reads its own body from the stream.
                    Action command = MessageKind.ALL_KINDS[id].callbackClass().getDeclaredConstructor().newInstance();
                    command.readFrom(in);
                    received.add(command);
                }
            }
        } catch (IOException e) {
            // closed
        } catch (Throwable t) {
            // The reader stops here; later calls see failure and give up instead of waiting out
            // their timeout.
            failure = t;
        }
    }

    public void send(Action action) throws IOException {
        // Locking out keeps two senders from interleaving their bytes. The flush is needed because
        // the stream is buffered.
        synchronized (out) {
            action.writeAction(out, salt);
            out.flush();
        }
    }

    /** Sends a responding request and waits for its answer. */
    public <T extends RespondingAction<?>> T request(T request) throws Exception {
        // Registered before sending, so an answer that arrives quickly still finds its entry.
        waiting.put(request.getResponseKey(), request);
        send(request);
        // The caller gets 15 seconds; fail throws an AssertionError when that runs out or the
        // reader has failed.
        long end = System.currentTimeMillis() + 15000;
        synchronized (request) {
            while (waiting.containsKey(request.getResponseKey())) {
                if (failure != null || System.currentTimeMillis() > end) {
                    fail("No answer to " + request.getActionId() + (failure != null ? ": " + failure : ""));
                }
                // The wait releases the monitor so the reader can notify, and wakes every 100 ms
                // to check the deadline and failure.
                request.wait(100);
            }
        }
        return request;
    }

    /** Waits for a command of this kind that matches, and returns it. */
    public <T extends Action> T waitFor(Class<T> type, Predicate<T> matching) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        // Each pass scans received from the start and nothing is ever removed, so a command that
        // arrived before the call can match, and the same command can match again in a later call.
        while (System.currentTimeMillis() < end && failure == null) {
            for (Action action : received) {
                if (type.isInstance(action) && matching.test(type.cast(action))) {
                    return type.cast(action);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("The other player was sent no matching " + type.getSimpleName() + (failure != null ? ": " + failure : ""));
    }

    @Override
    public void close() throws IOException {
        // Closing the socket makes the reader's blocked read throw an IOException, which ends the
        // thread quietly.
        socket.close();
    }
}
