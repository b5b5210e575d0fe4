package cn.drabevex.easyandroid.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * A view holding an ExoPlayer: it plays any URI the player takes (http, file, "rawresource:///id"),
 * with a picture when it shows a PlayerView, or as sound only.
 */
public class VideoPlayView extends FrameLayout {
    private SimpleExoPlayer player;
    private PlayerView playerView;

    public VideoPlayView(Context context) {
        super(context);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows a picture.
     */
    public void initPlayer(int repeatMode, boolean useController) {
        initPlayer(repeatMode, useController, false);
    }

    /**
     * @param repeatMode   a Player.REPEAT_MODE_* value (0 off, 1 one, 2 all)
     * @param audioOnly    true: no picture, the view shows nothing
     */
    public void initPlayer(int repeatMode, boolean useController, boolean audioOnly) {
        player = new SimpleExoPlayer.Builder(getContext()).build();
        player.setRepeatMode(repeatMode);
        // With audioOnly, playerView stays null, so onStart and onStop do nothing.
        if (!audioOnly) {
            playerView = new PlayerView(getContext());
            playerView.setUseController(useController);
            playerView.setPlayer(player);
            addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void prepare(String uri) {
        prepare(uri, false);
    }

    /**
     * Needs initPlayer first. The player is null before it and after onDestroy.
     */
    public void prepare(String uri, boolean playWhenReady) {
        player.setMediaItem(MediaItem.fromUri(uri));
        player.setPlayWhenReady(playWhenReady);
        player.prepare();
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /**
     * Paired with onStop: the PlayerView is resumed on start and paused on stop.
     */
    public void onStart() {
        if (playerView != null) {
            playerView.onResume();
        }
    }

    /**
     * Plays on only while the view is on screen.
     */
    public void onResume() {
        // isShown is false while this view or any ancestor is hidden or detached, so a hidden view
        // stays silent.
        if (player != null && isShown()) {
            player.play();
        }
    }

    public void onPause() {
        if (player != null) {
            player.pause();
        }
    }

    public void onStop() {
        if (playerView != null) {
            playerView.onPause();
        }
    }

    public void onDestroy() {
        if (player != null) {
            player.release();
            // Cleared so the null checks turn later lifecycle calls into no-ops. getPlayer then
            // returns null.
            player = null;
        }
    }
}
