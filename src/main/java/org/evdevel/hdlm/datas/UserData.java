package org.evdevel.hdlm.datas;

/** The player's data from the server's user object. */
public class UserData {
	private int tili;
	private int hcoin;

	public int getTili() {
		return tili;
	}

	public void setTili(int tili) {
		this.tili = tili;
	}

	public int getHcoin() {
		return hcoin;
	}

	public void setHcoin(int hcoin) {
		this.hcoin = hcoin;
	}
}
