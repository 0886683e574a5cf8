package com.solnovo.ui.layouts;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.solnovo.R;

public class SignInDialog extends com.flyco.dialog.c.c.a_2 {


    private Button signInButton = null;

    /**
     * Here contentView is the inflated signin_popup view and must contain signin and close. The
     * on-screen anchor goes to c() in display instead.
     */
    public SignInDialog(Context context, View contentView) {
        super(context, contentView);

        signInButton = contentView.findViewById(R.id.signin);
        signInButton.setOnClickListener(new SignInButtonListener(this, context));

        contentView.findViewById(R.id.close).setOnClickListener(new SignInCloseListener(this));
    }


    public static void display(Context context, View anchor) {
        View view = View.inflate(context, R.layout.signin_popup, null);


        SignInDialog popup = new SignInDialog(context, view);
        popup.c(anchor)
                .a(new com.flyco.a.b.b())
                .b(new com.flyco.a.d.b())
                .b(false)
                .b(context.getResources().getColor(android.R.color.transparent))
                .show();
    }
}
