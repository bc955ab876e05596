/*
 * Sends the game's server requests through SKMConnectUtil to the server run by GameServerStandIn.
 * The server is started once for the class and stopped after all tests, so data saved in one test
 * stays on it for the others; the tests use different user ids. Requests are text POSTs of
 * tab-separated fields, sent with the synchronous connectUrl, except the connection test, which
 * uses connectUrlByPost with a callback.
 */
package jp.ne.valrevex.util.andr_applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.net.URLEncoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.ne.valrevex.util.andr_applet.game.GameView;
import standin.GameServerStandIn;

/**
 * The game's requests, sent by SKMConnectUtil as the game sends them, to the server stand-in
 * reached through the hosts file and trust store that pom.xml sets.
 */
@RunWith(RobolectricTestRunner.class)
public class GameServerTest {

	private static final String SCORE_URL = "https://games.example/soft/game/oni_o_karu/register_score.cgi";
	private static final String SAVE_LOAD_URL = GameView.SERVER + "/soft/game/common/save_load.php";

	@BeforeClass
	public static void startServer() throws Exception {
		GameServerStandIn.start();
	}

	@AfterClass
	public static void stopServer() {
		GameServerStandIn.stop();
	}

	/** A text/plain POST, as ScoreFrameActivity and SaveLoadDialogActivity send it. */
	private static String send(String url, String body) {
		SKMConnectUtil util = new SKMConnectUtil();
		util.setServerInfo(url);
		util.setSendEncoding("UTF-8");
		return util.connectUrl(body);
	}

	/** GameView.doIfConnected's request: the reply handed to its callback. */
	private static String testConnection() throws Exception {
		BlockingQueue<String[]> replies = new LinkedBlockingQueue<>();
		SKMConnectUtil util = new SKMConnectUtil();
		util.setServerInfo(GameView.SERVER + "/soft/game/common/connection_test.json");
		// The reply arrives through a callback, so it goes through a blocking queue; it is wrapped
		// in an array because the queue cannot hold a null element, and a null reply is what the
		// test expects once the server is down.
		util.connectUrlByPost(null, result -> replies.add(new String[] {result}));
		return replies.poll(20, TimeUnit.SECONDS)[0];
	}

	private static String saveLoad(String com, String uid, String pwd, String json) throws Exception {
		// The data field is URL-encoded so that a tab inside the JSON cannot split the
		// tab-separated body.
		return send(SAVE_LOAD_URL, "com=" + com + "\tuid=" + uid + "\tpwd=" + pwd + "\tgame_id=oni_o_karu\tdata="
				+ URLEncoder.encode(json, "UTF-8") + "\tvd=null");
	}

	@Test
	public void connectionTestPassesOnlyWhileTheServerRuns() throws Exception {
		assertNotNull(testConnection());
		// The server is restarted in finally so that the tests that run later still reach it.
		GameServerStandIn.stop();
		try {
			assertNull(testConnection());
		} finally {
			GameServerStandIn.start();
		}
	}

	@Test
	public void aScoreIsRankedByEachUsersBestOnItsStage() {
		// Only the third field (the score) and the stage number change between these requests. 800
		// gives rank 1; 500 gives rank 2 behind it; the same user's 900 then ranks 1; 700 for the
		// first user is below that user's 800, so it gives the under-record code; and 100 on stage
		// 1002 is alone there and ranks 1.
		assertEquals("1", send(SCORE_URL, "argc=kaede\tx1\t800\tv2,A,1001,0'41''20"));
		assertEquals("2", send(SCORE_URL, "argc=sumire\tx2\t500\tv2,A,1001,0'52''00"));
		assertEquals("1", send(SCORE_URL, "argc=sumire\tx2\t900\tv2,A,1001,0'38''10\tquick"));
		assertEquals("" + SKMConnectUtil.ERROR_UNDER_RECORD, send(SCORE_URL, "argc=kaede\tx1\t700\tv2,A,1001,0'45''00"));
		assertEquals("1", send(SCORE_URL, "argc=kaede\tx1\t100\tv2,A,1002,1'10''00"));
	}

	@Test
	public void aLoadGivesBackTheSavedSettings() throws Exception {
		// The setting holds a tab, an ampersand, a percent sign and non-ASCII text, which must all
		// come back unchanged through the encoding.
		String json = "{\"lang\":\"ja\",\"ext_character0\":\"炭\\t治郎 & 100%\"}";
		assertEquals("" + SKMConnectUtil.NO_ERROR, saveLoad("save", "hinoki", "Qx7", json));
		assertEquals(json, saveLoad("load", "hinoki", "Qx7", "{}"));
	}

	@Test
	public void aLoadWithoutDataOrWithAWrongPasswordGivesACode() throws Exception {
		assertEquals("" + SKMConnectUtil.ERROR_NO_DATA, saveLoad("load", "nobody", "Qx7", "{}"));
		saveLoad("save", "tsuge", "Qx7", "{\"lang\":\"en\"}");
		// A wrong password is refused for a save as well as a load, and the load at 492 shows the
		// first save was kept.
		assertEquals("" + SKMConnectUtil.ERROR_INVALID, saveLoad("load", "tsuge", "Zz9", "{}"));
		assertEquals("" + SKMConnectUtil.ERROR_INVALID, saveLoad("save", "tsuge", "Zz9", "{}"));
		assertEquals("{\"lang\":\"en\"}", saveLoad("load", "tsuge", "Qx7", "{}"));
	}

	@Test
	public void anErrorReportIsReceived() {
		SKMConnectUtil util = new SKMConnectUtil();
		util.setServerInfo("https://games.example/cgi-bin/tool/error_report_receiver.cgi");
		SKMMap<String, String> map = new SKMMap<>();
		map.put("app_name", "oni_o_karu");
		map.put("date", "Mon Jan 05 10:00:00 JST 2026");
		map.put("model", "robolectric");
		map.put("os_version", "15");
		map.put("data", "java.lang.NullPointerException\n\tat Foo.bar(Foo.java:1)\n");
		// The map form of connectUrlByPost returns the reply code directly.
		assertEquals("" + SKMConnectUtil.NO_ERROR, util.connectUrlByPost(map));
	}
}
