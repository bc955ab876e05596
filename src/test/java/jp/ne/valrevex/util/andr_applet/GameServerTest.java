package jp.ne.valrevex.util.andr_applet;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class GameServerTest {

	@BeforeClass
	public static void startServer() throws Exception {
		GameServerStandIn.start();
	}

	private static String post(String url, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), UTF_8).trim();
	}

	@Test
	public void connectionTestAnswers() throws Exception {
		assertEquals("{\"result\":\"ok\"}", post("https://game-server.example/soft/game/common/connection_test.json", "null"));
	}

	@Test
	public void aHigherScoreRanksAbove() throws Exception {
		String url = "https://games.example/soft/game/oni_o_karu/register_score.cgi";
		assertEquals("1", post(url, "argc=a\tpa\t100\tv2,A,1001,1'00''00"));
		assertEquals("2", post(url, "argc=b\tpb\t50\tv2,A,1001,1'00''00"));
		assertEquals("1", post(url, "argc=b\tpb\t150\tv2,A,1001,1'00''00"));
		assertEquals("0", post(url, "argc=a\tpa\t90\tv2,A,1001,1'00''00"));
	}
}
