// Stand-in for the absent rewards SDK's screen types com.obvefen.api.k (not rebuilt).
package com.obvefen.api;

public enum k {
    PORTAL
}
