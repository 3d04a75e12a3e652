/*
 * Declares the calls that shared game code makes into the platform: SQL queries returned as JSON,
 * database setup, sound, toasts, exiting, and starting a payment with an order string and a pay
 * code.
 */
package com.evdevel.gdx.core.handler;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import java.util.Map;

public interface BridgeListener {

	public JSONArray getJson(String sql);

	public void initDatabase();

	public void playSound(String name);

	public void showToast(String name);

	public void exitGame();

	public void pay(String cpp, String paycode);

	/**
	 * Returns rows keyed by each row's value in the column named by key, so rows with the same
	 * value keep only the last one.
	 */
	public <T> Map<T, JSONObject> getMapForJson(String sql, String key, Class<T> clazz) throws JSONException;
}
