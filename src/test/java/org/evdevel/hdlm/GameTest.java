/*
 * Base for Robolectric tests that start MainActivity against a GameServer on a free local port and
 * then act as a player. Every read or change of actors runs on the game thread through onGame, and
 * every wait polls a condition while draining the Android main looper. Clicks are hit-tested taps
 * at an actor's centre, so a covered or off-screen button fails an assertion instead of being
 * pressed. Subclasses can change withServer, tiliSeconds or idleSeconds through field initializers
 * before setUp hands them to the server.
 */
package org.evdevel.hdlm;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.screens.HomeScreen;
import org.evdevel.hdlm.screens.MenuScreen;
import org.evdevel.hdlm.utils.Singleton;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Starts MainActivity (with the stand-in server when withServer) and drives the game as a player would. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	/**
	 * When false, no server is made, but the port is still set, so the game finds nothing
	 * listening on it.
	 */
	protected boolean withServer = true;
	protected int tiliSeconds = 60;
	protected int idleSeconds = 60;
	protected GameServer server;
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;
	protected GameManager game;

	@Before
	public void setUp() throws Exception {
		int port;
		// Opening and closing a socket on port 0 yields a free port number for the server to bind.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		if (withServer)
			server = new GameServer(port, tiliSeconds, idleSeconds);
		// Set before launch, which starts the game.
		System.setProperty("hdlm.server", "127.0.0.1");
		System.setProperty("hdlm.port", "" + port);
		// Clears Singleton's instance so no state from an earlier test carries over.
		ReflectionHelpers.setStaticField(Singleton.class, "intance", null);
		launch();
	}

	protected void launch() {
		// setup takes the activity through create, start and resume.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		game = GameManager.getIntance();
		// Ready means the menu screen is current and isclick is true.
		waitFor(() -> game.getScreen() instanceof MenuScreen && game.isclick);
	}

	/** Registers the name on the server, stores it as the account and logs in from the menu. */
	protected void login(String name) throws Exception {
		// Registers directly through post, without the dialogs; the password is always pw.
		game.post("regist", new JSONObject(Map.of("loginname", name, "password", "pw")));
		Singleton.getIntance().setAccount(name, "pw");
		click("0");
		click("7");
		waitForHome();
	}

	protected void waitForHome() {
		waitFor(() -> game.getScreen() instanceof HomeScreen && game.isclick);
	}

	@After
	public void tearDown() {
		if (!activity.isDestroyed())
			controller.pause().stop().destroy();
		if (server != null)
			server.stop();
	}

	protected static void waitFor(BooleanSupplier condition) {
		// Polls for up to ten seconds. Each pass idles the main looper so posted Android work
		// runs, then sleeps 20 ms.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
	}

	protected static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs on the game thread and waits for it. */
	protected static <T> T onGame(Callable<T> callable) {
		// Waits up to 10 s for the game thread. A Throwable from the callable is caught there and
		// rethrown here as AssertionError, so the test fails on its own thread.
		CountDownLatch done = new CountDownLatch(1);
		AtomicReference<Object> result = new AtomicReference<>();
		Gdx.app.postRunnable(() -> {
			try {
				result.set(callable.call());
			} catch (Throwable t) {
				result.set(t);
			}
			done.countDown();
		});
		try {
			assertTrue("game thread", done.await(10, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		// A callable that returns a Throwable as its value is treated as having thrown it.
		if (result.get() instanceof Throwable)
			throw new AssertionError((Throwable) result.get());
		@SuppressWarnings("unchecked")
		T t = (T) result.get();
		return t;
	}

	protected Stage stage() {
		// Lookups and clicks use the current screen's stage at index 1.
		return game.getScreen().getStage(1);
	}

	/** The first actor of the type under root that passes the test. */
	protected static <T extends Actor> T find(Group root, Class<T> type, java.util.function.Predicate<T> test) {
		// Searches depth-first in child order. A match in an earlier branch wins, and a Group that
		// matches is returned before its children are searched.
		for (Actor actor : root.getChildren()) {
			if (type.isInstance(actor) && test.test(type.cast(actor)))
				return type.cast(actor);
			if (actor instanceof Group) {
				T found = find((Group) actor, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	protected static <T extends Actor> T find(Stage stage, Class<T> type) {
		return onGame(() -> find(stage.getRoot(), type, a -> true));
	}

	/** Waits for a label on the stage that holds the text. */
	protected static void waitForText(Stage stage, String text) {
		// Each poll searches on the game thread, the same thread that changes label text.
		waitFor(() -> onGame(() -> find(stage.getRoot(), Label.class, l -> l.getText().toString().contains(text)) != null));
	}

	protected void clickText(String text) {
		click(onGame(() -> find(stage().getRoot(), TextButton.class, b -> b.getText().toString().equals(text))));
	}

	protected Actor actor(String name) {
		return onGame(() -> stage().getRoot().findActor(name));
	}

	protected void click(String name) {
		click(actor(name));
	}

	protected <T extends Dialog> T dialog(Class<T> type) {
		// find runs again after the wait, so it returns null if the dialog was removed in between.
		waitFor(() -> find(stage(), type) != null);
		return find(stage(), type);
	}

	protected <T extends Dialog> T open(Actor button, Class<T> type) {
		click(button);
		return dialog(type);
	}

	protected void close(Dialog dialog) {
		// Closes the dialog through its child named "close", then waits until the dialog is on no
		// stage.
		click(onGame(() -> dialog.findActor("close")));
		waitFor(() -> dialog.getStage() == null);
	}

	private Actor arrow(int index) {
		// The index counts only the TextButtons among the root's direct children, in child order.
		return onGame(() -> Arrays.stream(stage().getRoot().getChildren().toArray()).filter(a -> a instanceof TextButton).toArray(Actor[]::new)[index]);
	}

	/** Presses the left (0) or right (1) arrow of the menu row that holds the button, and waits for the row to stop. */
	protected void scroll(int arrow, String button) {
		// The row is the button's parent; its action count drops to 0 when its scroll has
		// finished.
		Actor row = onGame(() -> stage().getRoot().findActor(button).getParent());
		click(arrow(arrow));
		waitFor(() -> onGame(() -> row.getActions().size == 0));
	}

	/** Lays out what drawing would: on the headless 0x0 screen, GroupOnly's clip skips drawing its children. */
	private static void layout(Actor actor) {
		if (actor instanceof Layout)
			((Layout) actor).validate();
		if (actor instanceof Group)
			for (Actor child : ((Group) actor).getChildren())
				layout(child);
	}

	/** A finger's tap at the actor's centre: what lies on top there gets it. */
	protected static void click(Actor actor) {
		onGame(() -> {
			Stage stage = actor.getStage();
			layout(stage.getRoot());
			// The tap point is the actor's centre in stage coordinates. For example, a 100x40
			// button at (500, 20) with no parent offset is tapped at (550, 40).
			Vector2 c = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
			Actor target = stage.hit(c.x, c.y, true);
			boolean onScreen = c.x >= 0 && c.x < stage.getWidth() && c.y >= 0 && c.y < stage.getHeight();
			// Fails unless the point lies inside the stage and the topmost touchable actor there
			// is the actor or one of its descendants.
			assertTrue(actor + " is under " + target, onScreen && target != null && target.isDescendantOf(actor));
			// Sends touchDown then touchUp to the hit actor, as a finger's tap does.
			for (InputEvent.Type type : new InputEvent.Type[] { InputEvent.Type.touchDown, InputEvent.Type.touchUp }) {
				InputEvent event = new InputEvent();
				event.setType(type);
				event.setStage(stage);
				event.setStageX(c.x);
				event.setStageY(c.y);
				target.fire(event);
			}
			// Drops the touch focus that touchDown set, so no listener keeps it into the next tap.
			stage.cancelTouchFocus();
			return null;
		});
	}
}
