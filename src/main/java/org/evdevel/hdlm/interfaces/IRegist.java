package org.evdevel.hdlm.interfaces;

import atg.taglib.json.util.JSONObject;

/** Told how a Regist request to the server ended. */
public interface IRegist {
	void Regist_Success(JSONObject data);

	void Regist_Fail(JSONObject data);
}
