/*
 * Demo screen that logs the system country and language, whether one package is installed and
 * whether a network is connected, then opens the share chooser.
 */
package de.tordato.androidlibrary;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class MainActivity extends Activity {

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        Log.v("Common country", CommonUtils_Android._getCountryCode());
        Log.v("Common country", CommonUtils_Android._getLanguageCode());
        Log.v("Tiny Airport installed", CommonUtils_Android._filterInstalledApps("de.tordato.tinyairport") ? "yes" : "no");
        Log.v("_isInternetConnectionAvailable", CommonUtils_Android._isInternetConnectionAvailable() ? "yes" : "no");
        // Test strings; the body holds no ITUNES_APPURL token, so no link is inserted.
        CommonUtils_Android._onEmail("prova", "prova1", "prova2");
    }
}
