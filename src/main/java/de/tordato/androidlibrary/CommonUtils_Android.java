/*
 * Static helpers an embedding app calls for device and store tasks: reading the system locale,
 * checking for an installed package or a connected network, sharing text with a store link, moving
 * a saved image into the media store, starting VideoActivity, and reading a content URI into
 * bytes. Every method takes its Context from WK_Application.getAppContext(), so that object must
 * be ready before any call. The share and video methods start activities from that non-activity
 * context, which is why each intent carries FLAG_ACTIVITY_NEW_TASK.
 */
package de.tordato.androidlibrary;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

public class CommonUtils_Android extends ListActivity {

    public static String _getCountryCode() {
        WK_Application.getAppContext().getResources();
        // System locale, not the app's configuration
        Locale l = Resources.getSystem().getConfiguration().locale;
        // Returns the region part of the locale, for example "DE" for German as used in Germany,
        // or an empty string when the locale has no region.
        return l.getCountry();
    }
    
    public static String _getLanguageCode() {
        WK_Application.getAppContext().getResources();
        Locale l = Resources.getSystem().getConfiguration().locale;
        // Same locale as _getCountryCode, but the language part, for example "de".
        return l.getLanguage();
    }
    
    public static boolean _filterInstalledApps(String packageName) {
        PackageManager pm = WK_Application.getAppContext().getPackageManager();
        boolean app_installed = false;
        try {
           // Succeeds only for an installed package; an unknown name throws NameNotFoundException,
           // so reaching the next line is the installed test and the returned info is not kept.
           pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
           app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed ;
    }
    
    public static boolean _isInternetConnectionAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) WK_Application.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Null when there is no default network; a network that exists but is still connecting
        // also yields false.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }
    
    
    /**
     * Builds a plain-text send intent and opens the system chooser titled "Share". Each
     * ITUNES_APPURL token in the body is replaced by the store link, e.g. id "com.example.app"
     * gives the details URL ending in ?id=com.example.app. A null body throws before the chooser
     * opens.
     */
    public static void _onEmail(String _subject, String _bodyTxt, String _storeAppId) {
        
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.setType("text/plain");
        String appUrl = resolveGooglePlayLink(_storeAppId);

        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, _subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,_bodyTxt.replace(
                "ITUNES_APPURL", appUrl));
        try {
            Intent chooser = Intent.createChooser(emailIntent, "Share");
            // The chooser is a separate intent, so it needs its own NEW_TASK flag to start from
            // the application context.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            WK_Application.getAppContext().startActivity(chooser);

        } catch (ActivityNotFoundException e) {
            // cannot send email for some reason
        }

    }
    
    /**
     * Same flow as _onEmail; only the link differs, built by resolveAmazonLink from the same id.
     */
    public static void _onEmailAmazon(String _subject, String _bodyTxt, String _storeAppId) {
        
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.setType("text/plain");
        String appUrl = resolveAmazonLink(_storeAppId);

        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, _subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,_bodyTxt.replace(
                "ITUNES_APPURL", appUrl));
        try {
            Intent chooser = Intent.createChooser(emailIntent, "Share");
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            WK_Application.getAppContext().startActivity(chooser);

        } catch (ActivityNotFoundException e) {
            // cannot send email for some reason
        }

    }
    
    /**
     * Sends the same text straight to one app instead of a chooser: it lists every activity that
     * accepts the send intent and launches the first whose class name contains the matched
     * substring, through an explicit component. If none matches, nothing starts and the method
     * returns quietly.
     */
    public static void _onFacebook(String _subject, String _bodyTxt, String _storeAppId) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String appUrl = resolveGooglePlayLink(_storeAppId);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, _subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, _bodyTxt.replace("ITUNES_APPURL", appUrl));
        List<ResolveInfo> resInfos =
                WK_Application.getAppContext().getPackageManager().queryIntentActivities(shareIntent, 0);

        for (ResolveInfo resInfo : resInfos) {
            if (resInfo.activityInfo.name.contains("facebook")) {
               ActivityInfo activity = resInfo.activityInfo;
               ComponentName name=new ComponentName(activity.applicationInfo.packageName,
                       activity.name);
               // These changes are made only after a match, so the intent used for the query above
               // stays a plain send intent.
               shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
               shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
               shareIntent.setComponent(name);
               shareIntent.putExtra("com.facebook.platform.extra.APPLICATION_ID", "YOUR_FACEBOOK_APP_ID");
               WK_Application.getAppContext().startActivity(shareIntent);
               break;
            }
         }
    }
    
    private static String resolveGooglePlayLink(String _storeAppId) {
        final String baseURL = "https://play.google.com/store/apps/details?id="; 
        return baseURL + _storeAppId;
    }
    
    private static String resolveAmazonLink(String _storeAppId) {
        final String baseURL = "http://www.amazon.com/gp/mas/dl/android?p="; 
        return baseURL + _storeAppId;
    }
    
    /**
     * Returns false if the file is missing from the app's external files folder or the media store
     * rejects the insert, and true once the image is inserted and the file deleted.
     */
    public static boolean _saveImageToCameraRoll(String _fileName, String _titleMetaInfo, String _descriptionMetaInfo) {
        // Example: _fileName "shot.png" gives <external storage>/Android/data/<package
        // name>/files/shot.png; _getPhotoFilePath builds the same path, so callers can write the
        // file there first.
        String myImgPath = Environment.getExternalStorageDirectory() + "/Android/data/" + WK_Application.getAppContext().getPackageName()
                + "/files/" + _fileName;
        File file = new File(myImgPath);
        
        if(!file.exists()) {
            return false;
        }
        else {
            // A null or empty title falls back to the file name; a null description becomes empty,
            // while an empty one is kept.
            String myTitle = (_titleMetaInfo == null || _titleMetaInfo.isEmpty())?
                    _fileName:_titleMetaInfo;
            String myDescription = (_descriptionMetaInfo == null ? "":
                                                                    _descriptionMetaInfo);
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap tempBmp = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            Bitmap bmp = Bitmap.createBitmap(tempBmp);
            // insertImage returns the new item's URI as a string, or null on failure, which leaves
            // the source file in place.
            if (MediaStore.Images.Media.insertImage(WK_Application.getAppContext().getContentResolver(), bmp, myTitle, myDescription) == null) {
                return false;
            }
            // The source file is removed only after the copy goes to MediaStore, so a second call
            // with the same name returns false.
            file.delete();
            return true;
        }
    }
    
    public static String _getPhotoFilePath(String _fileName) {
        String myImgPath = Environment.getExternalStorageDirectory() + "/Android/data/" + WK_Application.getAppContext().getPackageName()
                + "/files/" + _fileName;
        return myImgPath;
    }
    
    /**
     * Returns true as soon as the activity is requested, without waiting for playback; the URL
     * travels under the key "_videoURL", which VideoActivity reads back.
     */
    public static boolean _playVideoFromURL(String _videoURL) {
        Intent videoIntent = new Intent(WK_Application.getAppContext(), VideoActivity.class);
        videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle data = new Bundle();
        data.putString("_videoURL", _videoURL);
        videoIntent.putExtras(data);
        WK_Application.getAppContext().startActivity(videoIntent);
        return true;
    }
    
    public static byte[] _readFromContentUri(String uriStr) {
        byte[] photodata = null;
        // Null or empty input returns null without touching the content resolver.
        if (uriStr != null && !uriStr.equals("")) {
            Uri contentUri = Uri.parse(uriStr);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                Log.d("Unity", "Reading content uri : " + uriStr);
                try (InputStream inputStream = WK_Application.getAppContext().getContentResolver().openInputStream(contentUri)) {
                    int read = 0;
                    byte[] bytes = new byte[1024];
                    // Copies in 1024-byte chunks until read returns -1; a 2500-byte source takes
                    // reads of 1024, 1024 and 452.
                    while ((read = inputStream.read(bytes)) != -1) {
                        bos.write(bytes, 0, read);
                    }
                    // photodata is set only after the whole stream is read, so any exception
                    // leaves the method returning null rather than partial bytes;
                    // try-with-resources closes the stream on both paths.
                    photodata = bos.toByteArray();
                }

            }
            catch (FileNotFoundException fnfe) {
                Log.e("Unity", "_resolveContentUri: file not found exception : " + fnfe);
            }

            catch (IOException ioe) {
                Log.e("Unity", "_resolveContentUri: IOException : " + ioe);
            }
        }
        return photodata;
    }
}
