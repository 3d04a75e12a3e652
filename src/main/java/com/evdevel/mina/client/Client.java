/*
 * Wraps a MINA NIO connector with a UTF-8 text-line codec, so each message is one line of JSON.
 * connect opens the single session, and send and post write {"do": url, "data": obj}. post
 * registers a one-slot queue under url in waits before writing. messageReceived runs on MINA's I/O
 * thread and puts the reply's data into the queue keyed by the reply's "do"; replies that no queue
 * waits for are dropped.
 */
package com.evdevel.mina.client;

import atg.taglib.json.util.JSONObject;

import com.evdevel.Exception.TimeroutException;
import com.evdevel.mina.client.inerfaces.ClientListener;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * Connection to the game server: one JSON object a line, {"do": url, "data": obj} both ways. post
 * waits for the reply with the same "do".
 */
public class Client extends IoHandlerAdapter {
	private final ClientListener clientListener;
	private final InetSocketAddress address;
	private final NioSocketConnector connector = new NioSocketConnector();
	/**
	 * Shared between threads calling post and MINA's I/O thread, so it is a concurrent map, with
	 * one queue for each url being waited on.
	 */
	private final Map<String, BlockingQueue<Object>> waits = new ConcurrentHashMap<String, BlockingQueue<Object>>();
	private IoSession session;
	/**
	 * In milliseconds; used both as the connect time-out and as post's wait for a reply.
	 */
	private long timerout = 10000L;

	public Client(ClientListener clientListener, String ip, int port) {
		this.clientListener = clientListener;
		address = new InetSocketAddress(ip, port);
		connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new TextLineCodecFactory(StandardCharsets.UTF_8)));
		connector.setHandler(this);
	}

	public void setTimerout(long timerout) {
		this.timerout = timerout;
	}

	/** Connects unless connected; tells the listener when it cannot. */
	public synchronized boolean connect(String tag) {
		// Synchronized so two callers cannot open two sessions at once; awaitUninterruptibly
		// blocks the caller for up to timerout.
		if (session != null && session.isConnected())
			return true;
		connector.setConnectTimeoutMillis(timerout);
		ConnectFuture future = connector.connect(address).awaitUninterruptibly();
		if (!future.isConnected()) {
			clientListener.onConnectFail();
			return false;
		}
		session = future.getSession();
		return true;
	}

	public boolean send(String url, Object obj) {
		return write(url, obj);
	}

	private boolean write(String url, Object obj) {
		IoSession s = session;
		if (s == null || !s.isConnected())
			return false;
		s.write(new JSONObject(Map.of("do", url, "data", obj)).toString());
		return true;
	}

	public Object post(String url, Object obj) throws TimeroutException {
		BlockingQueue<Object> reply = new ArrayBlockingQueue<Object>(1);
		// Registered before the write, so a fast reply cannot arrive before its queue exists.
		waits.put(url, reply);
		try {
			// A failed write skips the wait. A null result, from no write or from no reply within
			// timerout, ends in TimeroutException; with timerout 10000, silence gives up after 10
			// s.
			Object data = write(url, obj) ? reply.poll(timerout, TimeUnit.MILLISECONDS) : null;
			if (data != null)
				return data;
		} catch (InterruptedException e) {
			// The interrupt flag is restored, and the call still ends in TimeroutException.
			Thread.currentThread().interrupt();
		} finally {
			// Removed on every path, so a reply that arrives late finds no queue and is dropped.
			waits.remove(url);
		}
		throw new TimeroutException(url);
	}

	@Override
	public void messageReceived(IoSession session, Object message) throws Exception {
		JSONObject json = new JSONObject(message.toString());
		BlockingQueue<Object> reply = waits.get(json.getString("do"));
		if (reply != null)
			reply.offer(json.get("data"));
	}

	@Override
	public void sessionClosed(IoSession session) {
		clientListener.showClose();
	}
}
