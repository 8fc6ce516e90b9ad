/*
 * Robolectric tests that call CommonUtils_Android's static methods against the shadowed
 * application and check what they leave behind: started intents, package and connectivity answers,
 * MediaStore inserts and bytes read from a URI. Started activities are taken one at a time from
 * the shadow application's queue through nextStarted, so each test must read them in the order the
 * code under test starts them. sharedByChooser also checks the chooser fields that every share
 * call has in common, so the share tests only need to compare the text.
 */
package de.tordato.androidlibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsAndroidTest {
    /**
     * Robolectric creates a fresh Application for each test, so the queue of started activities
     * and the installed packages never leak from one test into another.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Removes and returns the oldest started activity, or null once the queue is empty; the tests
     * use that null to prove nothing more was started.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The share intent inside the chooser that was started, after checking the chooser itself. */
    private Intent sharedByChooser() {
        // A share call that started nothing makes this null, so the test then fails with a
        // NullPointerException on the next line rather than on an assertion.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Android requires this flag when an activity is started from a non-activity context such
        // as the application.
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("subject", share.getStringExtra(Intent.EXTRA_SUBJECT));
        return share;
    }

    @Test
    @Config(qualifiers = "de-rAT")
    public void countryAndLanguageComeFromTheSystemLocale() {
        // The de-rAT qualifier sets the default locale to language de and region AT, so the
        // country comes back upper-case and the language lower-case.
        assertEquals("AT", CommonUtils_Android._getCountryCode());
        assertEquals("de", CommonUtils_Android._getLanguageCode());
    }

    @Test
    public void filterInstalledAppsKnowsOnlyInstalledPackages() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.installed";
        // Only packages registered with the shadow package manager count as installed, so any
        // other name gives false.
        shadowOf(app.getPackageManager()).installPackage(info);
        assertTrue(CommonUtils_Android._filterInstalledApps("com.example.installed"));
        assertFalse(CommonUtils_Android._filterInstalledApps("com.example.missing"));
    }

    @Test
    public void internetNeedsAConnectedActiveNetwork() {
        // Robolectric's ConnectivityManager starts with a connected active network, so the first
        // check passes without setup; removing the active network then has to give false.
        assertTrue(CommonUtils_Android._isInternetConnectionAvailable());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(CommonUtils_Android._isInternetConnectionAvailable());
    }

    @Test
    public void emailSharesTheBodyWithTheStoreLink() {
        // The ITUNES_APPURL placeholder is replaced by a store link built from the app id: Google
        // Play for _onEmail, Amazon for _onEmailAmazon. A body without the placeholder is sent
        // unchanged.
        CommonUtils_Android._onEmail("subject", "get it: ITUNES_APPURL", "app.id");
        assertEquals("get it: https://play.google.com/store/apps/details?id=app.id",
                sharedByChooser().getStringExtra(Intent.EXTRA_TEXT));
        CommonUtils_Android._onEmailAmazon("subject", "get it: ITUNES_APPURL", "app.id");
        assertEquals("get it: http://www.amazon.com/gp/mas/dl/android?p=app.id",
                sharedByChooser().getStringExtra(Intent.EXTRA_TEXT));
        CommonUtils_Android._onEmail("subject", "no link", "app.id");
        assertEquals("no link", sharedByChooser().getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Builds only the package name and activity class name, which are the fields a share target is
     * compared by in these tests.
     */
    private static ResolveInfo resolved(String packageName, String className) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = className;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        return info;
    }

    @Test
    public void facebookGoesToTheFirstFacebookActivityOnly() {
        Intent query = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // When the only handler for plain-text ACTION_SEND is not a Facebook one, nothing is
        // started, not even a chooser.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(query, resolved("com.mail", "com.mail.Send"));
        CommonUtils_Android._onFacebook("subject", "ITUNES_APPURL", "app.id");
        assertNull(nextStarted());

        // Both packages are named com.fb, so the match is made on the com.facebook activity class
        // name; of the two matches, the one registered first must win.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(query,
                resolved("com.fb", "com.facebook.Share"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(query,
                resolved("com.fb2", "com.facebook.Other"));
        CommonUtils_Android._onFacebook("subject", "ITUNES_APPURL", "app.id");
        // The share goes straight to the matching component instead of through a chooser, and
        // because the body is only the placeholder, the text is just the Play link.
        Intent share = nextStarted();
        assertEquals(new ComponentName("com.fb", "com.facebook.Share"), share.getComponent());
        assertEquals("https://play.google.com/store/apps/details?id=app.id",
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(nextStarted());
    }

    @Test
    public void savedImageGoesToMediaStoreOnce() throws Exception {
        // The directory from _getPhotoFilePath may not exist in the sandbox, so it is created
        // before a small 4x4 PNG is written there.
        File file = new File(CommonUtils_Android._getPhotoFilePath("shot.png"));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // A successful save inserts one MediaStore row named after the file and removes the source
        // file. Because that file is gone, the second call with the same name returns false.
        assertTrue(CommonUtils_Android._saveImageToCameraRoll("shot.png", "", null));
        assertFalse(file.exists());
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        assertEquals("shot.png", resolver.getInsertStatements().get(0).getContentValues()
                .getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertTrue(resolver.getDeleteStatements().isEmpty());
        assertFalse(CommonUtils_Android._saveImageToCameraRoll("shot.png", "title", "description"));
    }

    @Test
    public void playVideoStartsVideoActivityWithTheUrl() {
        // The URL is passed under the extra key _videoURL, which VideoActivityTest also uses when
        // it starts the activity directly.
        assertTrue(CommonUtils_Android._playVideoFromURL("https://example.com/v.mp4"));
        Intent intent = nextStarted();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://example.com/v.mp4", intent.getStringExtra("_videoURL"));
    }

    @Test
    public void readFromContentUriReadsEveryByte() throws Exception {
        // A fixed seed makes the 3000 bytes the same on every run, and comparing the whole array
        // catches any read that stops early.
        byte[] data = new byte[3000];
        new Random(1).nextBytes(data);
        File file = File.createTempFile("content", ".bin");
        Files.write(file.toPath(), data);
        assertArrayEquals(data, CommonUtils_Android._readFromContentUri(Uri.fromFile(file).toString()));
        // A null URI, an empty string and a file that no longer exists all give null rather than
        // throwing.
        assertNull(CommonUtils_Android._readFromContentUri(null));
        assertNull(CommonUtils_Android._readFromContentUri(""));
        file.delete();
        assertNull(CommonUtils_Android._readFromContentUri(Uri.fromFile(file).toString()));
    }
}
