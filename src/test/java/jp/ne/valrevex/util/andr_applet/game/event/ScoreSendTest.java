package jp.ne.valrevex.util.andr_applet.game.event;

import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.ne.valrevex.android.game.oni_o_karu.GameSteps;
import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.android.game.oni_o_karu.host.GameHost;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMConnectUtil;
import jp.ne.valrevex.util.andr_applet.game.ScoreFrameActivity;

/** Stage 1 cleared on Normal, its score sent from the stage-clear page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.HostSurfaceView.class, qualifiers = GameHost.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScoreSendTest extends TitleTestBase {
	private static final float[] SEND_SCORE = {800, 879};

	@Test
	public void aSentScoreShowsItsRankBelowAHigherOneAndIsNotSentAgainAtOnce() {
		try (GameHost host = new GameHost()) {
			// another player's score of 2 on stage 1 is on the server already
			SKMConnectUtil util = new SKMConnectUtil();
			util.setServerInfo(SKM.getManager().getRegisterScoreUrl());
			assertEquals("1", util.connectUrl("argc=sakaki\t\t2\tv2,A,1,0'03''00"));

			GameSteps.play(host, GameSteps.STAGE_1ST, GameSteps.NORMAL);
			// dash up and right until past the goal
			waitUntil(host, () -> {
				host.tap(1500, 300);
				return host.phase() == MainView.PHASE_STAGE_CLEAR;
			}, "the goal");

			openScoreFrame(host);
			host.type("0", "tsubaki");
			host.type("1", "Pw4");
			host.press(string("send_score"));
			String second = string("rankin_ten").replace("$rank", "2nd");
			waitUntil(host, () -> shows(host, second), second);

			// the same score again within a minute, under another name, is not sent
			host.press(string("close_button"));
			waitUntil(host, () -> host.top() == host.mainActivity(), "the game");
			openScoreFrame(host);
			host.type("0", "sazanka");
			host.press(string("send_score"));
			assertTrue(shows(host, SKMConnectUtil.getStateMessage(SKMConnectUtil.ERROR_UNDER_RECORD)));
		}
	}

	/** Send score on the stage-clear page, once its buttons show. */
	private static void openScoreFrame(GameHost host) {
		waitUntil(host, () -> {
			if (host.top() == host.mainActivity()) {
				tap(host, SEND_SCORE);
				host.waitMs(500);
			}
			return host.top() instanceof ScoreFrameActivity;
		}, "the score frame");
	}
}
