/*
 * Maps the tapped share-grid position to an action, then dismisses the sheet. Positions 0 and 2
 * share to a package prefix with the header thumbnail attached, and 1 shares to a prefix as text
 * only. Position 3 copies the link to the clipboard with a toast, and 4 passes a null prefix so
 * the system resolves the app. Any other position only dismisses.
 */
package com.solnovo.ui.layouts;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.solnovo.R;
import com.solnovo.items.Video;

class ShareOptionsListener implements OnItemClickListener {
    final ShareDialog shareDialog;
    final Context context;
    final Video video;

    ShareOptionsListener(ShareDialog shareDialog, Context context, Video video) {
        this.shareDialog = shareDialog;
        this.context = context;
        this.video = video;
    }

    @Override
    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
        if (position == 0) {
            // The header image filled by Picasso in ShareDialog.open, which shareTo saves and
            // attaches.
            ImageView im = dialog.getHeaderView().findViewById(R.id.videoImageId);
            shareDialog.shareTo("com.twitter", im);
        } else if (position == 1) {
            shareDialog.shareTo("com.facebook", null);
        } else if (position == 2) {
            ImageView im = dialog.getHeaderView().findViewById(R.id.videoImageId);
            shareDialog.shareTo("com.whatsapp", im);
        } else if (position == 3) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is the video title and the clip text is the share link.
            ClipData clip = ClipData.newPlainText(video.getTitle(), shareDialog.getShareUrl());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, context.getResources().getString(R.string.clipboard), Toast.LENGTH_LONG).show();
        } else if (position == 4) {
            shareDialog.shareTo(null, null);
        }

        dialog.dismiss();
    }
}
