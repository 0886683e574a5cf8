/*
 * Shows a share sheet for one video, with the title, channel name and thumbnail in its header and
 * a grid of share targets below. ShareOptionsListener maps a grid position either to shareTo or to
 * copying getShareUrl. shareTo sends the title and link as text, optionally with a saved copy of
 * the shown thumbnail, to a package chosen by prefix or to the system chooser.
 */
package com.solnovo.ui.layouts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.squareup.picasso.Picasso;
import com.solnovo.R;
import com.solnovo.items.Video;
import com.solnovo.ui.pickers.ShareGridAdapter;
import com.solnovo.utils.ImageSharer;

import java.util.List;

public class ShareDialog {

    Video video = null;

    Context context = null;


    public ShareDialog(Context context, Video video) {
        this.context = context;
        this.video = video;
    }


    final void shareTo(String packagePrefix, ImageView thumbnailView) {

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, video.getTitle() + "\n" + getShareUrl());
        shareIntent.setType("text/plain");


        if (thumbnailView != null) {
            Uri imageUri = ImageSharer.saveShareImage(thumbnailView);

            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setType("image/*");

        }

        // If packagePrefix is null or no package matches, no package is set and the system resolves
        // the intent. If several packages match, the last one wins.
        if (packagePrefix != null) {
            // The match runs against the activities that can handle this exact intent, so the
            // image type changes which packages are found.
            List<ResolveInfo> resInfo = context.getPackageManager()
                    .queryIntentActivities(shareIntent, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    // Package names are lower-cased before the comparison but the prefix is not,
                    // so the prefix must be lower case.
                    if (info.activityInfo.packageName.toLowerCase().startsWith(packagePrefix)) {
                        shareIntent.setPackage(info.activityInfo.packageName);
                    }
                }
            }
        }

        context.startActivity(shareIntent);
    }


    final String getShareUrl() {
        // The value of getVideoURL is used as the id query parameter of the link.
        String id = video.getVideoURL();

        String shareText = "http://videoshare.example/video.php?id=" + id;
        return shareText;
    }

    public void open() {

        final Context context = this.context;
        final Video video = this.video;

        final DialogPlus dialog = DialogPlus.newDialog(this.context)
                .setAdapter(new ShareGridAdapter(this.context, false))
                .setOnItemClickListener(new ShareOptionsListener(this, context, video))
                .setOnCancelListener(new ShareCancelListener(this))
                .setOnBackPressListener(new ShareBackPressListener(this))
                .setOnDismissListener(new ShareDismissListener(this))
                .setHeader(R.layout.header)
                .setFooter(R.layout.footer)
                .setExpanded(false)
                .setCancelable(true)
                .setContentHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                .create();


        // The footer and header views are wired here, between create() and show().
        View view = dialog.getFooterView();
        View close = view.findViewById(R.id.footer_close_button);
        close.setOnClickListener(new ShareCloseListener(this, dialog));


        TextView title = dialog.getHeaderView().findViewById(R.id.titleId);
        TextView channel = dialog.getHeaderView().findViewById(R.id.descId);

        title.setText(this.video.getTitle());
        channel.setText(this.video.getChannelName());


        // This header image is the view ShareOptionsListener later passes to shareTo. The
        // placeholder shows while loading and on error.
        Picasso.with(this.context)
                .load(this.video.getThumbnailURL())
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder).into((ImageView) dialog.getHeaderView().findViewById(R.id.videoImageId));

        dialog.show();
    }
}
