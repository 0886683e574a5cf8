// Stand-in for the absent rewards SDK class com.obvefen.image.Settings (not rebuilt): the SDK's
// settings; holds whether the message feature is on.
package com.obvefen.image;

public class Settings {

    private static Settings instance;

    public boolean messagesEnabled = true;

    public static Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }

    public boolean isMessagesEnabled() {
        return messagesEnabled;
    }
}
