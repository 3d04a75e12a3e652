/*
 * Drives the account flows from the menu screen against the GameServer that GameTest starts: login
 * with the stored account, switching account, quick registration, full registration, the field
 * checks in Regist, losing the server, and the isclick state while a request waits. Buttons are
 * reached by actor name ("7" to "10") or by their text. The right arrow is pressed once more for
 * each later button in the menu row. Singleton's private userCardsData is read by reflection to
 * count the player's cards.
 */
package org.evdevel.hdlm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.interfaces.TimerInterface;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.evdevel.hdlm.cores.ClientNetService;
import org.evdevel.hdlm.dialogs.LoginDialog;
import org.evdevel.hdlm.dialogs.RegistDialog;
import org.evdevel.hdlm.dialogs.SelectRoleDialog;
import org.evdevel.hdlm.interfaces.IRegist;
import org.evdevel.hdlm.screens.MenuScreen;
import org.evdevel.hdlm.utils.Singleton;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The way into the game through the stand-in server, and a lost connection. */
public class AccountTest extends GameTest {

	/**
	 * Looks the field up by actor name within the dialog and sets its text on the game thread.
	 */
	private void type(Dialog dialog, String field, String text) {
		onGame(() -> {
			((TextField) dialog.findActor(field)).setText(text);
			return null;
		});
	}

	private int cards() {
		// Throws NullPointerException if no card list has been set yet.
		return ReflectionHelpers.<List<?>>getField(Singleton.getIntance(), "userCardsData").size();
	}

	@Test
	public void loginUsesTheStoredAccount() throws Exception {
		// With no account stored, pressing "7" must show the no-account notice on prospectsStage.
		click("0");
		click("7");
		waitForText(game.prospectsStage, "未检测到您的用户名和密码");
		// The account is made and its role chosen directly through GameManager.post, without the
		// dialogs.
		game.post("regist", new JSONObject(Map.of("loginname", "tom", "password", "pw1")));
		game.post("selectRole", new JSONObject(Map.of("loginname", "tom", "role", 2)));
		// A wrong password comes first, so its error on upperStage is seen before the right one
		// logs in.
		Singleton.getIntance().setAccount("tom", "bad");
		click("7");
		waitForText(game.upperStage, "用户名或密码错误");
		Singleton.getIntance().setAccount("tom", "pw1");
		click("7");
		waitForHome();
		// An account that has chosen a role is expected to start with tili 100 and one card.
		assertEquals(100, Singleton.getIntance().getUserData().getTili());
		assertEquals(1, cards());
		// getAccount reads Preferences on each call, so after destroying and relaunching the
		// activity this checks what was stored.
		controller.pause().stop().destroy();
		launch();
		assertArrayEquals(new String[] { "tom", "pw1" }, Singleton.getIntance().getAccount());
	}

	@Test
	public void switchAccountLogsInWithWhatIsTyped() throws Exception {
		game.post("regist", new JSONObject(Map.of("loginname", "amy", "password", "pw2")));
		click("0");
		// One right-arrow press brings button "8" into reach of a tap.
		scroll(1, "7");
		click("8");
		LoginDialog dialog = dialog(LoginDialog.class);
		// Empty fields are refused in order, name first and then password, each with its own
		// message on upperStage.
		clickText("登录");
		waitForText(game.upperStage, "用户名不能为空!");
		type(dialog, "用户名", "amy");
		clickText("登录");
		waitForText(game.upperStage, "密码不能为空!");
		type(dialog, "密码", "pw2");
		clickText("登录");
		waitForHome();
	}

	@Test
	public void quickRegistShowsTheAccountThenEntersWithARole() {
		click("0");
		scroll(1, "7");
		scroll(1, "7");
		click("9");
		// A fresh server's first quick account is expected to be guest1.
		waitForText(stage(), "用户名： guest1");
		clickText("确定");
		dialog(SelectRoleDialog.class);
		// The account is stored before any role is picked.
		assertEquals("guest1", Singleton.getIntance().getAccount()[0]);
		clickText("法师");
		waitForHome();
		assertEquals(1, cards());
	}

	@Test
	public void registLeadsThroughARoleIntoTheGame() {
		click("0");
		for (int i = 0; i < 3; i++)
			scroll(1, "7");
		click("10");
		RegistDialog dialog = dialog(RegistDialog.class);
		type(dialog, "用户名", "bob");
		type(dialog, "密码", "pw");
		type(dialog, "重复密码", "pw");
		clickText("注册");
		dialog(SelectRoleDialog.class);
		// A second Regist of bob, sent while the role dialog is open, must fail with the
		// name-taken message. The MenuScreen serves as its IRegist.
		game.Regist("bob", "pw", "pw", null, (MenuScreen) game.getScreen());
		waitForText(game.prospectsStage, "用户名已存在");
		clickText("战士");
		waitForHome();
		assertArrayEquals(new String[] { "bob", "pw" }, Singleton.getIntance().getAccount());
	}

	@Test
	public void registChecksEachFieldBeforeSending() {
		IRegist sent = new IRegist() {
			@Override
			public void Regist_Success(JSONObject data) {
				fail("sent");
			}

			@Override
			public void Regist_Fail(JSONObject data) {
				fail("sent");
			}
		};
		// Each row is name, password, repeat and expected message, and each row breaks one rule.
		// For example, "gm007" contains "gm", one of MinGanCi's words.
		String[][] cases = { { "", "a", "a", "登录名不能为空!" }, { "gm007", "a", "a", "用户名不能含有敏感词!" },
				{ "张三", "a", "a", "登录名只能为英文、数字或者下划线!" }, { "bob", "", "a", "密码不能为空!" }, { "bob", "a", "", "重复密码不能为空!" },
				{ "bob", "a-b", "a-b", "密码只能为英文、数字或者下划线!" }, { "bob", "ab", "ac", "两次密码不一致！" } };
		for (String[] c : cases) {
			// The listener fails the test if Regist ever sends, so every case must be refused
			// before reaching the server.
			game.Regist(c[0], c[1], c[2], null, sent);
			waitForText(game.upperStage, c[3]);
		}
	}

	@Test
	public void lostServerReconnectsOrLogsInAgain() {
		MenuScreen first = (MenuScreen) game.getScreen();
		server.stop();
		// Nulling it stops tearDown from stopping the server a second time.
		server = null;
		waitForText(stage(), "连接服务器失败请重试!");
		// Reconnecting fails with nothing listening and leads to the relogin prompt. After that, a
		// new screen must become ready and report no network.
		clickText("连接");
		waitForText(stage(), "网络断开，请重新登录!");
		clickText("确定");
		waitFor(() -> game.getScreen() != first && game.isclick);
		waitForText(game.upperStage, "网络无链接");
	}

	@Test
	public void lostServerExitsOnRequest() {
		server.stop();
		server = null;
		waitForText(stage(), "连接服务器失败请重试!");
		clickText("退出");
		// Passes once the exit button has finished the Android activity.
		waitFor(activity::isFinishing);
	}

	@Test
	public void requestShowsProgressUntilReplyOrTimeOut() throws Exception {
		// With a 300 ms timeout, the unanswered "offline" post throws TimeroutException, and
		// isclick is expected false at that point. It turns true again once the raw login's reply
		// arrives.
		game.controller.setTimerout(300);
		try {
			game.post("offline", new JSONObject());
			fail("no reply, no time-out");
		} catch (TimeroutException e) {
			assertFalse(game.isclick);
		}
		((ClientNetService) game.controller).send("login", new JSONObject(Map.of("loginname", "x", "password", "y")));
		waitFor(() -> game.isclick);
		AtomicBoolean timedOut = new AtomicBoolean();
		// showProgress alone turns isclick off; its 200 ms timer then fires onTimerout, and
		// isclick is expected back on.
		game.showProgress(200, new TimerInterface() {
			@Override
			public void onTimerout() {
				timedOut.set(true);
			}

			@Override
			public void onCancel() {
			}
		});
		assertFalse(game.isclick);
		waitFor(() -> game.isclick && timedOut.get());
	}
}
