package eu.inloop.easygcm;

import android.os.Bundle;

/**
 * Stand-in for the easygcm push library (GCM is a server that commands devices and cannot be had
 * here): implemented by the Application, it gets pushed messages and new registration tokens.
 */
public interface GcmListener {
    void a(String from, Bundle data);

    void a(String token);
}
