/*
 * Immutable outcome of one device sync for bus subscribers; ServerSyncService posts it with a null
 * message on success.
 */
package com.synovel.familylocator.events;

/**
 * Outcome of a server sync, posted on the bus on the main thread. message says what went wrong
 * when success is false.
 */
public class ServerStatusEvent {
    public final boolean success;
    public final String message;

    public ServerStatusEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
