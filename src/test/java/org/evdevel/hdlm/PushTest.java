/*
 * With tiliSeconds and idleSeconds at 1, the test logs kim in and checks, in order: the tili
 * pushes, their cap at 300, the idle timeout text, and the offline notice sent when a second
 * Client logs in as kim.
 */
package org.evdevel.hdlm;

import static org.junit.Assert.assertEquals;

import atg.taglib.json.util.JSONObject;

import com.evdevel.mina.client.Client;
import com.evdevel.mina.client.inerfaces.ClientListener;

import java.util.Map;

import org.evdevel.hdlm.screens.MenuScreen;
import org.evdevel.hdlm.utils.Singleton;
import org.junit.Test;

/** The server's pushes: tili on its timer, timeout when idle, offline when the account logs in elsewhere. */
public class PushTest extends GameTest {
	{
		tiliSeconds = 1;
		idleSeconds = 1;
	}

	@Test
	public void pushesReachTheGame() throws Exception {
		login("kim");
		waitFor(() -> Singleton.getIntance().getUserData().getTili() == 110);
		Singleton.getIntance().getUserData().setTili(295);
		waitFor(() -> Singleton.getIntance().getUserData().getTili() == 300);
		// The sleep spans more tili ticks, and the value must stay at the 300 cap.
		sleep(1500);
		assertEquals(300, Singleton.getIntance().getUserData().getTili());
		waitForText(game.upperStage, "长时间未操作");
		Client elsewhere = new Client(new ClientListener() {
			@Override
			public void onConnectFail() {
			}

			@Override
			public void showClose() {
			}
		}, "127.0.0.1", server.getPort());
		elsewhere.connect("");
		// A login under the same name on a new session makes GameServer push offline to the game's
		// older session.
		elsewhere.post("login", new JSONObject(Map.of("loginname", "kim", "password", "pw")));
		waitForText(stage(), "你已在别处登录");
		clickText("确定");
		waitFor(() -> game.getScreen() instanceof MenuScreen && game.isclick);
	}
}
