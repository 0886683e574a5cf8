// Stand-in for the absent list-dialog library interface com.d.a.r: told when the dialog is dismissed.
package com.d.a;

public interface r {
    void a(a_2 dialog);
}
