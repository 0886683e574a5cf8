// Stand-in for the absent rewards SDK's session states com.obvefen.api.m (not rebuilt).
package com.obvefen.api;

public enum m {
    STARTED_ONLINE
}
