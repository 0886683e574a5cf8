package com.solnovo.items;

public class Region {

    public String name;
    public String image;

    /**
     * Both values are stored as given, with no null check.
     */
    public Region(String name, String image) {
        this.name = name;
        this.image = image;
    }
}
