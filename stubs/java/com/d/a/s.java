// Stand-in for the absent list-dialog library interface com.d.a.s: told when the dialog is shown.
package com.d.a;

public interface s {
    void a(a_2 dialog);
}
