/*
 * Application-wide game object that registers itself in a static field on construction, so other
 * code reaches it through getIntance. It creates a ClientNetService as its network controller and
 * passes itself in as that client's listener. It answers connection-lost and connection-failed
 * callbacks with dialogs and toasts, and it picks background music by screen type. It also loads
 * the loading atlas and indicator. Login, quick registration and registration validate their
 * input, make a blocking post, store the account in Singleton on success and report the result
 * through callback interfaces.
 */
package org.evdevel.hdlm.cores;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.Screen;
import com.evdevel.gdx.core.enums.LoadType;
import com.evdevel.gdx.core.handler.BridgeListener;
import com.evdevel.gdx.core.handler.Loading;
import com.evdevel.gdx.core.interfaces.KeyBoardInterface;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;
import com.evdevel.mina.client.Client;

import java.util.Map;
import java.util.Random;

import org.evdevel.hdlm.assets.LoadPubAssets;
import org.evdevel.hdlm.datas.UserData;
import org.evdevel.hdlm.dialogs.MessageDialog;
import org.evdevel.hdlm.drawables.Toast;
import org.evdevel.hdlm.interfaces.ILogin;
import org.evdevel.hdlm.interfaces.IQuickRegist;
import org.evdevel.hdlm.interfaces.IRegist;
import org.evdevel.hdlm.screens.CoreScreen;
import org.evdevel.hdlm.screens.HomeScreen;
import org.evdevel.hdlm.screens.MenuScreen;
import org.evdevel.hdlm.screens.UIScreen;
import org.evdevel.hdlm.utils.MinGanCi;
import org.evdevel.hdlm.utils.Singleton;

public class GameManager extends Game{
	/**
	 * Null until a GameManager is constructed, then the most recently constructed instance.
	 */
	private static GameManager intance;
	public TextureAtlas atlas_load;
	/**
	 * Network-lost dialog, created on the first showConnect call and reused after that.
	 */
	private MessageDialog mess;
	
	public static GameManager getIntance(){
		return intance;
	}
	
	public GameManager(KeyBoardInterface keyBoardInterface, BridgeListener bridgeListener) {
		super(keyBoardInterface,bridgeListener);
		intance = this;
		
	}
	@Override
	public void showConnect() {
		if(mess== null)
			mess = MessageDialog.make("确定", null, "网络断开，请重新登录!");
		mess.show(getScreen().getStage(1));
		// Confirming the dialog returns the game to the menu screen through initFirstScreen.
		mess.setLeftClickListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				GameManager.getIntance().initFirstScreen();
			}
		});
		
	}
	@Override
	public void showClose() {
		startThread(new Runnable() {
			@Override
			public void run() {
				// Reconnect attempt; on failure, the "connect" button goes through showConnect and
				// the "exit" button closes the app.
				boolean open = controller.connect("");
				if(!open){
					MessageDialog dialog = MessageDialog.make("连接", "退出", "连接服务器失败请重试!");
					dialog.setLeftClickListener(new SingleClickListener() {
						@Override
						public void onClick(InputEvent event, float x, float y) {
							showConnect();
						}
					});
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							// The dialog is shown through Gdx.app.postRunnable so that it appears
							// on the render thread.
							dialog.show(getScreen().getStage(1));
						}
					});
					System.out.println("链接失败");
					dialog.setRightClickListener(new SingleClickListener() {
						@Override
						public void onClick(InputEvent event, float x, float y) {
							Gdx.app.exit();
						}
					});
				}
			}
		});
	}
	
	@Override
	protected void initFirstScreen() {
		super.initFirstScreen();
		
		// After the base setup, the menu screen becomes the first screen shown.
		this.change(new MenuScreen(),LoadType.NODISS_LOAD,0,true);
	}
	@Override
	protected void initFirstAssets() {
		super.initFirstAssets();
		
		// Held until dispose, which releases it after super.dispose.
		atlas_load = new TextureAtlas(Gdx.files.internal("loading.pack"));
			String name = Constant.LOADING;
			// A non-empty Constant.LOADING selects a named loading indicator, otherwise the
			// default one is used; either way it starts hidden on prospectsStage.
			if(name != null && !"".equals(name)){
				loading = Loading.create(name);
			}else{
				loading = new Loading();
			}
			loading.setVisible(false);
			prospectsStage.addActor(loading);
	}

	@Override
	public void tick(float delta) {
		
	}
	@Override
	public Client setController() {
		// Host and port come from the system properties hdlm.server and hdlm.port, with built-in
		// defaults when they are unset.
		return new ClientNetService(this,System.getProperty("hdlm.server", "203.0.113.10"),Integer.getInteger("hdlm.port", 7921));
	}

	@Override
	public void setMusic(Screen screen, boolean ischange) {
		// Music only changes on a screen change; any track still playing is stopped first.
		if(ischange){
			if(curMusic != null && curMusic.isPlaying()){
				curMusic.stop();
			}
			if(screen instanceof MenuScreen){
				curMusic = SkinFactory.getSkinFactory().getMusic(LoadPubAssets.denglu_bm);
			} else if(screen instanceof HomeScreen 
					|| screen instanceof UIScreen){
				curMusic = SkinFactory.getSkinFactory().getMusic(LoadPubAssets.home_bm);
			} else if(screen instanceof CoreScreen){
				// 随机选一首战斗音乐
				int num = new Random().nextInt(4);
				// nextInt(4) yields 0 to 3, one case per battle track; for example, 2 selects
				// zhandou3.
				switch(num){
				case 0:
					curMusic = SkinFactory.getSkinFactory().getMusic(LoadPubAssets.zhandou1);
					break;
				case 1:
					curMusic = SkinFactory.getSkinFactory().getMusic(LoadPubAssets.zhandou2);
					break;
				case 2:
					curMusic = SkinFactory.getSkinFactory().getMusic(LoadPubAssets.zhandou3);
					break;
				case 3:
					curMusic = SkinFactory.getSkinFactory().getMusic(LoadPubAssets.zhandou4);
					break;
				}
			}
			// The current volume is applied before every play.
			if(curMusic !=null){
				curMusic.setVolume(getVolume());
				curMusic.play();
			}
		}
	}
	
	@Override
	public void dispose() {
		super.dispose();
		atlas_load.dispose();
	}
	
	@Override
	public void showToast(String content) {
		Toast.makeText(prospectsStage,content).show();
	}

	@Override
	public void onConnectFail() {
		Toast.makeText(upperStage, "网络无链接，请确定网络是否连通！").show();
	}
	/**
	 * 登录
	 * @param loginName
	 * @param pwd
	 * @param iLogin
	 */
	public void login(String loginName, String pwd,ILogin iLogin) {
		// trim runs before any check, so callers must pass non-null strings.
		loginName = loginName.trim();
		pwd = pwd.trim();
		if(!"".equals(loginName)&& loginName != null){
			if(!"".equals(pwd)&& pwd != null){
				JSONObject obj = new JSONObject();
				try {
					obj.put("loginname", loginName);
					obj.put("password", pwd);
					// Blocks the calling thread until the reply arrives, with the progress
					// indicator shown during the wait.
					JSONObject jos = (JSONObject) post("login", obj);
					// Code 0 means success and code 1 means failure; any other code calls neither
					// callback.
					switch (jos.getInt("code")) {
					case 0:
						JSONObject json = jos.getJSONObject("data").getJSONObject("user");
						// The user object from the reply is mapped into UserData and stored,
						// followed by the credentials.
						UserData userData = Tools.getObjectByMap(json, UserData.class);
						Singleton.getIntance().setUserData(userData);
						Singleton.getIntance().setAccount(loginName, pwd);
						iLogin.Login_Success(jos.getJSONObject("data"));
						break;
					case 1:
						iLogin.Login_Fail(jos.getJSONObject("data"));
						break;
					}
				} catch (Exception e) {
					// Any failure, including a timeout, a missing key or a non-object reply, is
					// reported to the caller as Login_Fail with a generic info message.
					e.printStackTrace();
					iLogin.Login_Fail(new JSONObject(Map.of("info", "请求失败，请重试!")));
				}
			}else {
				Toast.makeText(Game.getIntance().upperStage, "密码不能为空!").show();	
			}
		}else {
			Toast.makeText(Game.getIntance().upperStage, "用户名不能为空!").show();
		}
	}
	/**
	 * 快速注册
	 * @param iQuickRegist
	 */
	public void quickRegist(IQuickRegist iQuickRegist) {
		try {
			// Quick registration sends an empty JSON body; unlike login, nothing is stored in
			// Singleton here.
			JSONObject jos = (JSONObject) post("quickRegist", new JSONObject());
			switch (jos.getInt("code")) {
			case 0:
				iQuickRegist.QuickRegist_Success(jos.getJSONObject("data"));
				break;
			case 1:
				iQuickRegist.QuickRegist_Fail(jos.getJSONObject("data"));
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			iQuickRegist.QuickRegist_Fail(new JSONObject(Map.of("info", "请求失败，请重试!")));
		}
	}
	/**
	 * 账号注册
	 * @param loginName 账号
	 * @param pwd		密码
	 * @param pwdRe		重复密码
	 * @param iRegist	回调接口
	 */
	public void Regist(String loginName, String pwd, String pwdRe, JSONObject json,IRegist iRegist) {
		loginName = loginName.trim();
		pwd = pwd.trim();
		pwdRe = pwdRe.trim();
		if(!"".equals(loginName)&& loginName != null){
			// Name checks run in order: empty, rejected by MinGanCi.isMinGan, then character
			// pattern; only the first failing check shows its toast.
			if(MinGanCi.isMinGan(loginName)){
				Toast.makeText(Game.getIntance().upperStage, "用户名不能含有敏感词!").show();
			}else if(!loginName.matches("^\\w+$")){
				Toast.makeText(Game.getIntance().upperStage, "登录名只能为英文、数字或者下划线!").show();
				System.out.println("登录名只能为英文、数字或者下划线!");
			}
			else{
				if(!"".equals(pwd)&& pwd != null){
					if(!"".equals(pwdRe)&& pwdRe!= null){
						// Only pwd is checked against the pattern, because pwdRe must then equal
						// it exactly.
						if(!pwd.matches("^\\w+$")){
							Toast.makeText(Game.getIntance().upperStage, "密码只能为英文、数字或者下划线!").show();
							System.out.println("密码只能为英文、数字或者下划线!");
						}else{
							// For example, pwd "abc" with pwdRe "abd" stops here without sending
							// anything.
							if(!pwdRe.equals(pwd)){
								Toast.makeText(Game.getIntance().upperStage, "两次密码不一致！").show();
								System.out.println("两次密码不一致！");
							}else{
								JSONObject obj = new JSONObject();
								try {
									obj.put("loginname", loginName);
									obj.put("password", pwd);
									// "extra" is added to the request only when the caller
									// supplies a JSON object.
									if(json != null){
										obj.put("extra", json);
									}
									JSONObject jos = (JSONObject) post("regist", obj);
									switch (jos.getInt("code")) {
									case 0:
										// Unlike login, success stores only the credentials and no
										// UserData.
										Singleton.getIntance().setAccount(loginName, pwd);
										iRegist.Regist_Success(jos.getJSONObject("data"));
										break;
									case 1:
										iRegist.Regist_Fail(jos.getJSONObject("data"));
										break;
									}
								} catch (Exception e) {
									// Any failure, including a timeout, is reported to the caller
									// as Regist_Fail with a generic info message.
									e.printStackTrace();
									iRegist.Regist_Fail(new JSONObject(Map.of("info", "请求失败，请重试!")));
								}
							}
						}
					}else {
						Toast.makeText(Game.getIntance().upperStage, "重复密码不能为空!").show();
						System.out.println("重复密码不能为空！");
					}
				}else{
					Toast.makeText(Game.getIntance().upperStage, "密码不能为空!").show();
					System.out.println("密码不能为空！");
				}
			}
			}else {
				Toast.makeText(Game.getIntance().upperStage, "登录名不能为空!").show();
				System.out.println("登录名不能为空");
			}
	}
	
}
