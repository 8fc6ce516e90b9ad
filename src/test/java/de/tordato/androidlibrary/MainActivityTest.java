/*
 * Launches MainActivity under a German-Austrian locale with Tiny Airport installed, then checks
 * through log entries and the started intent that its startup queried the utility methods and
 * opened a share chooser. The logs helper is shared with VideoActivityTest.
 */
package de.tordato.androidlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rAT")
public class MainActivityTest {

    /**
     * Returns the message text of every entry logged under the tag, in logging order.
     */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void startLogsTheDeviceAndOpensTheShareChooser() {
        // The later checks depend on Robolectric building the app from WK_Application, which
        // supplies the static context.
        assertTrue(RuntimeEnvironment.getApplication() instanceof WK_Application);
        PackageInfo airport = new PackageInfo();
        airport.packageName = "de.tordato.tinyairport";
        // The package name must match exactly for the Tiny Airport check to log yes.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(airport);

        Activity activity = Robolectric.setupActivity(MainActivity.class);

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
        // Country and language go under the same tag, country first, with values taken from the
        // de-rAT qualifier.
        assertEquals(List.of("AT", "de"), logs("Common country"));
        assertEquals(List.of("yes"), logs("Tiny Airport installed"));
        assertEquals(List.of("yes"), logs("_isInternetConnectionAvailable"));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("prova1", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
