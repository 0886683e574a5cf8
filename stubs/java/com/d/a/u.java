// Stand-in for the absent list-dialog library interface com.d.a.u: told when the dialog is cancelled
// (back key or a touch outside).
package com.d.a;

public interface u {
    void a(a_2 dialog);
}
