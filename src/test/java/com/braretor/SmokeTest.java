package com.braretor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SmokeTest extends HostTest {
    @Test
    void createsAWorld() throws Exception {
        start();
        assertTrue(run("/cw create mines FLAT 42 false").contains("Created world mines"));
    }
}
