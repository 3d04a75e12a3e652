/*
 * Networking client that shows a progress indicator while a request is awaited and reacts to
 * messages pushed by the server. Each reply is parsed as JSON and dispatched on its "do" field. A
 * reply whose name matches the last awaited request hides the progress indicator. An "offline"
 * reply opens a dialog that leads back to the first screen, "tili" raises the stored value by 10
 * up to 300, and "timeout" shows a toast. The send overloads all pass through the three-argument
 * one, and post wraps the blocking call in a progress show and hide.
 */
package org.evdevel.hdlm.cores;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.interfaces.TimerInterface;
import com.evdevel.mina.client.Client;
import com.evdevel.mina.client.inerfaces.ClientListener;

import org.apache.mina.core.session.IoSession;
import org.evdevel.hdlm.dialogs.MessageDialog;
import org.evdevel.hdlm.drawables.Toast;
import org.evdevel.hdlm.utils.Singleton;

/**
 * 联网通信
 */
public class ClientNetService extends Client implements TimerInterface {
	/**
	 * Request name of the most recent send that showed progress; a later send overwrites it, so
	 * only that reply hides the indicator.
	 */
	private String waitUrl;
	public ClientNetService(ClientListener clientListener, String ip, int port) {
		super(clientListener, ip, port);
		// 15 seconds, the same duration passed to showProgress in send and post.
		setTimerout(15000L);
	}

	@Override
	public void messageReceived(IoSession session, Object message)
			throws Exception {
		System.out.println("client rec:" + message.toString());
		super.messageReceived(session, message);
		// The message's string form must be a JSON object whose "do" key names the action.
		JSONObject data = new JSONObject(message.toString());
		String name = data.getString("do");
		if (name.equals(waitUrl))
			Game.getIntance().hiddenProgress();
		if (name.equals("offline")) {
			MessageDialog mess = MessageDialog.make("确定", null, "你已在别处登录，请切换账号!");
			// MINA delivers messages on an I/O thread, so the dialog is shown through
			// Gdx.app.postRunnable on the render thread.
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					mess.show(GameManager.getIntance().getScreen().getStage(1));
				}
			});
			mess.setLeftClickListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					GameManager.getIntance().initFirstScreen();
				}
			});
			
		} else if (name.equals("tili")) {
			int tili = Singleton.getIntance().getUserData().getTili();
			// Adds 10 but caps at 300: 280 becomes 290, while 295 would give 305 and is set to
			// 300.
			if (tili + 10 > 300) {
				tili = 300;
			} else {
				tili += 10;
			}
			Singleton.getIntance().getUserData().setTili(tili);
		} else if(name.equals("timeout")){
			Toast.makeText(Game.getIntance().upperStage, data.toString()).show();
		}
		
	}

	@Override
	public boolean send(String url, Object obj) {
		return send(url, obj, true);
	}

	public boolean send(String url) {
		return send(url, new JSONObject());
	}

	/**
	 * With isShowProgress false, neither the indicator nor waitUrl is touched, so the reply leaves
	 * any current progress as it is.
	 */
	public boolean send(String url, Object obj, boolean isShowProgress) {
		if(isShowProgress){
			Game.getIntance().showProgress(15000L, this);
			this.waitUrl = url;
		}
		return super.send(url, obj);
	}
	
	@Override
	public Object post(String url, Object obj) throws TimeroutException {
		Game.getIntance().showProgress(15000L, this);
		Object result =  super.post(url, obj);
		Game.getIntance().hiddenProgress();
		return result;
	}
	
	@Override
	public void onTimerout() {
		
	}
	
	@Override
	public void onCancel() {
		
	}
	
}
