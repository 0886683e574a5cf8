// Stand-in for the absent list-dialog library interface com.d.a.w: told which list item was tapped,
// with the adapter's item and its adapter position (header not counted).
package com.d.a;

import android.view.View;

public interface w {
    void a(a_2 dialog, Object item, View view, int position);
}
