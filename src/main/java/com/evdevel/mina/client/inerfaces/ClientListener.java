package com.evdevel.mina.client.inerfaces;

/** Told by the Client when it cannot connect and when its connection closes. */
public interface ClientListener {
	void onConnectFail();

	void showClose();
}
