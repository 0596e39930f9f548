/*
 * Every caller of getInstance gets the same Otto bus, which is created once when the class loads.
 */
package com.synovel.familylocator.utils;

import com.squareup.otto.Bus;

/**
 * The one event bus of the process. It must be posted to on the main thread.
 */
public final class BusProvider {
    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }
}
