/*
 * Stand-in for the game maker's web server; not part of the app (stubs/server is a test source
 * root). It answers, on https://127.0.0.1:443, the four requests the game sends: the connection
 * test, score registration, cloud save/load and the error report, with in-memory state and the
 * reply codes of SKMConnectUtil. Passwords are kept as the client scrambled them; nothing is
 * decoded. The game's host names reach it through a JVM hosts file (-Djdk.net.hosts.file), and its
 * key is the default key store (-Djavax.net.ssl.keyStore); pom.xml makes both and sets them for
 * the tests.
 */
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class GameServerStandIn {

	// SKMConnectUtil の返信コード
	private static final int NO_ERROR = -99;
	private static final int ERROR_INVALID = -98;
	private static final int ERROR_DATA_FORMAT = -7;
	private static final int ERROR_NO_DATA = -8;
	private static final int ERROR_UNDER_RECORD = 0;

	private static HttpsServer sServer;

	/** stage -> (uid -> best score) */
	private static final Map<String, Map<String, Integer>> sScores = new HashMap<>();
	/** uid -> {password as sent, settings JSON} */
	private static final Map<String, String[]> sSaves = new HashMap<>();
	/** error reports: form field -> value */
	private static final List<Map<String, String>> sErrorReports = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Game server stand-in listening on https://127.0.0.1:443");
	}

	/** Starts the server unless it already runs. */
	public static synchronized void start() throws Exception {
		if (sServer != null) {
			return;
		}
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/soft/game/common/connection_test.json", ex -> reply(ex, "{\"result\":\"ok\"}"));
		server.createContext("/soft/game/oni_o_karu/register_score.cgi", ex -> reply(ex, "" + registerScore(body(ex))));
		server.createContext("/soft/game/common/save_load.php", ex -> reply(ex, saveLoad(body(ex))));
		server.createContext("/cgi-bin/tool/error_report_receiver.cgi", ex -> reply(ex, "" + errorReport(body(ex))));
		server.start();
		sServer = server;
	}

	/** Stops the server; the kept state stays for a later start. */
	public static synchronized void stop() {
		if (sServer != null) {
			sServer.stop(0);
			sServer = null;
		}
	}

	/**
	 * "argc=uid\tpassword\tscore\tv2,A,stage,time[\timpression]": keeps the user's best score of
	 * the stage and returns its rank, or ERROR_UNDER_RECORD when the score is below that best.
	 */
	private static synchronized int registerScore(String body) {
		String[] fields = body.split("\t");
		String[] detail = fields.length > 3 ? fields[3].split(",") : new String[0];
		int score;
		try {
			score = Integer.parseInt(fields[2]);
		} catch (RuntimeException e) {
			return ERROR_DATA_FORMAT;
		}
		if (!fields[0].startsWith("argc=") || detail.length < 3) {
			return ERROR_DATA_FORMAT;
		}
		String uid = fields[0].substring("argc=".length());
		Map<String, Integer> stage = sScores.computeIfAbsent(detail[2], k -> new HashMap<>());
		Integer best = stage.get(uid);
		if (best != null && score < best) {
			return ERROR_UNDER_RECORD;
		}
		stage.put(uid, score);
		int rank = 1;
		for (int other : stage.values()) {
			if (other > score) {
				rank++;
			}
		}
		return rank;
	}

	/**
	 * "com=save|load\tuid=..\tpwd=..\tgame_id=..\tdata=URL-encoded JSON\tvd=null[\tplatform=A]":
	 * a save returns NO_ERROR, a load the saved JSON line.
	 */
	private static synchronized String saveLoad(String body) {
		Map<String, String> p = new HashMap<>();
		for (String pair : body.split("\t")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				p.put(pair.substring(0, i), pair.substring(i + 1));
			}
		}
		String uid = p.get("uid");
		String pwd = p.get("pwd");
		if (uid == null || uid.isEmpty() || pwd == null) {
			return "" + ERROR_DATA_FORMAT;
		}
		String[] saved = sSaves.get(uid);
		if ("save".equals(p.get("com")) && p.get("data") != null) {
			if (saved != null && !saved[0].equals(pwd)) {
				return "" + ERROR_INVALID;
			}
			sSaves.put(uid, new String[] {pwd, URLDecoder.decode(p.get("data"), UTF_8)});
			return "" + NO_ERROR;
		}
		if ("load".equals(p.get("com"))) {
			if (saved == null) {
				return "" + ERROR_NO_DATA;
			}
			return saved[0].equals(pwd) ? saved[1] : "" + ERROR_INVALID;
		}
		return "" + ERROR_DATA_FORMAT;
	}

	/** URL-encoded form (app_name, date, model, os_version, data): keeps the report. */
	private static synchronized int errorReport(String body) {
		Map<String, String> report = new HashMap<>();
		for (String pair : body.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				report.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), UTF_8));
			}
		}
		if (report.get("data") == null) {
			return ERROR_DATA_FORMAT;
		}
		sErrorReports.add(report);
		return NO_ERROR;
	}

	private static String body(HttpExchange exchange) throws IOException {
		return new String(exchange.getRequestBody().readAllBytes(), UTF_8);
	}

	/** Sends text as one line. */
	private static void reply(HttpExchange exchange, String text) throws IOException {
		byte[] bytes = (text + "\n").getBytes(UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
