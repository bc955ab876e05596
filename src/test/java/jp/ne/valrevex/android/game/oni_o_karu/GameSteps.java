package jp.ne.valrevex.android.game.oni_o_karu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import jp.ne.valrevex.android.game.oni_o_karu.host.GameHost;
import jp.ne.valrevex.util.andr_applet.SKMSettings;
import jp.ne.valrevex.util.andr_applet.game.GameView;

/**
 * What the tests share. Under GameHost: screen points of the title and stage-start buttons (the
 * game's draw coordinates x2), bounded waits, the way to the title and into a stage, and the phase
 * of the event on top. Without it: the game loop's steps run by hand. Both: the settings store and
 * private members.
 */
public final class GameSteps {
	/** OpeningEvent's phases. */
	static final int DEMO = 0;
	static final int TITLE = 1;
	static final int TUTORIAL = 4;
	static final int RECOMMEND = 5;
	/** StageStartEvent's phases. */
	static final int USAGE = 0;
	static final int CHOOSE_DIFFICULTY = 1;

	/** Title: the stage grid's first row, the page arrows, and the Records and Ranking buttons. */
	public static final float[] STAGE_1ST = {387, 380};
	static final float[] STAGE_3RD = {1212, 380};
	static final float[] LEFT = {60, 548};
	static final float[] RIGHT = {1540, 548};
	static final float[] RECORDS = {620, 860};
	static final float[] RANKING = {848, 860};
	/** Stage start: Start and Back; Easy, Normal and Hard (or "? ? ?"). */
	static final float[] START = {1282, 944};
	static final float[] BACK = {1493, 944};
	static final float[] EASY = {800, 334};
	public static final float[] NORMAL = {800, 500};
	static final float[] HARD = {800, 666};
	/** The pause icon, top left. */
	static final float[] PAUSE = {68, 67};

	private GameSteps() {
	}

	/** The game's own settings store, as a fresh reader or writer. */
	static SKMSettings settings() {
		return new SKMSettings(RuntimeEnvironment.getApplication(), "oni_o_karu");
	}

	/** A finished first-run tutorial, so that a tap on the demo leads to the title. */
	public static void tutorialDone() {
		SKMSettings s = settings();
		s.set("tutorial_opening_done", true);
		s.save();
	}

	static MainView view(GameHost host) {
		return (MainView) host.view();
	}

	public static void tap(GameHost host, float[] at) {
		host.tap(at[0], at[1]);
	}

	/** Lets the game run, polling every pollMs, until the condition holds or ms pass; whether it holds. */
	public static boolean waitUntil(GameHost host, long ms, long pollMs, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() >= end) {
				return false;
			}
			host.waitMs(pollMs);
		}
		return true;
	}

	/** Lets the game run until the condition holds or ms pass. */
	static void waitUntil(GameHost host, BooleanSupplier condition, long ms) {
		waitUntil(host, ms, 50, condition);
	}

	/** Polls the condition while the game runs; fails after ms. */
	static void await(GameHost host, long ms, BooleanSupplier condition) {
		assertTrue("timed out in phase " + host.phaseName(), waitUntil(host, ms, 50, condition));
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
		return (Integer) field(o, name);
	}

	/** A private member of the game, looked up from the object's class up. */
	public static Object field(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}

	/** Taps the opening (and any first-run hints) away until the title shows. */
	public static void toTitle(GameHost host) {
		await(host, 30000, () -> {
			if (eventPhase(host) == TITLE) {
				return true;
			}
			host.tap(800, 60);
			return eventPhase(host) == TITLE;
		});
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

	/** From the opening to PHASE_GAME of the stage whose title button and difficulty are given. */
	public static MainView play(GameHost host, float[] stage, float[] difficulty) {
		MainView view = view(host);
		view.setSetting("tutorial_opening_done", true);
		// the first tap skips the opening demo; once on the title one opens the stage-start page
		await(host, 20000, () -> {
			host.tap(stage[0], stage[1]);
			return host.phase() == MainView.PHASE_STAGE_START;
		});
		// Start opens the difficulty page (where nothing lies at Start's place)
		await(host, 20000, () -> {
			host.waitMs(300);
			tap(host, START);
			host.waitMs(300);
			tap(host, difficulty);
			return host.phase() == MainView.PHASE_GAME;
		});
		return view;
	}

	/** The screen point that shows stage point (x, y), found by the game's getScreenX/Y. */
	static float[] screenPoint(MainView view, double x, double y) {
		return new float[] {view.getViewMarginX() + view.getViewScale() * view.getScreenX(x),
				view.getViewMarginY() + view.getViewScale() * view.getScreenY(y)};
	}

	/** A tap at the screen point that shows stage point (x, y). */
	public static void tapAt(GameHost host, double x, double y) {
		tap(host, screenPoint(view(host), x, y));
	}

	/** The file SKMView.logging writes an error of the game to. */
	public static File errorLog(GameHost host) {
		return new File(host.mainActivity().getFilesDir(), "app_error_log.txt");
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

	/** One or more frames of a game stepped by hand. */
	interface Step {
		void run() throws Exception;
	}

	/** MainActivity set up without GameHost, its loop thread left to the test: the MainView to step. */
	static MainView startByHand() {
		View decor = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
		shadowOf(Looper.getMainLooper()).idle();
		MainView view = findMainView(decor);
		assertNotNull(view);
		return view;
	}

	private static MainView findMainView(View view) {
		if (view instanceof MainView) {
			return (MainView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				MainView found = findMainView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The game's step of a frame (GameView.myRun), as the loop thread runs it. */
	static void myRun(MainView view) throws Exception {
		Method myRun = GameView.class.getDeclaredMethod("myRun");
		myRun.setAccessible(true);
		myRun.invoke(view);
	}

	/** A frame of the loop without its timer: input, then the game. */
	static void frame(MainView view) throws Exception {
		view.inputProc();
		myRun(view);
	}

	/** GameView.mPhase, the phase the loop runs. */
	static int phase(MainView view) {
		return intField(view, "mPhase");
	}

	/** As a stage button and the stage start page's difficulty button do. */
	static void startStage(MainView view, int stage, int difficulty) {
		view.setStage(stage);
		view.setPhase(MainView.PHASE_STAGE_START);
		view.setDifficulty(difficulty);
		view.setPhase(MainView.PHASE_GAME);
	}

	/** A touch at the screen point that shows stage point (x, y), held for the given frames. */
	static void touch(MainView view, double x, double y, Step held) throws Exception {
		float[] at = screenPoint(view, x, y);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
		held.run();
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, at[0], at[1], 0));
	}
}
