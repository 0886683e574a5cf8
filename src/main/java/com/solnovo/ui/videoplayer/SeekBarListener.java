package com.solnovo.ui.videoplayer;

import android.widget.SeekBar;

/**
 * The type Seek bar listener.
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * The Owner.
     */
    final MediaControllerView owner;

    /**
     * Instantiates a new Seek bar listener.
     *
     * @param owner the owner
     */
    SeekBarListener(MediaControllerView owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
        // Only user drags seek; programmatic setProgress calls from updateProgress are ignored.
        if (owner.player == null || !fromuser) {
            // We're not interested in programmatically generated changes to
            // the progress bar's position.
            return;
        }

        long duration = owner.player.getDuration();
        // Example: progress 250 with duration 360000 gives 90000 ms. The long math keeps the
        // product from overflowing.
        long pos = (duration * progress) / 1000L;
        owner.player.seekTo((int) pos);
        if (owner.currentTimeText != null) {
            owner.currentTimeText.setText(owner.formatTime((int) pos));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // 3600000 ms is one hour, which keeps the controls up for the whole drag.
        owner.show(3600000);

        owner.dragging = true;

        // Stops progress ticks so they do not fight the drag.
        owner.handler.removeMessages(2);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        owner.dragging = false;

        if (owner.player != null && owner.player.isPrepared()) owner.updateProgress();

        owner.updatePlayPauseButton();
        owner.show(3000);

        // Ensure that progress is properly updated in the future.
        owner.handler.sendEmptyMessage(2);
    }
}
