package com.solnovo.ui.videoplayer;

/**
 * Player operations the controller view drives; positions and durations are in milliseconds.
 * isPrepared gates every progress refresh.
 */
public interface PlayerControl {

    /**
     * Is prepared boolean.
     *
     * @return the boolean
     */
    boolean isPrepared();


    /**
     * Can pause boolean.
     *
     * @return the boolean
     */
    boolean canPause();

    /**
     * Can seek backward boolean.
     *
     * @return the boolean
     */
    boolean canSeekBackward();

    /**
     * Gets buffer percentage.
     *
     * @return the buffer percentage
     */
    int getBufferPercentage();


    void seekTo(int position);

    void start();

    void pause();

    int getDuration();

    int getCurrentPosition();

    boolean isPlaying();


    // returns true is player in full screen.
    boolean isFullScreen();

    // toggle full screen.
    void toggleFullScreen();


}
