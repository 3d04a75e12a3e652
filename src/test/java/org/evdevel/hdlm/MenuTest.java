/*
 * Each test drives the game through helpers inherited from GameTest (onGame, click, scroll, open,
 * waitForText) and checks the outcome in three places: the game's stages and fields, the Android
 * activity, and the records kept by Robolectric shadows such as ShadowToast, ShadowProcess,
 * ShadowSoundPool and ShadowDialog. Tests that depend on work posted to Android's main thread idle
 * the main Looper before asserting.
 */
package org.evdevel.hdlm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.Toast;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.evdevel.gdx.utils.SkinFactory;

import java.util.Map;

import org.evdevel.hdlm.assets.LoadPubAssets;
import org.evdevel.hdlm.dialogs.AboutDialog;
import org.evdevel.hdlm.dialogs.HelpDialog;
import org.evdevel.hdlm.dialogs.MessageDialog;
import org.evdevel.hdlm.dialogs.MusicSetDialog;
import org.evdevel.hdlm.screens.MenuScreen;
import org.evdevel.hdlm.utils.Singleton;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The jobs that need no server: start, the menu row and its dialogs, exit, pause, music, effects, toasts, data. */
public class MenuTest extends GameTest {
	{
		// This is set in an instance initializer, so it is in place as soon as JUnit builds the
		// test object, before any @Before or @Test method runs.
		withServer = false;
	}

	/**
	 * Reads the x of the group that holds the named actor. That group is what the arrows and
	 * scrolls move, so its x gives the row's position.
	 */
	private float rowX(String button) {
		return onGame(() -> stage().getRoot().findActor(button).getParent().getX());
	}

	@Test
	public void startsToTheMenu() {
		assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
		Singleton s = Singleton.getIntance();
		assertEquals(4, s.getCardsMap().size());
		assertEquals(3, s.getEquipMap().size());
		assertEquals(5, s.getGoodsMap().size());
		assertEquals(1, s.getLiBaoMap().size());
		assertEquals(2, s.getTaMap().size());
		assertNotNull(s.animMap.get("loading"));
		for (String name : new String[] { "0", "2", "3", "4", "5" })
			assertNotNull(name, actor(name));
		waitForText(game.upperStage, "网络无链接");
	}

	@Test
	public void arrowsScrollTheRowWithinItsEnds() {
		// peek gives the last child added to the stage root. It is clicked twice, and the row then
		// settles at -202.
		click(onGame(() -> stage().getRoot().getChildren().peek()));
		click(onGame(() -> stage().getRoot().getChildren().peek()));
		waitFor(() -> rowX("0") == -202);
		// The sleep and the repeat assert check that the row stays at -202 and does not keep
		// moving.
		sleep(600);
		assertEquals(-202, rowX("0"), 0);
		scroll(0, "0");
		// Two backward scrolls leave the row at 0, not past it.
		scroll(0, "0");
		assertEquals(0, rowX("0"), 0);
		click("0");
		// Five forward scrolls on the row opened by 0 stop at -808, which is four times 202.
		for (int i = 0; i < 5; i++)
			scroll(1, "7");
		assertEquals(-808, rowX("7"), 0);
		// Clicking 11 removes 7 and puts the first row back at 0.
		click("11");
		assertNull(actor("7"));
		assertEquals(0, rowX("0"), 0);
	}

	@Test
	public void requestsWithNoServerFailAloud() {
		Singleton.getIntance().setAccount("tom", "pw");
		click("0");
		click("7");
		waitForText(game.upperStage, "请求失败，请重试!");
		MenuScreen menu = (MenuScreen) game.getScreen();
		game.quickRegist(menu);
		waitForText(game.prospectsStage, "请求失败，请重试!");
		// The first failure's in-game Toast is removed, so the next waitForText can pass only on a
		// new toast raised by Regist.
		onGame(() -> find(game.prospectsStage.getRoot(), org.evdevel.hdlm.drawables.Toast.class, t -> true).remove());
		game.Regist("bob", "pw", "pw", null, menu);
		waitForText(game.prospectsStage, "请求失败，请重试!");
	}

	@Test
	public void helpAboutAndSettingsOpenAndClose() {
		scroll(1, "0");
		close(open(actor("2"), HelpDialog.class));
		scroll(1, "0");
		close(open(actor("3"), AboutDialog.class));
		scroll(1, "0");
		MusicSetDialog settings = open(actor("4"), MusicSetDialog.class);
		// Moving the two sliders alone changes the game's volume and effect levels.
		onGame(() -> ((Slider) settings.findActor("音乐")).setValue(0.3f));
		onGame(() -> ((Slider) settings.findActor("音效")).setValue(0.5f));
		assertEquals(0.3f, game.getVolume(), 0.001);
		assertEquals(0.5f, game.getEffect(), 0.001);
	}

	@Test
	public void exitFromTheMenuAsksFirst() {
		for (int i = 0; i < 4; i++)
			scroll(1, "0");
		MessageDialog dialog = open(actor("5"), MessageDialog.class);
		clickText("取消");
		// Cancel only takes the dialog off its stage; the process is not killed.
		waitFor(() -> dialog.getStage() == null);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		open(actor("5"), MessageDialog.class);
		clickText("确定");
		assertTrue(Singleton.getIntance().isExit);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		waitFor(activity::isFinishing);
	}

	@Test
	public void backKeyAsksThenExits() {
		// onKeyDown returns true, so the back key counts as handled, and the exit dialog follows.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		dialog(MessageDialog.class);
		clickText("确定");
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		waitFor(activity::isFinishing);
	}

	@Test
	public void pauseMutesUntilItsButton() {
		game.setVolume(0.6f);
		game.setEffect(0.4f);
		// The sequence ends on pause after a resume. Idling the main Looper lets posted work,
		// including the dialog, run before both levels are read as 0.
		controller.pause().resume().pause();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, game.getVolume(), 0);
		assertEquals(0, game.getEffect(), 0);
		// The dialog's next button restores the levels set before the pause.
		ShadowDialog.getLatestDialog().findViewById(R.id.next_imgbtn).performClick();
		assertEquals(0.6f, game.getVolume(), 0);
		assertEquals(0.4f, game.getEffect(), 0);
	}

	@Test
	public void menuPlaysItsMusic() {
		// assertSame requires the very Music object that SkinFactory holds for that asset.
		assertSame(SkinFactory.getSkinFactory().getMusic(LoadPubAssets.denglu_bm), game.curMusic);
	}

	@Test
	public void effectsPlayUnlessMuted() {
		SoundPool pool = ReflectionHelpers.getField(activity, "soundPool");
		activity.playSound("click");
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.click));
		// clearPlayed empties the shadow's record, so the next check sees only the play made with
		// the effect level at 0.
		shadowOf(pool).clearPlayed();
		game.setEffect(0);
		activity.playSound("click");
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.click));
	}

	@Test
	public void toastsShowOnAndroidAndInTheGame() {
		activity.showToast("第二条");
		// The Looper is idled before ShadowToast is read, so a toast posted to it is shown first.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("第二条", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		game.showToast("游戏内");
		waitForText(game.prospectsStage, "游戏内");
	}

	@Test
	public void bridgeReadsTheDatabase() throws Exception {
		JSONArray rows = activity.getJson("select * from shop where type=3");
		// There are three type-3 rows, as many as GameServer's GOODS has entries.
		assertEquals(3, rows.size());
		assertEquals(10, rows.getJSONObject(0).get("hcoin"));
		assertEquals("10金币", rows.getJSONObject(0).get("name"));
		// The map is keyed by the id column read as Integer, so cards.get(11) finds its row.
		Map<Integer, JSONObject> cards = activity.getMapForJson("select * from cards", "id", Integer.class);
		assertEquals("龙王", cards.get(11).getString("name"));
	}
}
