/*
 * Plays the URL passed in the launching intent in the layout's VideoView with a media controller,
 * and finishes when playback ends. Whether the video ends or the user backs out, UnitySendMessage
 * invokes turnOnMusic on the GameMusic object so the game's music resumes. A menu item switches to
 * full screen.
 */
package de.tordato.androidlibrary;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.unity3d.player.UnityPlayer;

public class VideoActivity extends Activity {
    private VideoView vv;
    private String videoURL;
    private static final int FULL_SCREEN_ID = Menu.FIRST;
    
    @Override
    public void onCreate(Bundle savedInst)
    {
        super.onCreate(savedInst);
        setContentView(R.layout.video_activity);
        
        //Get the args 
        Bundle extras = getIntent().getExtras();
        // The key must match the one _playVideoFromURL puts in the bundle.
        videoURL = extras.getString("_videoURL");
        Uri videoURI = Uri.parse(videoURL);
        
        vv = findViewById(R.id.video_view);
        vv.setVideoURI(videoURI);
        vv.setMediaController(new MediaController(VideoActivity.this));
        vv.requestFocus();
        vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
                // Both exit paths, completion here and the back press below, send this same
                // message.
                UnityPlayer.UnitySendMessage("GameMusic", "turnOnMusic", "");
            }
        });
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        
        // Starting here rather than in onCreate begins playback once the screen is visible, and
        // again after each return to the activity.
        vv.start();   
        
    }
    
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UnityPlayer.UnitySendMessage("GameMusic", "turnOnMusic", "");
    }
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(Menu.NONE, FULL_SCREEN_ID, Menu.NONE, "FullScreen");
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
        case FULL_SCREEN_ID:
            enterFullScreen();
            break;
        }

        // Returns true for every item, including ones this switch does not handle.
        return true;
    }

    private void enterFullScreen() {
        // Hides the action bar and sets the window's full-screen flag; nothing in this class
        // restores either.
        getActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    
}
