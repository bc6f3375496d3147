/*
 * Resolves a theme name into the layout and drawable resource ids that the screens use, so
 * activities and button listeners read one object instead of switching on the name themselves. The
 * constructor matches the name against ColorTheme keys, with paired themes sharing one resource
 * set, and any unmatched name falls back to the default set. The no-arg constructor builds that
 * default set directly. applyTheme then paints an activity's header and two of its buttons, while
 * listeners such as ViewBackTouchListener read the normal and pressed button fields to swap images
 * during a press.
 */
package com.teldedex.android.memopad;

import android.app.Activity;
import android.view.View;

public class ThemeSettings {

	/**
	 * Kept exactly as passed in, even when it matches no theme, so getThemeName may return a name
	 * whose resources are the defaults.
	 */
	private final String themeName;
	/**
	 * Layout ids for the main list, view, edit, widget and search screens of the active theme.
	 */
	public int mainLayout;
	public int viewLayout;
	public int editLayout;
	public int widgetLayout;
	public int searchLayout;
	public int headerBackground;
	public int createButton;
	/**
	 * Each button has a normal and a pressed drawable: touch listeners set the pressed one and
	 * click listeners put the normal one back.
	 */
	public int createButtonPressed;
	public int backButton;
	public int backButtonPressed;
	public int completeButton;
	public int completeButtonPressed;
	public int searchButton;
	public int searchButtonPressed;
	/**
	 * Boxed so it can be null; AQUA_WHITE, PINK_WHITE, GREEN_BLACK and every theme handled by the
	 * default branch have no preview.
	 */
	public Integer previewImage;

	/**
	 * Each key is tested by exact, case-sensitive match, so for example a name of Aqua with a
	 * capital letter falls through to the default resources.
	 */
	public ThemeSettings(String themeName) {
		this.themeName = themeName;
		// toString gives each constant's key, so the name is compared against keys such as aqua. A
		// null name matches nothing, because equals(null) is false, and ends in the default
		// branch.
		if (ColorTheme.AQUA.toString().equals(this.themeName) || ColorTheme.AQUA_WHITE.toString().equals(this.themeName)) {
			mainLayout = R.layout.main_aqua;
			viewLayout = R.layout.view_aqua;
			editLayout = R.layout.edit_aqua;
			searchLayout = R.layout.search_aqua;
			widgetLayout = R.layout.widget_main_aqua;
			headerBackground = R.drawable.bg_aqua_header;
			createButton = R.drawable.header_button_aqua;
			createButtonPressed = R.drawable.header_button_aqua_onclick;
			backButton = R.drawable.header_back_button_aqua;
			backButtonPressed = R.drawable.header_back_button_aqua_onclick;
			completeButton = R.drawable.header_complete_button_aqua;
			completeButtonPressed = R.drawable.header_complete_button_aqua_onclick;
			searchButton = R.drawable.search_button_aqua;
			searchButtonPressed = R.drawable.search_button_aqua_onclick;
			// The literal equals AQUA_WHITE's key, so aquawhite shares every aqua resource and
			// differs only in having no preview.
			if ("aquawhite".equals(this.themeName)) {
				this.previewImage = null;
			} else {
			    this.previewImage = R.drawable.aqua;
			}
		} else if (ColorTheme.PINK.toString().equals(this.themeName) || ColorTheme.PINK_WHITE.toString().equals(this.themeName)) {
			// Pink and pinkwhite share this branch in the same way as aqua and aquawhite above.
			mainLayout = R.layout.main_pink;
			viewLayout = R.layout.view_pink;
			editLayout = R.layout.edit_pink;
			searchLayout = R.layout.search_pink;
			widgetLayout = R.layout.widget_main_pink;
			headerBackground = R.drawable.bg_pink_header;
			createButton = R.drawable.header_button_pink;
			createButtonPressed = R.drawable.header_button_pink_onclick;
			backButton = R.drawable.header_back_button_pink;
			backButtonPressed = R.drawable.header_back_button_pink_onclick;
			completeButton = R.drawable.header_complete_button_pink;
			completeButtonPressed = R.drawable.header_complete_button_pink_onclick;
			searchButton = R.drawable.search_button_pink;
			searchButtonPressed = R.drawable.search_button_pink_onclick;
			// Likewise, pinkwhite takes all the pink resources but no preview image.
			if ("pinkwhite".equals(this.themeName)) {
				this.previewImage = null;
			} else {
			    this.previewImage = R.drawable.pink;
			}
		} else if (ColorTheme.MONOTONE.toString().equals(this.themeName)) {
			// MONOTONE has a single key and always sets its preview image.
			mainLayout = R.layout.main_monotone;
			viewLayout = R.layout.view_monotone;
			editLayout = R.layout.edit_monotone;
			searchLayout = R.layout.search_monotone;
			widgetLayout = R.layout.widget_main_monotone;
			headerBackground = R.drawable.bg_monotone_header;
			createButton = R.drawable.header_button_monotone;
			createButtonPressed = R.drawable.header_button_monotone_onclick;
			backButton = R.drawable.header_back_button_monotone;
			backButtonPressed = R.drawable.header_back_button_monotone_onclick;
			completeButton = R.drawable.header_complete_button_monotone;
			completeButtonPressed = R.drawable.header_complete_button_monotone_onclick;
			searchButton = R.drawable.search_button_monotone;
			searchButtonPressed = R.drawable.search_button_monotone_onclick;
			previewImage = R.drawable.monotone;
		} else if (ColorTheme.LIGHT_GRAY.toString().equals(this.themeName)) {
			mainLayout = R.layout.main_lightgray;
			viewLayout = R.layout.view_lightgray;
			editLayout = R.layout.edit_lightgray;
			searchLayout = R.layout.search_lightgray;
			widgetLayout = R.layout.widget_main_lightgray;
			headerBackground = R.drawable.bg_lightgray_header;
			createButton = R.drawable.header_button_lightgray;
			createButtonPressed = R.drawable.header_button_lightgray_onclick;
			backButton = R.drawable.header_back_button_lightgray;
			backButtonPressed = R.drawable.header_back_button_lightgray_onclick;
			completeButton = R.drawable.header_complete_button_lightgray;
			completeButtonPressed = R.drawable.header_complete_button_lightgray_onclick;
			searchButton = R.drawable.search_button_lightgray;
			searchButtonPressed = R.drawable.search_button_lightgray_onclick;
			previewImage = R.drawable.lightgray;
		} else if (ColorTheme.GREEN_BLACK.toString().equals(this.themeName)) {
			// GREEN_BLACK uses the terminal resource set, whose names do not follow its key.
			mainLayout = R.layout.main_terminal;
			viewLayout = R.layout.view_terminal;
			editLayout = R.layout.edit_terminal;
			searchLayout = R.layout.search_terminal;
			widgetLayout = R.layout.widget_main_terminal;
			headerBackground = R.drawable.bg_terminal_header;
			createButton = R.drawable.header_button_terminal;
			createButtonPressed = R.drawable.header_button_terminal_onclick;
			backButton = R.drawable.header_back_button_terminal;
			backButtonPressed = R.drawable.header_back_button_terminal_onclick;
			completeButton = R.drawable.header_complete_button_terminal;
			completeButtonPressed = R.drawable.header_complete_button_terminal_onclick;
			searchButton = R.drawable.search_button_terminal;
			searchButtonPressed = R.drawable.search_button_terminal_onclick;
			// Unlike the other single themes, green-black has no preview.
			this.previewImage = null;
		} else if (ColorTheme.PALE_ORANGE.toString().equals(this.themeName)) {
			mainLayout = R.layout.main_paleorange;
			viewLayout = R.layout.view_paleorange;
			editLayout = R.layout.edit_paleorange;
			searchLayout = R.layout.search_paleorange;
			widgetLayout = R.layout.widget_main_paleorange;
			headerBackground = R.drawable.bg_paleorange_header;
			createButton = R.drawable.header_button_paleorange;
			createButtonPressed = R.drawable.header_button_paleorange_onclick;
			backButton = R.drawable.header_back_button_paleorange;
			backButtonPressed = R.drawable.header_back_button_paleorange_onclick;
			completeButton = R.drawable.header_complete_button_paleorange;
			completeButtonPressed = R.drawable.header_complete_button_paleorange_onclick;
			searchButton = R.drawable.search_button_paleorange;
			searchButtonPressed = R.drawable.search_button_paleorange_onclick;
			previewImage = R.drawable.paleorange;
		} else if (ColorTheme.EMERALD.toString().equals(this.themeName)) {
			mainLayout = R.layout.main_emerald;
			viewLayout = R.layout.view_emerald;
			editLayout = R.layout.edit_emerald;
			searchLayout = R.layout.search_emerald;
			widgetLayout = R.layout.widget_main_emerald;
			headerBackground = R.drawable.bg_emerald_header;
			createButton = R.drawable.header_button_emerald;
			createButtonPressed = R.drawable.header_button_emerald_onclick;
			backButton = R.drawable.header_back_button_emerald;
			backButtonPressed = R.drawable.header_back_button_emerald_onclick;
			completeButton = R.drawable.header_complete_button_emerald;
			completeButtonPressed = R.drawable.header_complete_button_emerald_onclick;
			searchButton = R.drawable.search_button_emerald;
			searchButtonPressed = R.drawable.search_button_emerald_onclick;
			previewImage = R.drawable.emerald;
		} else {
			mainLayout = R.layout.main;
			viewLayout = R.layout.view;
			editLayout = R.layout.edit;
			searchLayout = R.layout.search;
			widgetLayout = R.layout.widget_main;
			headerBackground = R.drawable.bg_default_header;
			createButton = R.drawable.header_button;
			createButtonPressed = R.drawable.header_button_onclick;
			backButton = R.drawable.header_back_button;
			backButtonPressed = R.drawable.header_back_button_onclick;
			completeButton = R.drawable.header_complete_button;
			completeButtonPressed = R.drawable.header_complete_button_onclick;
			searchButton = R.drawable.search_button;
			searchButtonPressed = R.drawable.search_button_onclick;
			previewImage = null;
		}
	}

	/**
	 * Builds the same resource set as the constructor's default branch, but takes its name from
	 * the first entry of the first row of TextWriterProvider.COLOR_SCHEMES rather than from a
	 * caller.
	 */
	public ThemeSettings() {

		// default values
		this.themeName = TextWriterProvider.COLOR_SCHEMES[0][0];
		mainLayout = R.layout.main;
		viewLayout = R.layout.view;
		editLayout = R.layout.edit;
		widgetLayout = R.layout.widget_main;
		searchLayout = R.layout.search;
		headerBackground = R.drawable.bg_default_header;
		createButton = R.drawable.header_button;
		createButtonPressed = R.drawable.header_button_onclick;
		backButton = R.drawable.header_back_button;
		backButtonPressed = R.drawable.header_back_button_onclick;
		completeButton = R.drawable.header_complete_button;
		completeButtonPressed = R.drawable.header_complete_button_onclick;
		searchButton = R.drawable.search_button;
		searchButtonPressed = R.drawable.search_button_onclick;
		previewImage = null;
	}

	public String getThemeName() {
		return this.themeName;
	}

	// Apply theme to its owner activity.
	public void applyTheme(Activity ownerActivity) {
		if (ownerActivity != null) {
			View title_layer_bg = ownerActivity.findViewById(R.id.header_bar);
			title_layer_bg.setBackgroundResource(this.headerBackground);

			View search_text_button = ownerActivity.findViewById(R.id.search_text_button);
			search_text_button.setBackgroundResource(this.searchButton);

			View create_text_button = ownerActivity.findViewById(R.id.create_text_button);
			create_text_button.setBackgroundResource(this.createButton);
		}
	}
}
