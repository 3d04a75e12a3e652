package com.evdevel.Exception;

/** No reply to a request came within the client's time-out. */
public class TimeroutException extends Exception {
	public TimeroutException(String url) {
		super(url);
	}
}
