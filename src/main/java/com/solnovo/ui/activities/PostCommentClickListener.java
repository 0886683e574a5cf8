/*
 * Posts the text typed in the video activity's post field, either as a new comment on the video or
 * as a reply to the comment whose id is in replyToId. Empty text is ignored, and without a
 * signed-in account the sign-in dialog appears and the text stays in place. After starting a task
 * it hides the keyboard, clears the field and the reply state, and shows the post progress
 * indicator.
 */
package com.solnovo.ui.activities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.solnovo.R;
import com.solnovo.ui.layouts.SignInDialog;
import com.solnovo.utils.AccountPreferences;
import com.solnovo.utils.network.PostCommentReplyTask;
import com.solnovo.utils.network.PostCommentTask;

class PostCommentClickListener implements View.OnClickListener {
    final VideoBGActivity videoActivity;

    PostCommentClickListener(VideoBGActivity videoActivity) {
        this.videoActivity = videoActivity;
    }

    @Override
    public void onClick(View v) {
        String str = ((EditText) this.videoActivity.findViewById(R.id.posttext)).getText().toString();
        if (str.length() > 0) {
            if (AccountPreferences.getInstance().isAccount()) {
                // no comment to reply to: post a new top-level comment
                if (this.videoActivity.replyToId.length() == 0) {
                    // A new comment is sent with the text, video URL and channel id, in that
                    // order.
                    new PostCommentTask(this.videoActivity).execute(new String[]{str, this.videoActivity.video.getVideoURL(), this.videoActivity.videoDetails.getChannelId()});
                } else {
                    new PostCommentReplyTask(this.videoActivity).execute(new String[]{str, this.videoActivity.replyToId});
                }
                ((InputMethodManager) this.videoActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                ((EditText) this.videoActivity.findViewById(R.id.posttext)).setText("");
                // replyToId is reset to empty, so the next post is a top-level comment unless a
                // reply is chosen again.
                this.videoActivity.replyToId = "";
                this.videoActivity.replyView.setVisibility(View.GONE);
                this.videoActivity.findViewById(R.id.postprogress).setVisibility(View.VISIBLE);
                return;
            }
            SignInDialog.display(this.videoActivity, v);
        }
    }
}
