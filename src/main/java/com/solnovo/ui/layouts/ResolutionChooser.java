/*
 * Offers the video's resolutions in a dialog and lets ResolutionSelectListener switch the player
 * to the one picked. The highlighted index starts at the ordinal of the Wi-Fi quality preference
 * and steps down past empty entries.
 */
package com.solnovo.ui.layouts;

import android.content.Context;

import com.orhanobut.dialogplus.DialogPlus;
import com.solnovo.R;
import com.solnovo.ui.adapters.ResolutionAdapter;
import com.solnovo.ui.videoplayer.VideoPlaybackController;
import com.solnovo.utils.AccountPreferences;

import java.util.ArrayList;

public class ResolutionChooser {

    private Context context;
    ResolutionAdapter adapter;
    VideoPlaybackController player;

    ArrayList<String> resolutions;

    /**
     * Static, so it is shared by every chooser and overwritten by each constructor.
     */
    private static int selectedIndex = 0;
    private static boolean firstLoad = true;


    public ResolutionChooser(Context context, VideoPlaybackController player, ArrayList<String> resolutions) {
        this.context = context;
        this.player = player;

        this.resolutions = resolutions;

        selectedIndex = AccountPreferences.getInstance().getWifiQuality().ordinal();

        // Example: with ordinal 3 and entries 3 and 2 empty, index 1 is selected. Index 0 is kept
        // even if it is empty. The ordinal must be below resolutions.size().
        while (resolutions.get(selectedIndex).length() == 0 && selectedIndex > 0) {
            selectedIndex--;
        }

        adapter = new ResolutionAdapter(context, selectedIndex);

    }


    public void showDialog() {

        DialogPlus.newDialog(context).setAdapter(adapter).setHeader(R.layout.resolution_header).setOnItemClickListener(new ResolutionSelectListener(this)
        ).create().show();

    }


}
