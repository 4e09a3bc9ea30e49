package com.allatro.host;

import com.allatro.stub.server.ApiServer;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import rx.plugins.RxJavaHooks;

/**
 * The host's part of the app's settings: before each test's Application is created, a fresh API server
 * stand-in starts on a free local port, and the settings the app reads (app.api.base_url, app.oss.endpoint)
 * point at it. Registered in META-INF/services next to ARouterFreshStart.
 *
 * <p>The last test's requests end first. Robolectric resets the loopers after the plugins run and before it
 * creates the next Application, so what they post to the main thread is dropped with that reset: as on a
 * phone, where each start is a new process, no answer of one test reaches the next (its setup or its screens).
 */
public class ApiServerFreshStart implements TestEnvironmentLifecyclePlugin {

    /**
     * Replaced on every restart. It is static so that tests and helpers reach the current server.
     */
    private static ApiServer server;
    /** Rx actions running now. A request runs as one, on an io thread, from its call until its answer is posted. */
    private static final AtomicInteger RUNNING = new AtomicInteger();

    static {
        // Installed once when the class loads. Every scheduled Rx action is counted in RUNNING
        // from start to end, even when it throws.
        RxJavaHooks.setOnScheduleAction(action -> () -> {
            RUNNING.incrementAndGet();
            try {
                action.call();
            } finally {
                RUNNING.decrementAndGet();
            }
        });
    }

    /** The server of the running test. */
    public static ApiServer server() {
        return server;
    }

    /** The start command's server: the same, filled from a seed file. */
    public static ApiServer restart(String seedPath) throws IOException {
        // The old server stops first, so its open requests fail instead of answering into the next
        // test.
        if (server != null) {
            server.stop();
        }
        // Port 0 lets the system pick a free port, and url() reports it.
        server = ApiServer.start(0, seedPath);
        // The app reads these when its Application starts, so they must be set before that
        // happens.
        System.setProperty("app.api.base_url", server.url());
        System.setProperty("app.oss.endpoint", server.url());
        return server;
    }

    @Override
    public void onSetupApplicationState() {
        try {
            restart(null);   // a request the old server still had now ends too, with an error
            // Waits at most 10 s, in real time, for the last test's Rx actions to end, then
            // carries on regardless.
            long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
            while (RUNNING.get() > 0 && System.nanoTime() < end) {
                Thread.sleep(10);
            }
        } catch (IOException e) {
            throw new IllegalStateException("API server stand-in did not start", e);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set. The wait simply ends early.
            Thread.currentThread().interrupt();
        }
    }
}
