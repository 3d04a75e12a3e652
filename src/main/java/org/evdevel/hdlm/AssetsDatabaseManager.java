/*
 * Copies hdlm.db from the app's assets to the app's database path the first time initManager runs,
 * and keeps that File for getDatabaseFile.
 */
package org.evdevel.hdlm;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies the game database out of the assets, once, to where SQLite opens it. */
public class AssetsDatabaseManager {
	public static final String DB_NAME = "hdlm.db";
	private static File file;

	public static void initManager(Context context) {
		file = context.getDatabasePath(DB_NAME);
		// An existing file is kept as it is, even if the asset differs; only its path is recorded.
		if (file.exists())
			return;
		// The database folder may not exist yet on the first run.
		file.getParentFile().mkdirs();
		try (InputStream in = context.getAssets().open(DB_NAME); OutputStream out = new FileOutputStream(file)) {
			in.transferTo(out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Null until initManager has run.
	 */
	public static File getDatabaseFile() {
		return file;
	}
}
