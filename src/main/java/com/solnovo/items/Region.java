/*
 * Pairs a region's display name with its code, stored as public mutable fields.
 */
package com.solnovo.items;

public class Region {

    public String name;
    public String code;

    public Region(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
