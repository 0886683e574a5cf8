/*
 * A FrameLayout overlay of playback controls, added at the bottom of an anchor ViewGroup while
 * shown and removed when hidden. setAnchorView must run before show can attach anything: it
 * inflates media_controller and binds the widgets. setMediaPlayer supplies the PlayerControl that
 * every action goes through. Timing lives in ControllerHandler: show posts message 2 to start the
 * per-second progress refresh and schedules message 1 to hide after the timeout, and hide stops
 * the refresh. The listener classes read and write the package-private fields player, dragging,
 * showing, currentTimeText and handler.
 */
package com.solnovo.ui.videoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solnovo.R;
import com.solnovo.utils.Logger;

import java.util.Formatter;
import java.util.Locale;

public class MediaControllerView extends FrameLayout {

    /**
     * The Player.
     */
    PlayerControl player;
    /**
     * The current time text.
     */
    TextView currentTimeText;
    /**
     * The buffer behind the formatter.
     */
    StringBuilder formatBuilder;
    Formatter formatter;
    /**
     * dragging is true while the user holds the seek bar thumb, which blocks updateProgress and
     * keeps toggleVisibility from hiding; showing tracks whether this view is currently added to
     * anchor.
     */
    boolean dragging, showing;
    /**
     * Created during construction, before any widgets exist; its messages reach this view only
     * through a weak reference.
     */
    Handler handler = new ControllerHandler(this);
    private boolean compact;
    private Context context;
    private ViewGroup anchor;
    private View rootView;
    private ProgressBar seekBar;
    private ImageView pauseButton, fullscreenButton, shareButton, resolutionButton, rewindButton;
    private TextView totalTimeText;
    private boolean extendedControls;

    /**
     * The one-argument form turns extended controls on, so the resolution and rewind buttons are
     * visible.
     */
    public MediaControllerView(Context context) {
        this(context, true);
        Logger.logWarning("VideoControllerView");
    }

    /**
     * Builds no child views; the controls are inflated only when setAnchorView is called.
     */
    public MediaControllerView(Context context, boolean extendedControls) {
        super(context);

        this.context = context;
        this.extendedControls = extendedControls;
        Logger.logWarning("VideoControllerView");
    }

    /**
     * Each control is optional in the layout: a missing id leaves its field null, and every later
     * use checks for null. Click listeners go on the surrounding layout views rather than on the
     * icons.
     */
    private void bindViews(View root) {


        pauseButton = root.findViewById(R.id.pause);
        if (pauseButton != null) {
            pauseButton.requestFocus();
            root.findViewById(R.id.pauselayout).setOnClickListener(pauseClickListener);
        }

        fullscreenButton = root.findViewById(R.id.fullscreen);
        if (fullscreenButton != null) {
            fullscreenButton.requestFocus();
            root.findViewById(R.id.fullscreenlayout).setOnClickListener(fullscreenClickListener);
        }

        shareButton = root.findViewById(R.id.share);
        if (shareButton != null) {
            shareButton.requestFocus();
            root.findViewById(R.id.sharelayout).setOnClickListener(shareClickListener);
        }


        resolutionButton = root.findViewById(R.id.resolutionSettings);
        if (resolutionButton != null) {

            root.findViewById(R.id.resolutionlayout).setOnClickListener(resolutionClickListener);
            if (!compact) {
                // When extendedControls is false the button is GONE, so it takes no space in the
                // bar.
                resolutionButton.setVisibility(extendedControls ? View.VISIBLE : View.GONE);
            }
        }

        rewindButton = root.findViewById(R.id.smallRewind);
        if (rewindButton != null) {

            root.findViewById(R.id.rewindlayout).setOnClickListener(rewindClickListener);
            if (!compact) {
                rewindButton.setVisibility(extendedControls ? View.VISIBLE : View.GONE);
            }
        }

        seekBar = (SeekBar) root.findViewById(R.id.mediacontroller_progress);
        if (seekBar != null) {
            if (seekBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar) seekBar;
                seeker.setOnSeekBarChangeListener(seekListener);
            }
            // A max of 1000 makes progress per-mille of the duration, the scale used by
            // updateProgress and SeekBarListener.
            seekBar.setMax(1000);
        }

        totalTimeText = root.findViewById(R.id.time);
        currentTimeText = root.findViewById(R.id.time_current);
        formatBuilder = new StringBuilder();
        // formatter writes into formatBuilder, so formatTime has to clear the builder before each
        // use.
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

    /**
     * Format time string.
     *
     * @param timeMs the time ms
     * @return the string
     */
    final String formatTime(int timeMs) {
        // Integer division truncates to whole seconds: 3,725,000 ms is 3725 s, giving 1 hour, 2
        // minutes, 5 seconds and "1:02:05"; 65,000 ms has no hours and gives "01:05".
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // Without this reset, the formatter would append each new time after the previous one in
        // the shared builder.
        formatBuilder.setLength(0);

        return hours > 0 ?
                formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() :
                formatter.format("%02d:%02d", minutes, seconds).toString();

    }

    /**
     * setEnabled applies its enabled state first, then this turns pause and rewind off again when
     * the player reports it cannot pause or seek back.
     */
    private void updateButtonStates() {

        if (player != null) {

            try {
                // check if the button is on.
                if (pauseButton != null && !player.canPause()) {
                    // turn off the button.
                    pauseButton.setEnabled(false);

                }

                // check if the button is on.
                if (rewindButton != null && !player.canSeekBackward()) {
                    // turn off the button.
                    rewindButton.setEnabled(false);

                }
            } catch (IncompatibleClassChangeError ex) {
                // ignore it here.
            }

        }

    }

    /**
     * Returns the playback position in ms, or 0 when there is no player, while dragging, or when
     * the player throws IllegalStateException. ControllerHandler uses the returned value to time
     * the next refresh.
     */
    final int updateProgress() {
        if (player == null || dragging) {
            return 0;
        }

        int position = 0;


        try {
            position = player.getCurrentPosition();
            int duration = player.getDuration();

            if (seekBar != null) {
                // An unknown or zero duration leaves the thumb where it is and avoids division by
                // zero. With position 30,000 and duration 120,000, progress is 1000 * 30000 /
                // 120000 = 250. The long math matters: at 50 minutes, 1000 * 3,000,000 exceeds the
                // int range.
                if (duration > 0) {
                    // use long to avoid overflow
                    long pos = 1000L * position / duration;
                    seekBar.setProgress((int) pos);
                }
                int percent = player.getBufferPercentage();
                // The 0 to 100 buffer percentage is scaled to the 0 to 1000 bar range, so 40%
                // becomes 400.
                seekBar.setSecondaryProgress(percent * 10);
            }

            if (totalTimeText != null) {
                totalTimeText.setText(formatTime(duration));
            }

            if (currentTimeText != null) {
                currentTimeText.setText(formatTime(position));
            }
        } catch (IllegalStateException ex) {
            // catch any invalid state exception
            // and discard it.
            position = 0;
        }

        return position;
    }

    /**
     * Toggle pause.
     */
    final void togglePlayPause() {
        if (player == null) {
            return;
        }
        // Starts or pauses depending on the current state, then swaps the icon to match.
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
        updatePlayPauseButton();
    }

    /**
     * Toggle full screen.
     */
    final void toggleFullScreen() {
        if (player == null) {
            return;
        }

        // change the motion of the player.
        player.toggleFullScreen();


    }

    /**
     * Create the view that holds the widgets that control playback.
     * Derived classes can override this to create their own.
     *
     * @return The controller view.
     */
    protected View makeControllerView() {

        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent; setAnchorView supplies the layout params when it adds the
        // result.
        rootView = factory.inflate(R.layout.media_controller, null);

        bindViews(rootView);

        return rootView;
    }

    /**
     * Show.
     *
     * @param timeout the timeout
     */
    public void show(int timeout) {

        // Attaching only when hidden and anchored keeps the view from being added twice. The icon
        // refresh and timers below still run on every call, so repeated calls extend the timeout.
        if (!showing && anchor != null) {

            updateProgress();
            if (pauseButton != null) {
                pauseButton.requestFocus();
            }

            // disable buttons according to availability.
            updateButtonStates();

            // Full width, its own height, pinned to the bottom of the anchor.
            LayoutParams frameParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
            );

            anchor.addView(this, frameParams);

            showing = true;
        }
        updatePlayPauseButton();
        updateFullscreenButton();

        // Kicks off the per-second progress loop in ControllerHandler.
        handler.sendEmptyMessage(2);
        Message message = handler.obtainMessage(1);
        // The hide message is obtained before the queue is cleared, and removeMessages only
        // removes messages already queued, so this new message survives. It is then sent with the
        // fresh timeout: show(3000) hides three seconds after the last call. A timeout of 0 leaves
        // the controller up until hide is called.
        handler.removeMessages(1);
        if (timeout != 0) {
            handler.sendMessageDelayed(message, timeout);
        }
    }

    /**
     * Toggle visibility.
     */
    public void toggleVisibility() {
        // While dragging, a toggle re-shows the controller rather than hiding it.
        if (isShowing() && !dragging) {
            hide();
        } else {
            show(3000);
        }
    }

    /**
     * Is showing boolean.
     *
     * @return the boolean
     */
    public boolean isShowing() {
        return showing;
    }

    /**
     * Hide.
     */
    public void hide() {
        // With no anchor nothing was ever added, so there is nothing to remove.
        if (anchor == null) {
            return;
        }

        try {
            anchor.removeView(this);
            handler.removeMessages(2);
        } catch (IllegalArgumentException ex) {
            // showing is still cleared below; even if message 2 stays queued, ControllerHandler
            // stops rescheduling because showing is false.
            Logger.logError("already removed");
        }
        showing = false;

    }




    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With no player attached, every key is consumed and nothing else happens.
        if (player == null) {
            return true;
        }

        int keyCode = event.getKeyCode();
        // Only the first down press acts; repeats and up events are still consumed but do nothing.
        final boolean uniqueDown = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
                keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
                keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                togglePlayPause();
                show(3000);
                if (pauseButton != null) {
                    pauseButton.requestFocus();
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (uniqueDown && !player.isPlaying()) {
                player.start();
                updatePlayPauseButton();
                show(3000);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (uniqueDown && player.isPlaying()) {
                player.pause();
                updatePlayPauseButton();
                show(3000);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            // Volume keys skip the re-show and go straight to default dispatch.
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            // Back and Menu hide the controller and are consumed, so they do not reach other
            // handlers through this view.
            if (uniqueDown) {
                hide();
            }
            return true;
        }

        // Any other key keeps the controls visible for three more seconds before normal dispatch.
        show(3000);
        return super.dispatchKeyEvent(event);

    }

    /**
     * Update play pause button.
     */
    public void updatePlayPauseButton() {
        // rootView is set only after inflation, so this does nothing until setAnchorView has run.
        if (rootView == null || pauseButton == null || player == null) {
            return;
        }
        if (player.isPlaying()) {
            pauseButton.setImageResource(R.drawable.pausebtn);
        } else {
            pauseButton.setImageResource(R.drawable.playbtn);
        }
    }

    /**
     * Update full screen button.
     */
    public void updateFullscreenButton() {
        if (rootView == null || fullscreenButton == null || player == null) {
            return;
        }
        if (player.isFullScreen()) {
            fullscreenButton.setImageResource(R.drawable.zoomout);
        } else {
            fullscreenButton.setImageResource(R.drawable.zoomin);
        }
    }

    /**
     * Listeners
     */

    private View.OnClickListener pauseClickListener = new PauseClickListener(this);
    /**
     * These listeners are created during construction, before any bindViews call, so bindViews
     * never attaches a null listener.
     */
    private View.OnClickListener fullscreenClickListener = new FullscreenClickListener(this);
    private View.OnClickListener shareClickListener = new ShareClickListener(this);
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBarListener(this);
    private View.OnClickListener resolutionClickListener = new ResolutionClickListener(this);
    private View.OnClickListener rewindClickListener = new RewindClickListener(this);

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // When the view comes from XML, rootView is still null and nothing is bound here; binding
        // then waits for setAnchorView.
        if (rootView != null) {
            bindViews(rootView);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Any touch on the overlay keeps it up for three more seconds; returning false leaves the
        // event unconsumed.
        show(3000);

        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show(3000);
        return false;
    }

    /**
     * Sets anchor view.
     *
     * @param view the view
     */
    public void setAnchorView(ViewGroup view) {
        // The controller is not attached to the anchor here; show does that. Calling this again
        // discards the old controls and inflates and binds a new set.
        anchor = view;

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        );
        removeAllViews();
        View v = makeControllerView();
        addView(v, frameParams);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (pauseButton != null) {
            pauseButton.setEnabled(enabled);
        }
        if (rewindButton != null) {
            rewindButton.setEnabled(enabled);
        }
        if (resolutionButton != null) {
            resolutionButton.setEnabled(enabled);
        }
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
        // Runs after the loop above so that unsupported buttons end up disabled even when enabled
        // is true.
        updateButtonStates();
        super.setEnabled(enabled);
    }


    /**
     * Sets media player.
     *
     * @param player the player
     */
    public void setMediaPlayer(PlayerControl player) {
        // Refreshes both icons right away; progress updates begin only when show is called.
        this.player = player;
        updatePlayPauseButton();
        updateFullscreenButton();
    }


}
