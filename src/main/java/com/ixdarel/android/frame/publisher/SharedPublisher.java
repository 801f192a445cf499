/*
 * Reads and writes typed values in one private SharedPreferences file named shared_publisher
 * through a lazily created singleton. The Context is static and is set separately by initialize,
 * which must run before any put or get, because every call opens the file through it.
 */
package com.ixdarel.android.frame.publisher;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取
 */
public class SharedPublisher {
    private static SharedPublisher instance;
    private static Context context;

    public static synchronized SharedPublisher getInstance() {
        if (instance == null) {
            instance = new SharedPublisher();
        }
        return instance;
    }

    /** 由BaseSubscriberActivity传入应用Context */
    public static void initialize(Context appContext) {
        context = appContext;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("shared_publisher", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        // Missing keys read back as "", 0 or false, so a stored default value cannot be told apart
        // from an absent key.
        return prefs().getString(key, "");
    }

    public int getInteger(String key) {
        return prefs().getInt(key, 0);
    }

    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }
}
