/*
 * Reports pulls past either end of a list. After the normal vertical scroll, it compares the
 * requested distance with the distance actually scrolled, and the sign of the leftover shows which
 * end was hit. Only one report is made until resetOverscroll is called, which both shown fragments
 * do when new results arrive.
 */
package com.solnovo.ui.layouts;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solnovo.callbacks.OverscrollListener;
import com.solnovo.utils.Logger;

public class OverscrollLayoutManager extends LinearLayoutManager {


    private OverscrollListener listener = null;

    /**
     * A latch set on the first report. It blocks further reports until resetOverscroll is called.
     */
    private boolean overscrolled = false;

    public OverscrollLayoutManager(Context context) {
        super(context);
    }


    public void resetOverscroll() {
        overscrolled = false;
    }

    public void setListener(OverscrollListener listener) {
        this.listener = listener;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler,
                                  RecyclerView.State state) {

        int scrolled = super.scrollVerticallyBy(dy, recycler, state);

        if (listener != null && !overscrolled) {

            // A positive dy scrolls down. Example: dy 30 with only 10 scrolled leaves 20, a bottom
            // report. dy -50 with 0 scrolled leaves -50, a top report. dy -15 with 0 scrolled
            // leaves -15 and reports nothing, because the top needs more than 20.
            int overscroll = dy - scrolled;

            Logger.logInfo("Overscroll " + overscroll);

            if (overscroll > 0) {
                Logger.logInfo("Overscroll " + "bottom");

                overscrolled = true;

                listener.onBottomOverscroll();

            } else if (overscroll < -20) {
                overscrolled = true;
                listener.onTopOverscroll();

                Logger.logInfo("Overscroll " + "top");
            }

        }
        return scrolled;
    }
}
