package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessFileHandle;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;

import java.io.File;

/**
 * Stand-in for libGDX's Android backend, which draws through the phone's GPU: an Activity that runs
 * the game on libGDX's headless backend with a do-nothing GL20. Files resolve from the assets on the
 * class path; Preferences live in the app's files folder.
 */
public class AndroidApplication extends Activity {
	protected Handler handler;
	private HeadlessApplication app;
	private Thread loop;

	public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
		handler = new Handler(Looper.getMainLooper());
		// set before the headless backend's constructor: its loop thread calls create() at once
		Gdx.gl = Gdx.gl20 = NoOpGL20.create();
		app = new HeadlessApplication(listener, new HeadlessApplicationConfiguration()) {
			{
				loop = mainLoopThread;
			}

			@Override
			public Preferences getPreferences(String name) {
				return new HeadlessPreferences(new HeadlessFileHandle(new File(getFilesDir(), name), FileType.Absolute));
			}

			@Override
			public void exit() {
				super.exit();
				handler.post(AndroidApplication.this::finish);
			}
		};
	}

	@Override
	protected void onDestroy() {
		app.exit();
		try {
			loop.join(20000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		super.onDestroy();
	}
}
