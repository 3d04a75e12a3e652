package org.evdevel.hdlm.interfaces;

import atg.taglib.json.util.JSONObject;

/** Told how a Login request to the server ended. */
public interface ILogin {
	void Login_Success(JSONObject data);

	void Login_Fail(JSONObject data);
}
