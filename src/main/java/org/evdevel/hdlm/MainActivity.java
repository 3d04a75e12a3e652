/*
 * Hosts the game as an Android activity through GameManager and implements BridgeListener so that
 * game code can reach the database, sound effects, toasts, exit and SMS billing. A payment runs in
 * three steps: pay stores the order string in cpp on the handler's thread and starts smsOrder, the
 * billing listener reports back, and on success a task on the game thread posts "payok" and
 * applies the returned coin balance. The Back key opens an exit confirmation, and onPause shows
 * PauseDialog unless an exit has been confirmed. Singleton.isExit links those two paths.
 */
package org.evdevel.hdlm;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.handler.BridgeListener;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.libgdx.android.Activitys.GameActivity;
import com.evdevel.libgdx.android.interfaces.EditInterface;

import java.util.HashMap;
import java.util.Map;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

import org.evdevel.hdlm.cores.ClientNetService;
import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.dialogs.MessageDialog;
import org.evdevel.hdlm.dialogs.ShopDialog;
import org.evdevel.hdlm.utils.Dao;
import org.evdevel.hdlm.utils.Singleton;

public class MainActivity extends GameActivity implements BridgeListener{

	/**
	 * Created only by initDatabase, so getJson and getMapForJson need initDatabase to have run
	 * first.
	 */
	private Dao dao;
	private SoundPool soundPool;
	/**
	 * Maps effect names to SoundPool sample ids; loadSound adds only "click".
	 */
	private HashMap<String, Integer> soundPoolMap = new HashMap<String, Integer>();
	public static final int INIT_FINISH = 10000;
	public static final int BILL_FINISH = 10001;
	/**
	 * Order string kept from pay until billing reports; it is reset to "" after a successful
	 * "payok" or on any result code other than 1001.
	 */
	private String cpp = "";
	private SMSPurchase smspurchase;
	boolean isExit;
	private Toast mToast;
	private MessageDialog exitdialog;
	private PauseDialog pause;
	@Override
	public void initGame(Bundle savedInstanceState,EditInterface edit) {
		loadSound();
		pause = new PauseDialog(MainActivity.this);
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		// Selects libgdx's GL ES 1.x renderer for this game.
		cfg.useGL20 = false;

		GameManager manager = new GameManager(edit,this);
		initialize(manager, cfg);
		
		smspurchase = SMSPurchase.getInstance();
		smspurchase.setAppInfo("YOUR_APP_ID", "YOUR_APP_KEY");
		// The result code arrives in onSMSPurchaseListener.onInitFinish.
		smspurchase.smsInit(this, onSMSPurchaseListener);// 初始化设置
		
	}

	/**
	 * 加载音乐
	 */
	private void loadSound() {
		// The null check makes loading happen once per activity, so repeated calls reuse the pool.
		if (soundPool == null) {
			// Allows at most 5 effects to play at once on the music stream.
			soundPool = new SoundPool(5,
					AudioManager.STREAM_MUSIC, 100);
			soundPoolMap.put("click", soundPool.load(this, R.raw.click, 1));
		}
	}
	
	/**
	 * 播放音效
	 */
	public void playEffect(String file){
		// The effect level is used as both left and right volume, and a level of 0 or below plays
		// nothing.
		float effectValue = GameManager.getIntance().getEffect();
		if (effectValue <= 0)
			return;
		synchronized (soundPoolMap) {
			try {
				Integer sid = soundPoolMap.get(file);
				// Unknown names and non-positive ids are skipped. The call plays once (loop 0) at
				// normal rate (1) with priority 1.
				if (sid != null && sid > 0) {
					soundPool.play(sid, effectValue, effectValue, 1, 0, 1);
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}

		}	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				// Acts on the first press only; auto-repeats of a held key fall through to super.
				if (event.getRepeatCount() == 0) {
					// Returning true consumes Back, so the activity does not close while clicks
					// are disabled, the dialog is already open, or there is no screen.
					if (!Game.getIntance().isclick)
						return true;
					if(exitdialog != null && exitdialog.isShow())
						return true;
					if (Game.getIntance().getScreen() == null)return true;
					exitdialog = new MessageDialog("确定","取消","您确定退出游戏!") {
						@Override
						public void onHide() {
						}
					};
					exitdialog.show(GameManager.getIntance().getScreen().getStage(1));
					exitdialog.setLeftClickListener(new SingleClickListener() {
						@Override
						public void onClick(InputEvent event, float x, float y) {
							// isExit is set first so that onPause will not show the pause dialog
							// while the app exits.
							Singleton.getIntance().isExit = true;
							((ClientNetService) GameManager.getIntance().controller).send("offline", new JSONObject(), false);
							exitGame();

						}
					});
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void initDatabase() {
		AssetsDatabaseManager.initManager(this);
		dao = new Dao();
	}

	@Override
	public JSONArray getJson(String sql) {
		return dao.getJson(sql);
	}

	@Override
	public void playSound(String name) {
		playEffect(name);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The dialog is shown through handler.post rather than directly from this callback.
		if(!Singleton.getIntance().isExit){
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					pause.show();
				}
			});
		}
	
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	public <T> Map<T, JSONObject> getMapForJson(String sql, String key,
			Class<T> clazz) throws JSONException {
		// Example: rows [{id:1,a}, {id:1,b}] with key "id" yield a single entry, 1 → {id:1,b}.
		Map<T, JSONObject> maps = new HashMap<T, JSONObject>();
		JSONArray array = dao.getJson(sql);
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			// The cast to T is unchecked, so a value of another type only fails later, where a key
			// is used as T.
			maps.put((T) obj.get(key), obj);
		}
		return maps;
	}
	// 显示Toast消息
	@Override
	public void showToast(final String message) {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// A single Toast is reused: the first message shows for the long duration, and
				// later ones replace its text and show for the short duration.
				if (mToast == null) {
					mToast = Toast.makeText(MainActivity.this, message,
							Toast.LENGTH_LONG);
				} else {
					mToast.setText(message);
					mToast.setDuration(Toast.LENGTH_SHORT);
				}
				mToast.show();
			}
		});

	}

	@Override
	public void exitGame() {
		android.os.Process.killProcess(android.os.Process.myPid());
		Gdx.app.exit();
	}
	
	
	OnSMSPurchaseListener onSMSPurchaseListener = new OnSMSPurchaseListener() {

		@Override
		public void onInitFinish(int code) {
			if(code == INIT_FINISH){
				Game.getIntance().bridgeListener.showToast("初始化成功");
			}
		}

		@Override
		public void onBillingFinish(int code, HashMap params) {
			System.out.println("billing finish, status code = " + code);
			/**
			 * 这里可以解析出计费返回的json属性参数，执行相应的计费成功操作
			 */
			if (code == 1001) {
				System.out.println("order_ok");
				if (params != null) {
					final String paycode = (String) params.get("Paycode");
					if (paycode == null || paycode.trim().length() == 0) {
						return;
					}
					final String tradeID = (String)params.get("TradeID");
					if(tradeID == null || tradeID.trim().length() == 0){
					}else{
						// The server call and the UI update run on the game's render thread. The
						// "payok" response is cast to Integer and used as the new coin balance.
						Gdx.app.postRunnable(new Runnable() {
							
							@Override
							public void run() {
								try {
									JSONObject obj = new JSONObject();
									obj.put("tradeID", tradeID);
									obj.put("cpp", cpp);
									obj.put("paycode", paycode);
									int hcoin = (Integer) Game.getIntance().post("payok", obj);
									Singleton.getIntance().getUserData().setHcoin(hcoin);
									ShopDialog shopDialog = (ShopDialog)Game.getIntance().getShopDialog();
									if (shopDialog != null){
										shopDialog.updateMoney();
									}
									// Cleared only after everything above succeeds; an exception
									// leaves cpp unchanged.
									cpp = "";
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				}
			}else{
				cpp = "";
			}
		}
	};

	@Override
	public void pay(final String cpp, final String paycode) {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// The parameter shadows the field, hence the qualified name. The field is stored
				// before ordering so that onBillingFinish can read it, and the same string goes to
				// smsOrder.
				MainActivity.this.cpp = cpp;
				smspurchase.smsOrder(MainActivity.this, paycode, onSMSPurchaseListener, MainActivity.this.cpp);// 开始计费
			}
		});
		
	}

}
