package com.braretor;

import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

/**
 * Shared constants for the BrareTor mod.
 */
public final class BrareTor {

    public static final String MODID = "braretor";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Constants only; the private constructor blocks instances.
     */
    private BrareTor() {}
}
