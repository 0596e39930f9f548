/*
 * Robolectric runner that every AppTest uses. Robolectric constructs one per test class, so the
 * static baseUrl and the class lock ensure that only the first construction starts the backend and
 * sets the base-URL system property, and later ones reuse both.
 */
package com.synovel.familylocator;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import backend.BackendServer;

/**
 * Robolectric runner that first starts the backend replacement on loopback, once per JVM, and
 * points the app's base-URL setting at it, so every Application the tests boot talks to it.
 */
public class AppTestRunner extends RobolectricTestRunner {
    private static String baseUrl;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        synchronized (AppTestRunner.class) {
            if (baseUrl == null) {
                try {
                    // Passing port 0 lets the server choose a free port, which is then read back
                    // from the server's address.
                    baseUrl = "http://127.0.0.1:" + BackendServer.start(0).getAddress().getPort();
                } catch (IOException e) {
                    throw new InitializationError(e);
                }
                System.setProperty(AppController.RestClient.BASE_URL_SETTING, baseUrl);
            }
        }
    }
}
