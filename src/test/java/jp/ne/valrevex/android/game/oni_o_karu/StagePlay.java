package jp.ne.valrevex.android.game.oni_o_karu;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.function.BooleanSupplier;

import jp.ne.valrevex.android.game.oni_o_karu.host.GameHost;

/**
 * Takes the hosted game from its start to a stage in play as a player does: the title (the
 * first-run tutorial marked done), a stage button, Start, a difficulty. Points are screen pixels
 * (the draw area x2).
 */
final class StagePlay {
	/** Stage buttons 1 and 3 of the title's first page (its 3x3 grid), at draw (193, 190) and (605, 190). */
	static final float[] STAGE1 = {387, 380};
	static final float[] STAGE3 = {1211, 380};
	/** Start of the stage-start page, bottom right. */
	static final float[] START = {1282, 944};
	/** Easy and Normal of the difficulty page. */
	static final float[] EASY = {800, 334};
	static final float[] NORMAL = {800, 500};
	/** The pause icon, top left. */
	static final float[] PAUSE = {68, 67};

	private StagePlay() {
	}

	static MainView view(GameHost host) {
		return (MainView) host.view();
	}

	/** From the opening to PHASE_GAME of the stage whose title button and difficulty are given. */
	static MainView play(GameHost host, float[] stage, float[] difficulty) {
		MainView view = view(host);
		view.setSetting("tutorial_opening_done", true);
		// the first tap skips the opening demo; once on the title one opens the stage-start page
		waitUntil(host, 20000, () -> {
			host.tap(stage[0], stage[1]);
			return host.phase() == MainView.PHASE_STAGE_START;
		});
		// Start opens the difficulty page (where nothing lies at Start's place)
		waitUntil(host, 20000, () -> {
			host.waitMs(300);
			host.tap(START[0], START[1]);
			host.waitMs(300);
			host.tap(difficulty[0], difficulty[1]);
			return host.phase() == MainView.PHASE_GAME;
		});
		return view;
	}

	/**
	 * True when the result message shows: orange text (SKMColor.ORANGE) on the line at a third of
	 * the height.
	 */
	static boolean messageShown(GameHost host) {
		Bitmap frame = host.frame();
		int orange = 0;
		for (int y = 300; y < 370; y += 2) {
			for (int x = 0; x < frame.getWidth(); x += 2) {
				int c = frame.getPixel(x, y);
				if (Color.red(c) > 235 && Math.abs(Color.green(c) - 200) < 25 && Color.blue(c) < 40) {
					orange++;
				}
			}
		}
		return orange > 100;
	}

	/** Polls cond while the game runs; fails after timeoutMs. */
	static void waitUntil(GameHost host, long timeoutMs, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out in phase " + host.phaseName(), System.currentTimeMillis() < end);
			host.waitMs(50);
		}
	}
}
