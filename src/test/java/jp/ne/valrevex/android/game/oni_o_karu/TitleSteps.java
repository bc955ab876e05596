package jp.ne.valrevex.android.game.oni_o_karu;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import jp.ne.valrevex.android.game.oni_o_karu.host.GameHost;
import jp.ne.valrevex.util.andr_applet.SKMSettings;

/**
 * What the title-side tests share: screen points of the title and stage-start buttons (the game's
 * draw coordinates x2), the settings store, a bounded wait, and the phase of the event on top.
 */
final class TitleSteps {
	/** OpeningEvent's phases. */
	static final int DEMO = 0;
	static final int TITLE = 1;
	static final int TUTORIAL = 4;
	static final int RECOMMEND = 5;
	/** StageStartEvent's phases. */
	static final int USAGE = 0;
	static final int CHOOSE_DIFFICULTY = 1;

	/** Title: the stage grid's first row, the page arrows, and the Records and Ranking buttons. */
	static final float[] STAGE_1ST = {387, 380};
	static final float[] STAGE_3RD = {1212, 380};
	static final float[] LEFT = {60, 548};
	static final float[] RIGHT = {1540, 548};
	static final float[] RECORDS = {620, 860};
	static final float[] RANKING = {848, 860};
	/** Stage start: Start and Back; Easy, Normal and Hard (or "? ? ?"). */
	static final float[] START = {1282, 944};
	static final float[] BACK = {1493, 944};
	static final float[] EASY = {800, 334};
	static final float[] NORMAL = {800, 500};
	static final float[] HARD = {800, 666};

	private TitleSteps() {
	}

	/** The game's own settings store, as a fresh reader or writer. */
	static SKMSettings settings() {
		return new SKMSettings(RuntimeEnvironment.getApplication(), "oni_o_karu");
	}

	/** A finished first-run tutorial, so that a tap on the demo leads to the title. */
	static void tutorialDone() {
		SKMSettings s = settings();
		s.set("tutorial_opening_done", true);
		s.save();
	}

	static MainView view(GameHost host) {
		return (MainView) host.view();
	}

	static void tap(GameHost host, float[] at) {
		host.tap(at[0], at[1]);
	}

	/** Lets the game run until the condition holds or ms pass. */
	static void waitUntil(GameHost host, BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			host.waitMs(50);
		}
	}

	/**
	 * The phase of the event on top (EventBase.mPhase, which has no getter); -1 while the game
	 * thread is changing its events.
	 */
	static int eventPhase(GameHost host) {
		Object event = view(host).getEventManager().getEvent();
		return event == null ? -1 : intField(event, "mPhase");
	}

	static int intField(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.getInt(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}

	/** A tap on the opening demo, then the title (a finished tutorial). */
	static void toTitle(GameHost host) {
		host.tap(800, 60);
		waitUntil(host, () -> eventPhase(host) == TITLE, 10000);
		assertEquals(TITLE, eventPhase(host));
	}

	/** From the title, a stage button opens its stage-start page. */
	static void chooseStage(GameHost host, float[] button) {
		tap(host, button);
		waitUntil(host, () -> host.phase() == MainView.PHASE_STAGE_START, 10000);
		assertEquals(MainView.PHASE_STAGE_START, host.phase());
	}

	/** From the stage-start page, Start opens the difficulty page. */
	static void toDifficultyPage(GameHost host) {
		tap(host, START);
		waitUntil(host, () -> eventPhase(host) == CHOOSE_DIFFICULTY, 10000);
		assertEquals(CHOOSE_DIFFICULTY, eventPhase(host));
	}
}
