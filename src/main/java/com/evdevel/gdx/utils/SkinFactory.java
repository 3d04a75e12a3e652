/*
 * Holds one lazily made Skin that every widget in the game shares. The constructor registers
 * label, window, text field, slider and button styles, pulling each image through getDrawable.
 * getDrawable loads images/NAME.png into the skin as a Texture the first time a name is asked for,
 * then lets the skin return it as the requested type. getMusic caches music the same way, keyed by
 * file name.
 */
package com.evdevel.gdx.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider.SliderStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * The game's skin: its styles, drawables loaded from images/NAME.png and music from music/NAME, each
 * once. A pressed button shows its drawable greyed.
 */
public class SkinFactory {
	private static SkinFactory skinFactory;
	private final Skin skin = new Skin();

	/**
	 * Synchronized so two threads that ask at the same moment cannot make two factories; the
	 * constructor loads textures, so the first call belongs on the game thread.
	 */
	public static synchronized SkinFactory getSkinFactory() {
		if (skinFactory == null)
			skinFactory = new SkinFactory();
		return skinFactory;
	}

	private SkinFactory() {
		BitmapFont font = new BitmapFont();
		skin.add("default", new LabelStyle(font, Color.WHITE));
		skin.add("default", new WindowStyle(font, Color.WHITE, getDrawable("dialog")));
		skin.add("default", new TextFieldStyle(font, Color.BLACK, getDrawable("cursor"), null, getDrawable("field")));
		skin.add("default-horizontal", new SliderStyle(getDrawable("slider"), getDrawable("knob")));
		skin.add("blue_small", new ButtonStyle(getDrawable("blue_small"), pressed("blue_small"), null));
		// Each name is both the image file and the style name; the pressed look is the same image
		// tinted grey, so each style needs only one image.
		for (String name : new String[] { "default", "menu_jiantou", "menu_jiantoufan", "big", "bigwhite" })
			skin.add(name, new TextButtonStyle(getDrawable(name), pressed(name), null, font));
	}

	private Drawable pressed(String name) {
		// newDrawable makes a tinted drawable over the same loaded texture; nothing is read from
		// disk again.
		return skin.newDrawable(getDrawable(name), Color.GRAY);
	}

	public Skin getSkin() {
		return skin;
	}

	public Drawable getDrawable(String name) {
		return getDrawable(name, Drawable.class);
	}

	/** The named image as the given type: Drawable, TextureRegion or Texture. */
	public synchronized <T> T getDrawable(String name, Class<T> type) {
		// The check is on Texture, so each name is read from disk once; skin.get then turns that
		// texture into a Drawable or TextureRegion as asked.
		if (!skin.has(name, Texture.class))
			skin.add(name, new Texture(Gdx.files.internal("images/" + name + ".png")));
		return skin.get(name, type);
	}

	public synchronized Music getMusic(String name) {
		// Stored under the Music type explicitly, because the skin keys its resources by name and
		// type.
		if (!skin.has(name, Music.class))
			skin.add(name, Gdx.audio.newMusic(Gdx.files.internal("music/" + name)), Music.class);
		return skin.get(name, Music.class);
	}
}
