/*
 * Starts VideoActivity with a URL extra and checks three things: playback begins on that URL with
 * a media controller attached; completion or Back finishes the activity and sends one message to
 * Unity; and the only options item switches to full screen while the video keeps playing. Unity
 * messages are read from the log under the tag Unity.
 */
package de.tordato.androidlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    private VideoActivity activity;
    private VideoView video;

    @Before
    public void start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("_videoURL", "https://example.com/v.mp4");
        // setup() drives the activity through create, start and resume, so playback and the
        // options menu already exist when the tests run.
        activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        video = activity.findViewById(R.id.video_view);
    }

    private void assertMusicTurnedOn() {
        assertTrue(activity.isFinishing());
        // Exactly one message is expected: game object GameMusic, method turnOnMusic and an empty
        // argument, which leaves a trailing space after the join.
        assertEquals(List.of("GameMusic turnOnMusic "), MainActivityTest.logs("Unity"));
    }

    @Test
    public void playsTheGivenUrl() {
        assertEquals("https://example.com/v.mp4", shadowOf(video).getVideoURIString());
        // VideoView has no getter for its controller, so the private field is read through
        // reflection.
        assertTrue(ReflectionHelpers.getField(video, "mMediaController") instanceof MediaController);
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void completionFinishesAndTurnsOnMusic() {
        // Calls the listener that VideoActivity registered and passes a null MediaPlayer, so that
        // listener must not use its argument.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertMusicTurnedOn();
    }

    @Test
    public void backFinishesAndTurnsOnMusic() {
        activity.onBackPressed();
        assertMusicTurnedOn();
    }

    @Test
    public void fullScreenHidesTheTitleBarAndKeepsPlaying() {
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertEquals(1, menu.size());
        assertEquals("FullScreen", menu.getItem(0).getTitle().toString());
        // Menu.FIRST is the id of the FullScreen item, and true means the activity handled the
        // click.
        assertTrue(shadowOf(activity).clickMenuItem(Menu.FIRST));
        assertFalse(activity.getActionBar().isShowing());
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertFalse(activity.isFinishing());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertTrue(shadowOf(activity).clickMenuItem(Menu.FIRST + 1));
    }
}
