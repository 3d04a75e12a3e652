package com.evdevel.gdx.core;

public class Constant {
	public static final int SCREEN_WIDTH = 960;
	public static final int SCREEN_HEIGHT = 540;
	/** Drawable of the loading indicator; empty for the plain one. */
	public static final String LOADING = "loading";
}
