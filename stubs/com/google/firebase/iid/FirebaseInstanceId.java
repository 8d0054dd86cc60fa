// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase Instance ID), which is not
// served for this build. The token is made on the device: a random UUID, kept in the app's
// SharedPreferences so it stays the same across runs.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.app.Application;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String PREFS = "firebase_instance_id";
    private static final String TOKEN_KEY = "token";
    private static FirebaseInstanceId instance;

    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        if (token != null) {
            return token;
        }
        Application app = ActivityThread.currentApplication();
        SharedPreferences prefs = app != null ? app.getSharedPreferences(PREFS, 0) : null;
        token = prefs != null ? prefs.getString(TOKEN_KEY, null) : null;
        if (token == null) {
            token = UUID.randomUUID().toString();
            if (prefs != null) {
                prefs.edit().putString(TOKEN_KEY, token).apply();
            }
        }
        return token;
    }
}
