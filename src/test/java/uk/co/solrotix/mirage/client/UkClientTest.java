/*
 * Base class for the uk client tests: before each test it takes the one shared harness and makes a
 * new account address, and after each test it resets the harness so the next test starts from the
 * main menu with no connection.
 */
package uk.co.solrotix.mirage.client;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;

/**
 * What every uk client test class against the stand-in starts from: the one client, a fresh
 * account address for each test, and back at the main menu with the connection closed after it.
 */
public abstract class UkClientTest {

    /**
     * Static, so the count keeps rising across every test class in one run, and no address is
     * handed out twice; accounts made on the shared server never clash.
     */
    private static final AtomicInteger ACCOUNTS = new AtomicInteger();

    protected UkClientHarness client;
    protected String email;

    @Before
    public void setUp() throws Exception {
        client = UkClientHarness.get();
        email = "player" + ACCOUNTS.incrementAndGet() + "@uk.example";
    }

    @After
    public void tearDown() throws Exception {
        client.reset();
    }
}
