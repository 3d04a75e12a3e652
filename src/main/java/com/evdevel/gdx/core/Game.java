/*
 * Runs the libgdx lifecycle for the whole game. create makes two overlay stages, opens the
 * database through the bridge, gets the Client from the subclass, then loads the first assets and
 * the first screen. Each frame clears the screen, renders the current screen, draws upperStage and
 * then prospectsStage over it, and calls tick. change swaps screens across the game thread and a
 * worker thread, with the progress indicator and isclick holding clicks back until the new screen
 * is current.
 */
package com.evdevel.gdx.core;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.enums.LoadType;
import com.evdevel.gdx.core.handler.BridgeListener;
import com.evdevel.gdx.core.handler.Loading;
import com.evdevel.gdx.core.interfaces.KeyBoardInterface;
import com.evdevel.gdx.core.interfaces.TimerInterface;
import com.evdevel.mina.client.Client;
import com.evdevel.mina.client.inerfaces.ClientListener;

/**
 * The game: the current screen, two stages above it (upperStage for toasts and dialogs of the game,
 * prospectsStage for the loading indicator), the server connection, music and effect volume.
 */
public abstract class Game implements ApplicationListener, ClientListener {
	/**
	 * Set by the constructor, so getIntance returns the last Game made; SingleClickListener and
	 * the dialogs reach the game through it.
	 */
	private static Game intance;
	protected final KeyBoardInterface keyBoardInterface;
	public final BridgeListener bridgeListener;
	/**
	 * Made once by setController in create; post and send go through it.
	 */
	public Client controller;
	public Stage upperStage;
	public Stage prospectsStage;
	/**
	 * showProgress and hiddenProgress call setVisible on it, so it must be set before either runs,
	 * for example before the first change.
	 */
	public Loading loading;
	public Music curMusic;
	/** False while loading or a progress shows; clicks wait for it. */
	public boolean isclick = true;
	/** The shop dialog while it shows. */
	public BaseDialog shopDialog;
	private Screen screen;
	private float volume = 1f;
	private float effect = 1f;
	/**
	 * Non-null only while a timed progress has neither fired nor been cancelled; hiddenProgress
	 * uses that to decide whether to call onCancel.
	 */
	private Timer.Task progressTask;
	private TimerInterface timerInterface;

	public Game(KeyBoardInterface keyBoardInterface, BridgeListener bridgeListener) {
		this.keyBoardInterface = keyBoardInterface;
		this.bridgeListener = bridgeListener;
		intance = this;
	}

	public static Game getIntance() {
		return intance;
	}

	@Override
	public void create() {
		// The stages come first because render and resize use them; initFirstScreen runs last, so
		// the controller and the first assets exist when the first screen loads.
		upperStage = new Stage(new StretchViewport(Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT));
		prospectsStage = new Stage(new StretchViewport(Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT));
		bridgeListener.initDatabase();
		controller = setController();
		initFirstAssets();
		initFirstScreen();
	}

	@Override
	public void render() {
		float delta = Gdx.graphics.getDeltaTime();
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// The screen stays null until the first change finishes, so until then only the overlays
		// draw; drawn after the screen, the overlays stay on top.
		if (screen != null)
			screen.render(delta);
		upperStage.act(delta);
		upperStage.draw();
		prospectsStage.act(delta);
		prospectsStage.draw();
		tick(delta);
	}

	@Override
	public void resize(int width, int height) {
		// Every stage keeps the fixed 960x540 world, stretched to the window; true recentres each
		// camera.
		upperStage.getViewport().update(width, height, true);
		prospectsStage.getViewport().update(width, height, true);
		if (screen != null) {
			screen.getStage(0).getViewport().update(width, height, true);
			screen.getStage(1).getViewport().update(width, height, true);
		}
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		if (screen != null)
			screen.dispose();
		upperStage.dispose();
		prospectsStage.dispose();
	}

	/**
	 * Shows the loading, reads the screen's data on a worker thread, then builds the screen on the
	 * game thread and shows it. DISS_LOAD disposes the screen left behind.
	 */
	public void change(final Screen newScreen, final LoadType loadType, int index, final boolean ischange) {
		// Three hops: the game thread shows the progress and creates the stages, a new thread runs
		// loadData so frames keep drawing, then the game thread builds the actors.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				showProgress();
				newScreen.create();
				startThread(new Runnable() {
					@Override
					public void run() {
						newScreen.loadData();
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								newScreen.build();
								// The old screen stays current until the new one has finished
								// building.
								if (loadType == LoadType.DISS_LOAD && screen != null)
									screen.dispose();
								screen = newScreen;
								// upperStage gets input first, then the game stage, then the
								// background, so dialogs on upperStage take touches before the
								// screen does; prospectsStage gets no input.
								Gdx.input.setInputProcessor(new InputMultiplexer(upperStage, screen.getStage(1), screen.getStage(0)));
								setMusic(screen, ischange);
								// Sets isclick back to true, and cancels any timed progress, which
								// calls its onCancel.
								hiddenProgress();
							}
						});
					}
				});
			}
		});
	}

	public Screen getScreen() {
		return screen;
	}

	/**
	 * Blocks the calling thread until a reply arrives or the Client's time-out passes, 10 s by
	 * default; on the game thread that would stall frames for as long.
	 */
	public Object post(String url, Object obj) throws TimeroutException {
		return controller.post(url, obj);
	}

	/**
	 * Sends an empty JSON object as data and waits for no reply; returns false when no session is
	 * open.
	 */
	public boolean send(String url) {
		return controller.send(url, new JSONObject());
	}

	public void showProgress() {
		isclick = false;
		loading.setVisible(true);
	}

	/** Shows the progress for at most time ms, then hides it and tells timerInterface; hidden sooner, it tells onCancel. */
	public void showProgress(long time, final TimerInterface timerInterface) {
		// An earlier timed progress is hidden first, firing its own onCancel, before the new
		// listener replaces timerInterface. Example: time 3000 schedules the task 3.0 s out; if
		// hiddenProgress runs at 2 s, onCancel fires instead of onTimerout.
		hiddenProgress();
		showProgress();
		this.timerInterface = timerInterface;
		progressTask = Timer.schedule(new Timer.Task() {
			@Override
			public void run() {
				// Cleared before hiddenProgress so that hiding at time-out does not also call
				// onCancel.
				progressTask = null;
				hiddenProgress();
				timerInterface.onTimerout();
			}
		}, time / 1000f);
	}

	public void hiddenProgress() {
		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
			timerInterface.onCancel();
		}
		loading.setVisible(false);
		isclick = true;
	}

	public void startThread(Runnable runnable) {
		// Starts a new thread on each call; code run there has to post back with
		// Gdx.app.postRunnable before it touches actors.
		new Thread(runnable).start();
	}

	public float getVolume() {
		return volume;
	}

	public void setVolume(float volume) {
		// Applied to the playing music at once; setEffect only stores its value.
		this.volume = volume;
		if (curMusic != null)
			curMusic.setVolume(volume);
	}

	public float getEffect() {
		return effect;
	}

	public void setEffect(float effect) {
		this.effect = effect;
	}

	public BaseDialog getShopDialog() {
		return shopDialog;
	}

	/**
	 * Called last in each render, after every stage has drawn.
	 */
	public abstract void tick(float delta);

	public abstract Client setController();

	/**
	 * Called by change once the new screen is current, with change's ischange.
	 */
	public void setMusic(Screen screen, boolean ischange) {
	}

	public void showToast(String content) {
	}

	public void showConnect() {
	}

	@Override
	public void showClose() {
	}

	@Override
	public void onConnectFail() {
	}

	protected void initFirstScreen() {
	}

	protected void initFirstAssets() {
	}
}
