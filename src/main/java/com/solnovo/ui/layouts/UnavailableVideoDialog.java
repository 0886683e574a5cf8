/*
 * Shows the unavailablevideo_popup layout with its own message text. a() inflates the layout and
 * keeps the OK button, and b() attaches UnavailableOkListener, which dismisses the popup and later
 * finishes the activity. b() depends on a() having run, since okButton is null until then.
 */
package com.solnovo.ui.layouts;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.solnovo.R;

public class UnavailableVideoDialog extends com.flyco.dialog.c.a_2 {

    private Button okButton = null;
    /**
     * Read by UnavailableFinishTask, which casts it to Activity and finishes it.
     */
    Context context;

    public UnavailableVideoDialog(Context context) {
        super(context);
        this.context = context;
    }


    public static void display(Context context) {


        UnavailableVideoDialog dialog = new UnavailableVideoDialog(context);
        dialog.a(new com.flyco.a.b.b()).b(new com.flyco.a.d.a_2())
                .b(false)
                .show();

    }

    @Override
    public View a() {
        a(0.85f);
        a(new com.flyco.a.a.a_2());

        View contentView = View.inflate(context, R.layout.unavailablevideo_popup, null);
        okButton = contentView.findViewById(R.id.ok);

        return contentView;
    }

    @Override
    public void b() {

        okButton.setOnClickListener(new UnavailableOkListener(this));
    }
}
