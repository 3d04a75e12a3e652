/*
 * Helpers that fill objects from server JSON by reflection and make text buttons from a skin
 * style.
 */
package com.evdevel.gdx.utils;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.lang.reflect.Field;

public class Tools {

	/** A new clazz whose fields hold the JSON values of the same names. */
	public static <T> T getObjectByMap(JSONObject json, Class<T> clazz) throws JSONException {
		// Needs a no-argument constructor on clazz; a reflective failure is rethrown as
		// JSONException.
		try {
			T object = clazz.getDeclaredConstructor().newInstance();
			for (Field field : clazz.getDeclaredFields()) {
				String name = field.getName();
				if (json.has(name)) {
					field.setAccessible(true);
					Class<?> type = field.getType();
					// int and String fields use the matching getter, and other fields take
					// json.get's value as it is. Keys with no field, and fields with no key, are
					// skipped.
					field.set(object, type == int.class ? (Object) json.getInt(name) : type == String.class ? json.getString(name) : json.get(name));
				}
			}
			return object;
		} catch (ReflectiveOperationException e) {
			throw new JSONException(e);
		}
	}

	public static TextButton createTextButton(String text, Skin skin, String styleName) {
		return new TextButton(text, skin, styleName);
	}
}
