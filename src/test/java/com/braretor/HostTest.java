package com.braretor;

import host.ExampleServer;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** Runs the mod through the example server's host part, in a fresh run folder per test. */
public abstract class HostTest {

    @TempDir
    protected Path dir;
    protected ExampleServer host;

    /** Starts (or, after {@link #stop()}, restarts) the server in this test's run folder. */
    protected ExampleServer start() throws Exception {
        // Each call builds a new server on the same folder, so a restart reads what the last run
        // saved.
        host = new ExampleServer(dir);
        return host;
    }

    protected void stop() throws Exception {
        // Does nothing when no server runs, so a test may stop before the after-each hook.
        if (host != null) host.stop();
        host = null;
    }

    protected String run(String line) {
        return host.run(line);
    }

    protected Path world() {
        return dir.resolve("world");
    }

    @AfterEach
    void stopServer() throws Exception {
        stop();
    }
}
