/*
 * Builds the no-internet popup. a() inflates the unavailablevideo_popup layout, puts the
 * no-internet string into its message and keeps the OK button. b() then attaches OkClickListener,
 * which dismisses the popup and later finishes the activity. b() depends on a() having run, since
 * okButton is null until then.
 */
package com.solnovo.ui.layouts;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solnovo.R;

public class NoInternetDialog extends com.flyco.dialog.c.a_2 {

    private Button okButton = null;
    /**
     * Kept for FinishActivityTask, which casts it to Activity and finishes it.
     */
    Context context;


    public NoInternetDialog(Context context) {
        super(context);
        this.context = context;
    }


    public static void display(Context context) {


        NoInternetDialog dialog = new NoInternetDialog(context);
        dialog.a(new com.flyco.a.b.b()).b(new com.flyco.a.d.a_2())
                .b(false)
                .show();

    }

    @Override
    public View a() {
        a(0.85f);
        a(new com.flyco.a.a.a_2());

        View contentView = View.inflate(context, R.layout.unavailablevideo_popup, null);
        TextView message = contentView.findViewById(R.id.message);
        // Replaces the layout's message text, because this layout is shared with
        // UnavailableVideoDialog.
        message.setText(context.getResources().getString(R.string.nointernet));

        okButton = contentView.findViewById(R.id.ok);

        return contentView;
    }

    @Override
    public void b() {

        okButton.setOnClickListener(new OkClickListener(this));
    }
}
