/*
 * Stores the application context in a static field during onCreate and hands it out through
 * getAppContext, which returns null until the platform has run onCreate.
 */
package de.tordato.androidlibrary;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application. It keeps the application context so that CommonUtils_Android's static
 * methods, which Unity calls, can reach it.
 */
public class WK_Application extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }
}
