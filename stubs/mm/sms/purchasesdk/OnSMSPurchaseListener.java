package mm.sms.purchasesdk;

import java.util.HashMap;

/** Stand-in for the SMS billing service's callback (the service is not to be had here). */
public interface OnSMSPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap params);
}
