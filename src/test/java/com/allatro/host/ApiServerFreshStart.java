package com.allatro.host;

import com.allatro.stub.server.ApiServer;

import java.io.IOException;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The host's part of the app's settings: before each test's Application is created, a fresh API server
 * stand-in starts on a free local port, and the settings the app reads (app.api.base_url, app.oss.endpoint)
 * point at it. Registered in META-INF/services next to ARouterFreshStart.
 */
public class ApiServerFreshStart implements TestEnvironmentLifecyclePlugin {

    private static ApiServer server;

    /** The server of the running test. */
    public static ApiServer server() {
        return server;
    }

    /** The start command's server: the same, filled from a seed file. */
    public static ApiServer restart(String seedPath) throws IOException {
        if (server != null) {
            server.stop();
        }
        server = ApiServer.start(0, seedPath);
        System.setProperty("app.api.base_url", server.url());
        System.setProperty("app.oss.endpoint", server.url());
        return server;
    }

    @Override
    public void onSetupApplicationState() {
        try {
            restart(null);
        } catch (IOException e) {
            throw new IllegalStateException("API server stand-in did not start", e);
        }
    }
}
