/*
 * Lists the background themes, each pairing a lowercase key with a hex color string. The key,
 * returned by toString, is what ThemeSettings compares stored theme names against.
 */
package com.teldedex.android.memopad;

/**
 * Background color-schemes supported.
 */
public enum ColorTheme {
    STANDARD("standard","#FFFF99"),
    MONOTONE("monotone","#000000"),
    WHITE_PAPER("whitepaper","#FFFFFF"),
    GREEN_BLACK("greenblack","#000000"),
    PINK("pink","#FED7FE"),
    PINK_WHITE("pinkwhite","#FFFFFF"),
   EMERALD("emerald","#44FFE1"),
   PALE_ORANGE("paleorange","#FBEDBB"),
   AQUA("aqua","#10A3AF"),
   AQUA_WHITE("aquawhite","#FFFFFF"),
   LIGHT_GRAY("lightgray","#ECE9D8");

    private final String name;
    /**
     * STANDARD's color string matches the default backgroundColor config value.
     */
    private final String color;

    private ColorTheme(String name, String color) {
        this.name = name;
        this.color = color;
    }

    public String getColor() {
        return color;
    }

	@Override
	public String toString() {
		return name;
	}
}
