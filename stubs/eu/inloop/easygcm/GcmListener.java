package eu.inloop.easygcm;

import android.os.Bundle;

/**
 * Stand-in for the easygcm push library (GCM is a server that commands devices and cannot be had
 * here): implemented by the Application, it gets pushed messages and new registration tokens.
 */
public interface GcmListener {
    void onMessage(String from, Bundle data);

    void sendRegistrationIdToBackend(String token);
}
