/*
 * Sets up the GSY player from the intent's path and title and starts playback at once. The
 * player's shared manager is paused and resumed with the screen and releases every video when the
 * screen is destroyed, so playback does not go on once it is gone.
 */
package daltefen.gtgroup.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.sollerio.gtmccloud.R;

/**
 * Plays an archive video: "FilePath" (a local path or the url) titled "FileName".
 */
public class MediaPlayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_play);
        StandardGSYVideoPlayer player = findViewById(R.id.media_player);
        player.setUp(getIntent().getStringExtra("FilePath"), true, getIntent().getStringExtra("FileName"));
        player.startPlayLogic();
    }

    @Override
    protected void onPause() {
        GSYVideoManager.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume(false);
    }

    @Override
    protected void onDestroy() {
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
    }
}
