package mm.sms.purchasesdk;

import android.content.Context;

/**
 * Stand-in for the SMS billing service: init reports finished, and every order answers unpaid, so
 * nothing is ever charged or credited.
 */
public class SMSPurchase {
	public static final int INIT_FINISH = 10000;
	public static final int BILL_UNPAID = 1002;
	private static final SMSPurchase instance = new SMSPurchase();

	public static SMSPurchase getInstance() {
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		listener.onInitFinish(INIT_FINISH);
	}

	public void smsOrder(Context context, String paycode, OnSMSPurchaseListener listener, String userData) {
		listener.onBillingFinish(BILL_UNPAID, null);
	}
}
