package org.evdevel.hdlm.interfaces;

import atg.taglib.json.util.JSONObject;

/** Told how a QuickRegist request to the server ended. */
public interface IQuickRegist {
	void QuickRegist_Success(JSONObject data);

	void QuickRegist_Fail(JSONObject data);
}
