/*
 * Starts a single WelnoliaClientHarness before a subclass's first test and closes it after its
 * last, calling reset before every test; the static field is how each test and helper reaches it.
 */
package com.welnolia.mirage.client;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * What every welnolia client test class starts from: one client and stand-in for the class,
 * back at the main menu with the connection closed before each test.
 */
public abstract class WelnoliaClientTest {

    protected static WelnoliaClientHarness client;

    @BeforeClass
    public static void startClient() throws Exception {
        client = WelnoliaClientHarness.start();
    }

    @AfterClass
    public static void closeClient() throws Exception {
        // Null when start threw, so there is nothing to close.
        if (client != null) {
            client.close();
        }
    }

    @Before
    public void setUp() throws Exception {
        client.reset();
    }
}
