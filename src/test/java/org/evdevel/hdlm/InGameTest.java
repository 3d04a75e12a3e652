/*
 * Logs in a fresh account, then checks the home screen: the hcoin and tili label and its update,
 * the home music, and the menu dialog's four entries through to returning to MenuScreen. It also
 * checks the recharge flow, against the server's private orders map read by reflection. For paid
 * recharge, the activity's smspurchase field is replaced with PaidPurchase so that billing reports
 * success.
 */
package org.evdevel.hdlm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.evdevel.gdx.core.ui.TextImageButton;
import com.evdevel.gdx.utils.SkinFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

import org.evdevel.hdlm.adapter.ChongzhiAdapter;
import org.evdevel.hdlm.assets.LoadPubAssets;
import org.evdevel.hdlm.dialogs.ChongzhiDialog;
import org.evdevel.hdlm.dialogs.HelpDialog;
import org.evdevel.hdlm.dialogs.MenuDialog;
import org.evdevel.hdlm.dialogs.MessageDialog;
import org.evdevel.hdlm.dialogs.MusicSetDialog;
import org.evdevel.hdlm.dialogs.PasswordDialog;
import org.evdevel.hdlm.dialogs.ShopDialog;
import org.evdevel.hdlm.screens.HomeScreen;
import org.evdevel.hdlm.screens.MenuScreen;
import org.evdevel.hdlm.utils.Singleton;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** After login: the home screen, its menu dialog, the shop and recharge. */
public class InGameTest extends GameTest {

	/** Billing that the test makes paid: it answers success with the order's paycode and a trade id. */
	static class PaidPurchase extends SMSPurchase {
		@Override
		public void smsOrder(Context context, String paycode, OnSMSPurchaseListener listener, String userData) {
			HashMap<String, String> params = new HashMap<>();
			params.put("Paycode", paycode);
			params.put("TradeID", "T" + userData);
			listener.onBillingFinish(1001, params);
		}
	}

	private Map<?, ?> orders() {
		return ReflectionHelpers.getField(server, "orders");
	}

	@Test
	public void homeShowsHcoinAndTili() throws Exception {
		login("lee");
		waitForText(stage(), "金币：0  体力：100");
		Singleton.getIntance().getUserData().setHcoin(50);
		// update is called by hand on the game thread; the label reads UserData only when update
		// runs.
		onGame(() -> {
			HomeScreen.getInstance().update();
			return null;
		});
		waitForText(stage(), "金币：50  体力：100");
		assertSame(SkinFactory.getSkinFactory().getMusic(LoadPubAssets.home_bm), game.curMusic);
	}

	@Test
	public void menuDialogReachesHelpSettingsUserCentreAndMainMenu() throws Exception {
		login("lee");
		MenuDialog menu = open(actor("0"), MenuDialog.class);
		close(open(menu.findActor("0"), HelpDialog.class));
		close(open(menu.findActor("1"), MusicSetDialog.class));
		PasswordDialog user = open(menu.findActor("2"), PasswordDialog.class);
		// The user centre shows the stored name and password: lee and pw from login.
		waitForText(stage(), "用户名：lee\n密码：pw");
		close(user);
		// Set to true so that returning to the main menu can be seen to clear all three.
		Singleton.getIntance().setShowTa(true);
		Singleton.getIntance().setShowJJC(true);
		Singleton.getIntance().setShowFuben(true);
		open(menu.findActor("3"), MessageDialog.class);
		clickText("确认");
		waitFor(() -> game.getScreen() instanceof MenuScreen && game.isclick);
		// The server's online map empties once the account has left.
		waitFor(() -> ReflectionHelpers.<Map<?, ?>>getField(server, "online").isEmpty());
		for (String flag : new String[] { "showTa", "showJJC", "showFuben" })
			assertFalse(flag, ReflectionHelpers.<Boolean>getField(Singleton.getIntance(), flag));
	}

	@Test
	public void rechargeCreditsOnlyWhatIsPaid() throws Exception {
		login("lee");
		ChongzhiAdapter unsold = new ChongzhiAdapter();
		// Uses an item id the server is expected to refuse; the test waits for the order-failed
		// toast.
		unsold.setItems(List.of(new JSONObject(Map.of("id", 999, "name", "x", "info", "y", "hcoin", 100))));
		Actor row = onGame(() -> {
			Actor view = unsold.getView(0);
			stage().addActor(view);
			return view;
		});
		click(find((Group) row, TextImageButton.class, b -> true));
		waitFor(() -> "订单创建失败".equals(ShadowToast.getTextOfLatestToast()));
		onGame(() -> row.remove());

		ShopDialog shop = open(actor("1"), ShopDialog.class);
		// While shown, the shop is the one GameManager reports.
		assertSame(shop, game.getShopDialog());
		// The first TextButton found in the shop is taken to be its recharge button.
		ChongzhiDialog recharge = open(onGame(() -> find(shop, com.badlogic.gdx.scenes.scene2d.ui.TextButton.class, b -> true)), ChongzhiDialog.class);
		for (String text : new String[] { "10金币", "0.1元", "600金币", "6元", "1000金币", "10元" })
			waitForText(stage(), text);
		Actor buy = onGame(() -> find(recharge, TextImageButton.class, b -> true));
		click(buy);
		// An empty game-thread call lets the work the click posted run before the looper is idled
		// and the orders are counted.
		onGame(() -> null);
		shadowOf(Looper.getMainLooper()).idle();
		// Without paid billing, the order reaches the server but hcoin stays at 0.
		assertEquals(1, orders().size());
		assertEquals(0, Singleton.getIntance().getUserData().getHcoin());

		// With PaidPurchase, the same button ends in hcoin 10, and the shop's label shows it too.
		ReflectionHelpers.setField(activity, "smspurchase", new PaidPurchase());
		click(buy);
		waitFor(() -> Singleton.getIntance().getUserData().getHcoin() == 10);
		waitForText(stage(), "金币：10");
		close(recharge);
		close(shop);
		// The home label still shows 0 here; it reads 10 only after ChongzhiDialog has been opened
		// and closed from home.
		waitForText(stage(), "金币：0  体力：100");
		close(open(actor("2"), ChongzhiDialog.class));
		waitForText(stage(), "金币：10  体力：100");
	}
}
