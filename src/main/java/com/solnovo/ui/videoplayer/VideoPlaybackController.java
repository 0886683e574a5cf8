package com.solnovo.ui.videoplayer;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.solnovo.R;
import com.solnovo.ui.activities.VideoBGActivity;
import com.solnovo.ui.layouts.UnavailableVideoDialog;
import com.solnovo.utils.Logger;

/**
 * The type Video playback controller.
 */
public class VideoPlaybackController implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, PlayerControl {

	/**
	 * The Media player.
	 */
	MediaPlayer mediaPlayer;
	/**
	 * The Controller.
	 */
	MediaControllerView controllerView;
	/**
	 * The Activity.
	 */
	VideoBGActivity activity;
	/**
	 * Read by isFullScreen and flipped only by enterFullScreen and exitFullScreen.
	 */
	boolean fullscreen = false;
	/**
	 * Surface height taken on the first full-screen entry; 0 means not yet taken. exitFullScreen
	 * restores this height.
	 */
	int normalSurfaceHeight = 0;
 	/**
	 * The Saved position.
	 */
	int savedPosition = 0;
	Handler handler = new Handler();
	/**
	 * The offset onPrepared seeks to. It is 0 for the first load, and switchVideo sets it so a new
	 * source resumes at the old position.
	 */
	int seekPosition = 0;
	/**
	 * The Surface view.
	 */
	SurfaceView surfaceView;
	/**
	 * The Prepared.
	 */
	boolean prepared = false;
	/**
	 * The Loading view.
	 */
	View loadingView = null;

	/**
	 * Instantiates a new Video playback controller.
	 *
	 * @param activity    the activity
	 * @param surfaceViewId the id of the surface view
	 * @param loadingView the loading view
	 */
	public VideoPlaybackController(VideoBGActivity activity, int surfaceViewId, View loadingView) {


		this.activity = activity;
		// surfaceViewId is the id of a SurfaceView in the activity layout; the cast fails for any
		// other view type.
		surfaceView = activity.findViewById(surfaceViewId);
		this.loadingView = loadingView;
		surfaceView.setOnTouchListener(new SurfaceTouchListener(this));
		// The player gets its display only in surfaceCreated, so video has no surface until then.
		surfaceView.getHolder().addCallback(this);

		controllerView = new MediaControllerView(activity);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
		mediaPlayer.setOnErrorListener(new PlaybackErrorListener(this));


	}

	/**
	 * Switch video.
	 *
	 * @param videoURL the video url
	 */
	public void switchVideo(String videoURL) {
				// save the current position.
		seekPosition = mediaPlayer.getCurrentPosition();

		// Cleared before the reset so isPlaying and restorePosition treat the player as not ready
		// until onPrepared runs again.
		prepared = false;

		// reset the player.
		mediaPlayer.reset();

		// load the new video.
		loadVideo(videoURL);


	}

	/**
	 * Load video.
	 *
	 * @param videoUrl the video url
	 */
	public void loadVideo(String videoUrl) {
		// Parse and setDataSource errors are logged; the loading view goes and the unavailable
		// dialog shows. prepared stays false.
		try {
			Uri video = Uri.parse(videoUrl);
			mediaPlayer.setDataSource(activity, video);
			// Returns immediately; onPrepared completes the load later.
			mediaPlayer.prepareAsync();
		} catch (Exception ex) {

			Logger.logInfo("Problem loading video url " + ex.getMessage());
			loadingView.setVisibility(View.GONE);
			UnavailableVideoDialog.display(activity);


		}
	}

	/**
	 * Save position.
	 */
	public void savePosition() {
		// Pairs with restorePosition, which does nothing until the player is prepared.
		savedPosition = mediaPlayer.getCurrentPosition();
		if (mediaPlayer.isPlaying()) mediaPlayer.pause();
	}

	/**
	 * Restore position.
	 */
	public void restorePosition() {
		if (prepared) {
			mediaPlayer.seekTo(savedPosition);
			mediaPlayer.start();
		}
	}

	/**
	 *
	 * PlayerControl implementation
	 *
	 */
	@Override
	public void seekTo(int pos) {
		mediaPlayer.seekTo(pos);
	}

	@Override
	public void start() {


		mediaPlayer.start();
	}


	@Override
	public void pause() {
		mediaPlayer.pause();
	}

	@Override
	public int getDuration() {
		return mediaPlayer.getDuration();
	}

	@Override
	public int getCurrentPosition() {
		return mediaPlayer.getCurrentPosition();
	}

	@Override
	public boolean isPlaying() {
		// The prepared guard makes this report false while switchVideo is reloading.
		return mediaPlayer.isPlaying() && prepared;
	}

	/**
	 * Is prepared boolean.
	 *
	 * @return the boolean
	 */
	@Override
	public boolean isPrepared() {
		return prepared;
	}

	@Override
	public int getBufferPercentage() {
		// this is not currently supported.
		return 0;
	}

	@Override
	public boolean canPause() {
		// always true for video playback.
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		// always true for video playback.
		return true;
	}

	@Override
	public boolean isFullScreen() {
		return fullscreen;
	}

	@Override
	public void toggleFullScreen() {

		if (!fullscreen) {
			// Orientation is forced first, then the layout changes; OrientationResetTask returns
			// the activity to sensor orientation 3 s later.
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			enterFullScreen();
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			exitFullScreen();
		}

		// return to sensor orientation after
		// waiting for 3 seconds.
		handler.postDelayed(new OrientationResetTask(this), 3000);

		// update the controller button display.
		controllerView.updateFullscreenButton();
	}

	public void enterFullScreen() {

		// hide notification bar.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		// get the default height of the surface
		// view (if it hasn't been affected yet);
		if (normalSurfaceHeight == 0) {
			// getMeasuredHeight is 0 if the view has not been measured yet, so the capture is
			// retried on the next entry.
			normalSurfaceHeight = surfaceView.getMeasuredHeight();
		}

		// resize the surface view.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
		surfaceView.setLayoutParams(params);
		activity.findViewById(R.id.videocontainer).setLayoutParams(params);
		fullscreen = true;

		activity.findViewById(R.id.actionbar).setVisibility(View.GONE);
		activity.findViewById(R.id.bottommenu).setVisibility(View.GONE);
		activity.findViewById(R.id.content).setVisibility(View.GONE);
		// postlayout is touched only while the comments tab, which shows it, is selected.
		if(activity.commentsSelected)
		{
			activity.findViewById(R.id.postlayout).setVisibility(View.GONE);
		}

	}

	public void exitFullScreen() {

		// show notification bar.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Logger.logInfo("Height Video " + normalSurfaceHeight + " DP Height 200 Video ");

		// resize the surface view.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, normalSurfaceHeight);
		surfaceView.setLayoutParams(params);
		activity.findViewById(R.id.videocontainer).setLayoutParams(params);
		fullscreen = false;

		activity.findViewById(R.id.bottommenu).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.content).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.actionbar).setVisibility(View.VISIBLE);
		if(activity.commentsSelected)
		{
			activity.findViewById(R.id.postlayout).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * On playback stopped.
	 */
	public void onPlaybackStopped() {


	}

	/**
	 * Release player.
	 */
	public void releasePlayer() {
		// After release this player cannot be reused.
		prepared = false;
		mediaPlayer.stop();
		mediaPlayer.release();
	}

	/**
	 *
	 *  OnPreparedListener implementation
	 *
	 */

	@Override
	public void onPrepared(MediaPlayer player) {
		// The controls are anchored only here, so they cannot appear before the video is ready.
		loadingView.setVisibility(View.GONE);
		controllerView.setMediaPlayer(this);

		controllerView.setAnchorView((FrameLayout) activity.findViewById(R.id.controllerAnchor));

		prepared = true;

		// Seeks to seekPosition, which is 0 on the first load, so a fresh video starts at the
		// beginning.
		mediaPlayer.seekTo(seekPosition);


		mediaPlayer.start();

	}

	/**
	 *
	 * SurfaceHolder.Callback implementation
	 *
	 */

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		mediaPlayer.setDisplay(surfaceHolder);

	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

	}



	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

	}



}
