// Stand-in for the absent list-dialog library class com.d.a.a_2: a sheet at the bottom of the screen
// on android.app.Dialog holding a header layout, a list of the adapter's rows and a footer layout.
// Written from its callers (ShareDialog, ResolutionChooser and their listeners).
package com.d.a;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

public class a_2 extends Dialog {

    private View header;
    private View footer;
    private final boolean expanded;
    private final int contentHeight;

    private a_2(final Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.expanded = builder.expanded;
        this.contentHeight = builder.contentHeight;

        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LayoutInflater inflater = LayoutInflater.from(builder.context);

        // Header and footer sit outside the list, so list positions are adapter positions.
        if (builder.headerLayout != 0) {
            header = inflater.inflate(builder.headerLayout, root, false);
            root.addView(header);
        }
        ListView list = new ListView(builder.context);
        list.setAdapter(builder.adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (builder.clickListener != null) {
                    builder.clickListener.a(a_2.this, builder.adapter.getItem(position), view, position);
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (builder.footerLayout != 0) {
            footer = inflater.inflate(builder.footerLayout, root, false);
            root.addView(footer);
        }
        setContentView(root);
        setCancelable(builder.cancelable);

        if (builder.showListener != null) {
            setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    builder.showListener.a(a_2.this);
                }
            });
        }
        if (builder.dismissListener != null) {
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    builder.dismissListener.a(a_2.this);
                }
            });
        }
        if (builder.cancelListener != null) {
            setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    builder.cancelListener.a(a_2.this);
                }
            });
        }
    }

    public static Builder a(Context context) {
        return new Builder(context);
    }

    /**
     * Shows the sheet across the bottom of the screen: at the content height when expanded, else at
     * half the screen's height.
     */
    public void a() {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        int height = expanded ? contentHeight
                : getContext().getResources().getDisplayMetrics().heightPixels / 2;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        show();
    }

    public void c() {
        dismiss();
    }

    public View d() {
        return header;
    }

    public View e() {
        return footer;
    }

    public static class Builder {
        final Context context;
        BaseAdapter adapter;
        w clickListener;
        u cancelListener;
        s showListener;
        r dismissListener;
        int headerLayout;
        int footerLayout;
        boolean cancelable = true;
        boolean expanded;
        int contentHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        Builder(Context context) {
            this.context = context;
        }

        public Builder a(BaseAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder a(w listener) {
            this.clickListener = listener;
            return this;
        }

        public Builder a(u listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder a(s listener) {
            this.showListener = listener;
            return this;
        }

        public Builder a(r listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder b(int headerLayout) {
            this.headerLayout = headerLayout;
            return this;
        }

        public Builder a(int footerLayout) {
            this.footerLayout = footerLayout;
            return this;
        }

        public Builder b(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder a(boolean expanded) {
            this.expanded = expanded;
            return this;
        }

        public Builder c(int contentHeight) {
            this.contentHeight = contentHeight;
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }
}
