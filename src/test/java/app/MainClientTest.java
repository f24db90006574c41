/*
 * Gives each test the shared harness and a fresh account address, and resets the client after
 * every test.
 */
package app;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;

/**
 * What every main client test class against the stand-in starts from: the one client, a fresh
 * account address for each test, and back at the main menu with the connection closed after it.
 */
public abstract class MainClientTest {

    /**
     * The counter is static, so the addresses stay unique across all test classes in the run.
     */
    private static final AtomicInteger ACCOUNTS = new AtomicInteger();

    protected MainClientHarness client;
    protected String email;

    @Before
    public void setUp() throws Exception {
        client = MainClientHarness.get();
        email = "hero" + ACCOUNTS.incrementAndGet() + "@main.example";
    }

    @After
    public void tearDown() throws Exception {
        client.reset();
    }
}
