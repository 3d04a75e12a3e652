/*
 * Menu screen that loads the game's lookup tables once, connects the controller, and shows a
 * one-item-wide horizontal menu strip that arrow buttons scroll. Picking the first menu item swaps
 * the strip for a second strip of login and registration actions. Login and registration results
 * come back through the ILogin, IQuickRegist and IRegist callbacks implemented below. A successful
 * login stores the user and card data in Singleton and switches to HomeScreen. The arrow handlers,
 * the item listener and the callbacks all share currentGroup, currentcount and isclick.
 */
package org.evdevel.hdlm.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.enums.LoadType;
import com.evdevel.gdx.core.handler.GameScreen;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.datas.UserCardsData;
import org.evdevel.hdlm.datas.UserData;
import org.evdevel.hdlm.dialogs.AboutDialog;
import org.evdevel.hdlm.dialogs.HelpDialog;
import org.evdevel.hdlm.dialogs.LoginDialog;
import org.evdevel.hdlm.dialogs.MessageDialog;
import org.evdevel.hdlm.dialogs.MusicSetDialog;
import org.evdevel.hdlm.dialogs.RegistDialog;
import org.evdevel.hdlm.dialogs.SelectRoleDialog;
import org.evdevel.hdlm.drawables.Toast;
import org.evdevel.hdlm.effects.Effect;
import org.evdevel.hdlm.interfaces.ILogin;
import org.evdevel.hdlm.interfaces.IQuickRegist;
import org.evdevel.hdlm.interfaces.IRegist;
import org.evdevel.hdlm.ui.GroupOnly;
import org.evdevel.hdlm.utils.Singleton;

/**
 * 游戏菜单
 */
public class MenuScreen extends GameScreen implements ILogin, IQuickRegist, IRegist {

	Effect effect;

	private HorizontalGroup menuGroup;//游戏菜单
	private HorizontalGroup dengluGroup;//登陆总group
	private Adapter<Image> dengluAdapter;

	/**
	 * Viewport that holds exactly one strip at a time, either menuGroup or dengluGroup; it is
	 * emptied and refilled when the strip changes.
	 */
	private GroupOnly totalGroup;
	/**
	 * Strip that the arrow buttons scroll; it always points at whichever group is currently inside
	 * totalGroup.
	 */
	private Group currentGroup;
	@Override
	public void create() {
		super.create();
	
	}

	@Override
	protected Group setBackgroud() {
		// Stretches the background image to the full backStage size so it covers the screen
		// regardless of texture size.
		TextureRegion region = SkinFactory.getSkinFactory().getDrawable("menubackground", TextureRegion.class);
		Image image = new Image(region);
		image.setSize(backStage.getWidth(), backStage.getHeight());
		Group group = new Group();
		group.addActor(image);
		group.setSize(image.getWidth(), image.getHeight());
		return group;
	}

	/**
	 * Fills the shared Singleton lookup tables from the bridge database, then connects the
	 * controller; any table already set is left untouched, so re-entering the screen does not
	 * query again.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void loadData() {
		try {
			Game.getIntance().showProgress();

			// Each block queries only when its map is still null, so each table is loaded at most
			// once per Singleton lifetime; the key column is "id", typed Integer for cards and lou
			// and String for the rest.
			if (Singleton.getIntance().getCardsMap() == null) {
				Map<Integer, JSONObject> cardsMap = GameManager.getIntance().bridgeListener
						.getMapForJson("select * from cards", "id", Integer.class);
				Singleton.getIntance().setCardsMap(cardsMap);
			}

			if (Singleton.getIntance().getSkillMap() == null) {
				Map<String, JSONObject> skillMap = GameManager.getIntance().bridgeListener
						.getMapForJson("select * from skill", "id", String.class);
				Singleton.getIntance().setSkillMap(skillMap);
			}

			if (Singleton.getIntance().getGuanMap() == null) {
				Map<String, JSONObject> guanMap = GameManager.getIntance().bridgeListener
						.getMapForJson("select * from guan", "id", String.class);
				Singleton.getIntance().setGuanMap(guanMap);
			}

			if (Singleton.getIntance().getGoodsMap() == null) {
				Map<String, JSONObject> goodsMap = GameManager.getIntance().bridgeListener
						.getMapForJson("select * from shop ", "id", String.class);
				Singleton.getIntance().setGoodsMap(goodsMap);
			}

			if (Singleton.getIntance().getEquipMap() == null) {
				Map<String, JSONObject> equipMap = GameManager.getIntance().bridgeListener
						.getMapForJson("select * from cards where id>0 and id<11", "id", String.class);
				Singleton.getIntance().setEquipMap(equipMap);
			}

			if (Singleton.getIntance().getLiBaoMap() == null) {
				Map<String, JSONObject> libaoMap = GameManager.getIntance().bridgeListener
						.getMapForJson("select * from shop where type=0", "id", String.class);
				Singleton.getIntance().setLiBaoMap(libaoMap);
			}

			if (Singleton.getIntance().getDaoJuMap() == null) {
				Map<String, JSONObject> daojuMap = GameManager.getIntance().bridgeListener
						.getMapForJson("select * from shop where type=2", "id", String.class);
				Singleton.getIntance().setDaoJuMap(daojuMap);
			}
			// 塔的属性
			if (Singleton.getIntance().getTaMap() == null) {
				Map<Integer, JSONObject> taMap = GameManager.getIntance().bridgeListener
						.getMapForJson("select * from lou ", "id", Integer.class);
				Singleton.getIntance().setTaMap(taMap);
			}
			if (Singleton.getIntance().animMap == null){
				Singleton.getIntance().initAnimations();
			}
			// Reached only when every query succeeded; a JSONException jumps to the catch, prints
			// the trace and skips the remaining tables and this call.
			Game.getIntance().hiddenProgress();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs whether or not the table loading above threw, so the controller connection is
		// always attempted.
		GameManager.getIntance().showProgress();
		Game.getIntance().controller.connect("");
		GameManager.getIntance().hiddenProgress();

	}
	/**
	 * Guard shared by both arrow buttons: false while a scroll animation is running, so a second
	 * tap cannot start an overlapping move; the strip-switch cases reset it to true.
	 */
	private boolean isclick=true;
	@Override
	protected void build() {
		super.build();
		Singleton.getIntance().isExit=false;
		TextureRegion tr = SkinFactory.getSkinFactory().getDrawable("169", TextureRegion.class);
		Image img_title = new Image(tr);
		img_title.setPosition(450, 220);
		gameStage.addActor(img_title);

		TextureRegion reg_btnbk = SkinFactory.getSkinFactory().getDrawable("170", TextureRegion.class);
		Image img_btnbk = new Image(reg_btnbk);
		img_btnbk.setPosition(gameStage.getWidth()/2 - img_btnbk.getWidth()/2, 20);
		gameStage.addActor(img_btnbk);

		totalGroup = new GroupOnly();
		// Window is one item wide (202 = 101*2), matching each item image width, so only one menu
		// entry is visible at a time.
		totalGroup.setSize(101*2, 100);
		menuGroup = new HorizontalGroup();
		menuGroup.setTouchable(Touchable.childrenOnly);
		// Builds five items from drawables 173 and 175 to 178; index 1 is skipped, so item names
		// are "0", "2", "3", "4", "5" and the switch cases key on these names.
		for(int i=0;i<6;i++){
			if(i==1)
				continue;
			TextureRegion reg = SkinFactory.getSkinFactory().getDrawable(""+(i+173), TextureRegion.class);
			Image img = new Image(reg);
			img.setWidth(101*2);
			img.setName(String.valueOf(i));
			img.addListener(menuClickListener);
			menuGroup.addActor(img);
		}
		totalGroup.addActor(menuGroup);
		menuGroup.setPosition(0, 20);
		totalGroup.setPosition(img_btnbk.getX() + 49*2, 55);
		gameStage.addActor(totalGroup);

		// Login strip: drawables 180 to 184 named "7" to "11"; it is built here but only attached
		// to totalGroup when item "0" is clicked.
		dengluGroup = new HorizontalGroup();
		for(int i=0;i<5;i++){
			TextureRegion reg = SkinFactory.getSkinFactory().getDrawable(""+(i+180), TextureRegion.class);
			Image img = new Image(reg);
			img.setWidth(101*2);
			img.setName(String.valueOf(i+7));
			img.addListener(menuClickListener);
			dengluGroup.addActor(img);
		}
		dengluGroup.setPosition(0, 20);
		currentGroup = menuGroup;//默认显示游戏菜单

		// The two empty groups flank the one-item window on the right (500 wide) and left (from x
		// 0 up to the window); being added after totalGroup and touchable, they sit above the
		// strip and take touches there, so items scrolled outside the window cannot be clicked.
		// The arrows are added later and stay on top.
		Group kongbairightGroup = new Group();
		kongbairightGroup.setSize(250*2, 100);
		kongbairightGroup.setPosition(img_btnbk.getX()+49*2+101*2, 55);
		gameStage.addActor(kongbairightGroup);
		
		Group kongbaileftGroup = new Group();
		kongbaileftGroup.setSize(img_btnbk.getX()+49*2, 100);
		kongbaileftGroup.setPosition(0, 55);
		gameStage.addActor(kongbaileftGroup);
		
		
		//左箭头事件注册
		TextButton left = Tools.createTextButton("", SkinFactory.getSkinFactory().getSkin(), "menu_jiantou");
		left.addListener(new SingleClickListener() {

			@Override
			public void onClick(InputEvent event, float x, float y) {
				// Ignores taps while a move is still animating; isclick is set back to true only
				// by the RunnableAction at the end of the sequence.
				if(!isclick)
					return;
				isclick = false;
				// Moves one item to the right, capped at x 0, the first item; e.g. x -404 becomes
				// -202, and x 0 would become 202, clamped to 0.
				float addx = currentGroup.getX()+101*2;
				if(addx>0){
					addx = 0;
				}
				RunnableAction runnableAction = new RunnableAction();
				currentGroup.addAction(Actions.sequence(Actions.moveTo(addx, 20, 0.5f),runnableAction));
				// The runnable is attached right after the action is queued; actions only run
				// during the stage's act, so it is in place before the sequence reaches it.
				runnableAction.setRunnable(new Runnable() {

					@Override
					public void run() {
						isclick=true;
					}
				});

			}
		});
		left.setPosition(img_btnbk.getX()+30, 45);
		gameStage.addActor(left);

		//右箭头事件注册
		TextButton right = Tools.createTextButton("", SkinFactory.getSkinFactory().getSkin(), "menu_jiantoufan");
		right.addListener(new SingleClickListener() {

			@Override
			public void onClick(InputEvent event, float x, float y) {
				if(!isclick)
					return;
				isclick = false;
				// Moves one item to the left, capped at currentcount*202; with currentcount -4 the
				// floor is -808, so x -808 would become -1010 and is clamped back to -808.
				float addx = currentGroup.getX()-101*2;
				if(addx<currentcount*(101*2)){
					addx = (101*2)*currentcount;
				}
				RunnableAction runnableAction = new RunnableAction();
				currentGroup.addAction(Actions.sequence(Actions.moveTo(addx, 20, 0.5f),runnableAction));
				runnableAction.setRunnable(new Runnable() {

					@Override
					public void run() {
						isclick=true;
					}
				});
			}
		});
		right.setPosition(img_btnbk.getX()+img_btnbk.getWidth()-75, 45);
		gameStage.addActor(right);


	}
	/**
	 * With five items 202 wide and a 202-wide window, the last item is shown at x -4*202 = -808,
	 * which is why both strips use -4.
	 */
	private int currentcount = -4;//向右最多可滑动的菜单数（负值）
	//注册各个菜单按钮的事件
	private SingleClickListener menuClickListener = new SingleClickListener() {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			 
			System.out.println("登陆游戏");
			// Item names are set to integers in build, so the listener's actor name parses to the
			// case number.
			Actor actor = event.getListenerActor();
			int name = Integer.parseInt(actor.getName());
			switch (name) {
			case 0://进入游戏
				System.out.println("登陆游戏");
				// Switches to the login strip: the position and scroll limit are reset, and
				// isclick is cleared in case an animation on the old strip had not finished.
				currentGroup = dengluGroup;
				currentcount = -4;
				isclick=true;
				currentGroup.setX(0);
				totalGroup.clear();
				totalGroup.addActor(currentGroup);
				break;
			case 1://充值中心
				System.out.println("充值中心");
				GameManager.getIntance().showToast("功能暂未开放");
				break;
			case 2://帮助
			{
				HelpDialog helpDialog = new HelpDialog();
				helpDialog.show(gameStage);
			}
			break;
			case 3://关于
			{
				AboutDialog aboutDialog = new AboutDialog();
				aboutDialog.show(gameStage);
				
			}
			break;
			case 4://设置
				{
					MusicSetDialog musicSetDialog = new MusicSetDialog();
					musicSetDialog.show(gameStage);
				}
			break;
			case 5://退出游戏
				System.out.println("退出游戏");
				MessageDialog dialog = new MessageDialog("确定", "取消", "您确定退出游戏!") {
					
					@Override
					public void onHide() {

					}
				};
				dialog.setLeftClickListener(new SingleClickListener() {
					
					@Override
					public void onClick(InputEvent event, float x, float y) {
						Singleton.getIntance().isExit = true;
						GameManager.getIntance().bridgeListener.exitGame();
					}
				});
				dialog.show(gameStage);
				break;
			case 6://更多
				System.out.println("更多游戏");
				break;

			case 7://登陆界面 登陆
				// Login runs on a separate thread; it uses the account saved by setAccount, and
				// when none is stored it only shows a toast; the result arrives through
				// Login_Success or Login_Fail with this screen as callback.
				GameManager.getIntance().startThread(new Runnable() {

					@Override
					public void run() {
						String[] account = Singleton.getIntance().getAccount();
						if(account == null)
							 GameManager.getIntance().showToast("未检测到您的用户名和密码，请选择切换账号登陆！~");
						else
							GameManager.getIntance().login(account[0], account[1],MenuScreen.this);
					}
				});
				
				break;
			case 8://切换账号登陆
				// The screen is passed twice, once as each callback interface the dialog needs.
				LoginDialog loginDialog = new LoginDialog(MenuScreen.this,MenuScreen.this);
				loginDialog.show(gameStage);
				break;
			case 9://快速注册

				// Result comes back through QuickRegist_Success or QuickRegist_Fail.
				GameManager.getIntance().quickRegist(MenuScreen.this);			

				
				break;
			case 10://注册
				RegistDialog registDialog = new RegistDialog(MenuScreen.this);
				registDialog.show(gameStage);
				break;
			case 11://登陆界面 返回
				// Mirrors case 0 in reverse, putting the game menu strip back at its first item.
				currentGroup = menuGroup;
				currentcount = -4;
				isclick=true;
				totalGroup.clear();
				currentGroup.setX(0);
				totalGroup.addActor(currentGroup);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Shows the generated login name and password; only after the user confirms are the
	 * credentials saved for the login item and role selection opened.
	 */
	@Override
	public void QuickRegist_Success(final JSONObject object) {
		try {
			MessageDialog msgDialog = MessageDialog.make("确定", null, "用户名： "+object.getString("loginname")+"\n注册密码："+object.getString("password"));
			msgDialog.show(gameStage);
			msgDialog.setLeftClickListener(new SingleClickListener() {

				@Override
				public void onClick(InputEvent event, float x, float y) {
					try {
						Singleton.getIntance().setAccount(object.getString("loginname"), object.getString("password"));
						SelectRoleDialog dialog = new SelectRoleDialog(object,MenuScreen.this);
						dialog.show(gameStage);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					GameManager.getIntance().showToast("快速注册成功");
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the server's "info" text as a toast; a missing key prints the trace and shows nothing.
	 */
	@Override
	public void QuickRegist_Fail(final JSONObject object) {
		try {
			GameManager.getIntance().showToast(object.getString("info"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the "user" object into UserData, and every element of the "cards" array into
	 * UserCardsData, plus the collection counters, into Singleton, then moves to HomeScreen.
	 */
	@Override
	public void Login_Success(JSONObject data) {
		GameManager.getIntance().showToast("登录成功");
		try {
			JSONObject user = data.getJSONObject("user");
			UserData userdata = Tools.getObjectByMap(user, UserData.class);
			Singleton.getIntance().setUserData(userdata);

			JSONArray cards = data.getJSONArray("cards");
			int card_collect = data.getInt("card_collect");
			int lingqu = data.getInt("lingqu");
			Singleton.getIntance().setShoujiLingqu(lingqu);
			Singleton.getIntance().setCard_collect(card_collect);
			List<UserCardsData> datas = new ArrayList<>();
			for(int i=0,size = cards.size();i<size;i++){
				UserCardsData card = Tools.getObjectByMap(cards.getJSONObject(i), UserCardsData.class);
				datas.add(card);
			}
			Singleton.getIntance().setUserCardsData(datas);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Placed after the catch, so the screen change happens even if parsing the login data
		// threw partway through.
		Game.getIntance().change(new HomeScreen(), LoadType.DISS_LOAD, 3, true);
	}

	@Override
	public void Login_Fail(JSONObject info) {
		try {
			// Unlike the other failure callbacks, this toast is put on Game's upperStage directly
			// rather than through GameManager.
			Toast.makeText(Game.getIntance().upperStage, info.getString("info")).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the new credentials so the login item can reuse them, then opens role selection with
	 * the server response.
	 */
	@Override
	public void Regist_Success(JSONObject object) {
		GameManager.getIntance().showToast("注册成功");
		
		try {
			Singleton.getIntance().setAccount(object.getString("loginname"), object.getString("password"));

			SelectRoleDialog dialog = new SelectRoleDialog(object,MenuScreen.this);
			dialog.show(gameStage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void Regist_Fail(JSONObject object) {
		try {
			// Same handling as QuickRegist_Fail: the server's "info" message is shown as a toast.
			GameManager.getIntance().showToast(object.getString("info"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
