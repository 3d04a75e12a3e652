package com.badlogic.gdx.backends.android;

/** Stand-in for the Android backend's configuration: the one field the game sets. */
public class AndroidApplicationConfiguration {
	public boolean useGL20;
}
