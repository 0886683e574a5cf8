// Stand-in for the absent rewards SDK class com.obvefen.image.ColorPalette (not rebuilt): the colours
// of the SDK's receipt dialogs, as "#RRGGBB" text.
package com.obvefen.image;

import android.graphics.Color;

public class ColorPalette {

    public static String titleColor = "#212121";
    public static String messageColor = "#616161";
    public static String buttonColor = "#1E88E5";
    public static String buttonTextColor = "#FFFFFF";
    public static String backgroundColor = "#FFFFFF";

    public static int toColor(String color) {
        return Color.parseColor(color);
    }
}
