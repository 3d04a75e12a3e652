package gameserver;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

/**
 * Stand-in for the game's server, which is not to be had here: a small MINA server on 127.0.0.1 with
 * the accounts in memory. It answers {"do": url, "data": obj} lines with the same "do", and pushes
 * "offline" to a session whose account logs in elsewhere, "tili" to logged-in sessions on a timer and
 * "timeout" to an idle session. Start: GameServer [port] (7921 by default).
 */
public class GameServer extends IoHandlerAdapter {
	/** The recharge goods it sells (the shop table's type-3 rows) and the hcoin each brings. */
	private static final Map<Integer, Integer> GOODS = Map.of(286, 10, 287, 600, 288, 1000);
	private final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
	private final Map<String, IoSession> online = new ConcurrentHashMap<>();
	private final Map<String, Integer> orders = new ConcurrentHashMap<>();
	private final AtomicInteger ids = new AtomicInteger();
	private final Random random = new Random();
	private final NioSocketAcceptor acceptor = new NioSocketAcceptor();
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

	public GameServer(int port, int tiliSeconds, int idleSeconds) throws IOException {
		acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new TextLineCodecFactory(StandardCharsets.UTF_8)));
		acceptor.getSessionConfig().setIdleTime(IdleStatus.READER_IDLE, idleSeconds);
		acceptor.setHandler(this);
		acceptor.bind(new InetSocketAddress("127.0.0.1", port));
		timer.scheduleAtFixedRate(this::tili, tiliSeconds, tiliSeconds, TimeUnit.SECONDS);
	}

	public static void main(String[] args) throws IOException {
		GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 7921, 300, 600);
		System.out.println("game server on 127.0.0.1:" + server.getPort());
	}

	public int getPort() {
		return ((InetSocketAddress) acceptor.getLocalAddress()).getPort();
	}

	public void stop() {
		timer.shutdownNow();
		acceptor.unbind();
		acceptor.dispose();
	}

	@Override
	public void messageReceived(IoSession session, Object message) throws Exception {
		JSONObject request = new JSONObject(message.toString());
		String url = request.getString("do");
		JSONObject data = request.getJSONObject("data");
		Object reply;
		switch (url) {
		case "login":
			reply = login(session, data);
			break;
		case "quickRegist":
			String name;
			do {
				name = "guest" + ids.incrementAndGet();
			} while (accounts.containsKey(name));
			reply = regist(name, String.valueOf(100000 + random.nextInt(900000)));
			break;
		case "regist":
			reply = regist(data.getString("loginname"), data.getString("password"));
			break;
		case "selectRole":
			accounts.get(data.getString("loginname")).put("role", data.getInt("role"));
			reply = 0;
			break;
		case "createCpp":
			String cpp = "";
			if (GOODS.containsKey(data.getInt("goods_id"))) {
				cpp = "order" + ids.incrementAndGet();
				orders.put(cpp, data.getInt("goods_id"));
			}
			reply = cpp;
			break;
		case "payok":
			JSONObject user = accounts.get(session.getAttribute("account"));
			Integer goods = orders.remove(data.getString("cpp"));
			if (goods != null)
				user.put("hcoin", user.getInt("hcoin") + GOODS.get(goods));
			reply = user.getInt("hcoin");
			break;
		case "offline":
			online.values().remove(session);
			return;
		default:
			return;
		}
		push(session, url, reply);
	}

	private JSONObject login(IoSession session, JSONObject data) throws JSONException {
		String name = data.getString("loginname");
		JSONObject user = accounts.get(name);
		if (user == null || !user.getString("password").equals(data.getString("password")))
			return result(1, new JSONObject(Map.of("info", "用户名或密码错误")));
		IoSession old = online.put(name, session);
		if (old != null && old != session)
			push(old, "offline", new JSONObject());
		session.setAttribute("account", name);
		JSONArray cards = new JSONArray();
		if (user.getInt("role") > 0)
			cards.put(new JSONObject(Map.of("id", user.getInt("role"), "level", 1)));
		return result(0, new JSONObject(Map.of("user", user, "cards", cards, "card_collect", cards.size(), "lingqu", 0)));
	}

	private JSONObject regist(String name, String password) throws JSONException {
		JSONObject user = new JSONObject(Map.of("loginname", name, "password", password, "role", 0, "tili", 100, "hcoin", 0));
		if (accounts.putIfAbsent(name, user) != null)
			return result(1, new JSONObject(Map.of("info", "用户名已存在")));
		return result(0, new JSONObject(Map.of("loginname", name, "password", password)));
	}

	private JSONObject result(int code, JSONObject data) {
		return new JSONObject(Map.of("code", code, "data", data));
	}

	private void tili() {
		online.forEach((name, session) -> {
			JSONObject user = accounts.get(name);
			try {
				user.put("tili", Math.min(300, user.getInt("tili") + 10));
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			push(session, "tili", new JSONObject());
		});
	}

	@Override
	public void sessionIdle(IoSession session, IdleStatus status) {
		push(session, "timeout", new JSONObject(Map.of("info", "长时间未操作")));
	}

	@Override
	public void sessionClosed(IoSession session) {
		online.values().remove(session);
	}

	private void push(IoSession session, String url, Object data) {
		session.write(new JSONObject(Map.of("do", url, "data", data)).toString());
	}
}
