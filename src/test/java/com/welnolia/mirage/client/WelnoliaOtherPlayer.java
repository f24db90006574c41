/*
 * Drives a second player over its own socket so tests have someone else in the realm. The
 * constructor runs the login steps in a fixed order: handshake, account creation, login, hero
 * creation, account fetch, then entering the realm. Each step goes through call, which writes the
 * event ordinal, a fresh key and the fields, then checks that the answer echoes the flag and the
 * key; the constructor then reads the answer's body itself. Once the hero is in the realm, a
 * daemon thread drains the input, so the public methods only write. Every write locks on out, so
 * frames sent from different threads never interleave.
 */
package com.welnolia.mirage.client;

import com.welnolia.mirage.client.dto.player.AccountDTO;
import com.welnolia.mirage.client.dto.player.hero.HeroDTO;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.screen.menu.table.newhero.NewHeroData;
import com.welnolia.mirage.client.type.ChatChannel;
import com.welnolia.mirage.client.type.Direction;
import com.welnolia.mirage.client.type.EmoteType;
import com.welnolia.mirage.client.type.Gender;
import com.welnolia.mirage.client.type.Vocation;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import standin.welnolia.WelnoliaServer;

/**
 * Another player in the realm, for the tests that need one: a second connection to the stand-in
 * that writes requests as the client's calls and callbacks write them (event ordinal, a key for a
 * callback, the fields). It reads the answers it needs while it logs in; once in the realm it
 * reads nothing more it is sent.
 */
public final class WelnoliaOtherPlayer implements AutoCloseable {

    /**
     * Id of the hero this connection created, taken from the account answer; EVENT_ENTER_REALM
     * sends it.
     */
    public final int heroId;
    private final Socket socket;
    private final DataInputStream in;
    private final DataOutputStream out;
    /**
     * Key for the next keyed request. It starts at 1 and grows by one per call or requestTrade, so
     * call can match each answer to its request.
     */
    private int nextKey = 1;

    /** Makes an account and a knight of this name, and enters the realm with him. */
    public WelnoliaOtherPlayer(WelnoliaClientHarness client, String email, String name) throws Exception {
        // Both streams are buffered, so every frame ends with flush or the server sees nothing.
        socket = new Socket(client.address, 1337);
        in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        // call consumes only an answer's flag and key, so each call is followed by a read of
        // exactly that answer's body; a missed or wrongly sized read would leave bytes that the
        // next call takes for its own flag.
        call(NetworkEvent.EVENT_HANDSHAKE, o -> o.writeUTF(WelnoliaServer.VERSION));
        in.readBoolean();
        call(NetworkEvent.EVENT_CREATE_ACCOUNT, o -> { o.writeUTF(email); o.writeUTF("secret"); });
        in.readBoolean();
        call(NetworkEvent.EVENT_LOGIN, o -> { o.writeUTF(email); o.writeUTF("secret"); });
        // The login answer's body is one byte, unlike the booleans above.
        in.readByte();
        NewHeroData newHero = new NewHeroData();
        newHero.setHeroName(name);
        newHero.setVocation(Vocation.KNIGHT);
        newHero.setGender(Gender.MALE);
        call(NetworkEvent.EVENT_CREATE_HERO, newHero::write);
        in.readByte();
        // Account fetch has no fields, so nothing follows the key.
        call(NetworkEvent.EVENT_GET_ACCOUNT, o -> { });
        AccountDTO account = new AccountDTO();
        account.read(in);
        // Takes the first hero of an account that has just been given one. An empty account would
        // make next throw NoSuchElementException.
        HeroDTO hero = account.getHeroDTOs().iterator().next();
        heroId = hero.getHeroId();
        // Enter the realm, and from now on let whatever comes pass unread.
        call(NetworkEvent.EVENT_ENTER_REALM, o -> o.writeInt(heroId));
        // From here only this thread reads the input. It discards everything the server pushes and
        // ends when read returns -1 or throws after close.
        Thread drain = new Thread(() -> {
            byte[] buffer = new byte[4096];
            try {
                while (in.read(buffer) >= 0) {
                    // Unread
                }
            } catch (IOException e) {
                // Closed
            }
        }, "welnolia-other-player");
        // Daemon, so a player that is never closed does not keep the JVM alive.
        drain.setDaemon(true);
        drain.start();
    }

    /** One step from the tile the server has him on. */
    public void move(int fromX, int fromY, Direction direction) throws IOException {
        // Moves are not keyed and get no answer read. Each value goes out as one byte, so only its
        // low eight bits are sent.
        send(NetworkEvent.EVENT_CREATURE_MOVED, o -> {
            o.writeByte(fromX);
            o.writeByte(fromY);
            o.writeByte(direction.id);
        });
    }

    public void emote(EmoteType emote) throws IOException {
        send(NetworkEvent.EVENT_CREATURE_EMOTE, o -> o.writeByte(emote.getId()));
    }

    public void chat(String message, ChatChannel channel) throws IOException {
        send(NetworkEvent.EVENT_CHAT_MESSAGE, o -> {
            o.writeUTF(message);
            o.writeByte(channel.id);
        });
    }

    /**
     * The heroId parameter names the recipient and shadows the field, so this player's own id is
     * not sent.
     */
    public void whisper(String message, int heroId) throws IOException {
        send(NetworkEvent.EVENT_WHISPER_MESSAGE, o -> {
            o.writeUTF(message);
            o.writeInt(heroId);
        });
    }

    /** Asks to trade with the hero (a callback; its answer goes unread). */
    public void requestTrade(int heroId) throws IOException {
        // Framed like call, but written inline: call would try to read an answer, and the drain
        // thread now owns the input.
        int key = nextKey++;
        synchronized (out) {
            out.writeShort(NetworkEvent.EVENT_INITIATE_TRADE.ordinal());
            out.writeInt(key);
            out.writeInt(heroId);
            out.flush();
        }
    }

    /** Offers copper coins as the client's trade table does (an entry of id -1), or nothing for 0. */
    public void offer(int copper) throws IOException {
        // The entry count comes first. For 0 copper that count is all that is sent; for 250 copper
        // the frame is 1, -1, 250. writeShort keeps only 16 bits, so amounts above 32767 arrive
        // wrapped.
        send(NetworkEvent.EVENT_TRADE_OFFER, o -> {
            o.writeInt(copper == 0 ? 0 : 1);
            if (copper != 0) {
                o.writeInt(-1);
                o.writeShort(copper);
            }
        });
    }

    /** Accepts the trade. */
    public void accept() throws IOException {
        send(NetworkEvent.EVENT_TRADE_FINALISED, o -> { });
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    /**
     * Writes one request's fields after its header, so call and send share the framing and the
     * lock.
     */
    private interface Fields {
        void write(DataOutputStream out) throws IOException;
    }

    /** A callback: its answer comes back as CALLBACK_FLAG and the key, which are read here. */
    private void call(NetworkEvent event, Fields fields) throws IOException {
        int key = nextKey++;
        synchronized (out) {
            out.writeShort(event.ordinal());
            out.writeInt(key);
            fields.write(out);
            out.flush();
        }
        // The realm answer is the one answer not read here; the drain thread, started right after,
        // takes it.
        if (event != NetworkEvent.EVENT_ENTER_REALM) {
            // Any other frame arriving first fails the constructor with an IOException.
            if (in.readShort() != NetworkEvent.CALLBACK_FLAG.ordinal() || in.readInt() != key) {
                throw new IOException("No answer to " + event);
            }
        }
    }

    /**
     * Unkeyed frame: ordinal then fields, with no answer expected.
     */
    private void send(NetworkEvent event, Fields fields) throws IOException {
        synchronized (out) {
            out.writeShort(event.ordinal());
            fields.write(out);
            out.flush();
        }
    }
}
