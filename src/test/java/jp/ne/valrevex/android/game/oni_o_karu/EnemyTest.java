package jp.ne.valrevex.android.game.oni_o_karu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;

import jp.ne.valrevex.android.game.oni_o_karu.enemy.NormalOni1;
import jp.ne.valrevex.android.game.oni_o_karu.mine.Mine;
import jp.ne.valrevex.android.game.oni_o_karu.object.WeakPoint;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.GameView;
import jp.ne.valrevex.util.andr_applet.game.ViewCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Stage 3 with the game loop stepped by hand: the steps the loop thread runs each frame are
 * inputProc and myRun.
 */
@RunWith(RobolectricTestRunner.class)
public class EnemyTest {
	private MainView mView;
	private Method mMyRun;

	@Before
	public void startStage3() throws Exception {
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		mView = findMainView(activity.getWindow().getDecorView());
		assertNotNull(mView);
		mMyRun = GameView.class.getDeclaredMethod("myRun");
		mMyRun.setAccessible(true);
		// as a stage button and the stage start event do
		mView.setStage(3);
		mView.setPhase(MainView.PHASE_STAGE_START);
		mView.setDifficulty(1);
		mView.setPhase(MainView.PHASE_GAME);
		frame();
	}

	@Test
	public void tappingAWeakPointKillsTheOniAndCountsIt() throws Exception {
		NormalOni1 oni = firstNormalOni1();
		Mine mine = mView.getMyMine();
		oni.setX(mine.getX() + 300);
		frame();
		int total = mView.getEnemyNum();
		WeakPoint wp = oni.getWeakPoint(0);
		tap(wp.getRealX(), wp.getRealY());
		for (int i = 0; i < 120 && oni.getEnergy() > 0; i++) {
			frame();
		}
		assertEquals(0, oni.getEnergy());
		assertEquals(1, mView.getScore(3));
		assertEquals(total - 1, mView.getEnemyNum());
	}

	@Test
	public void anOniAttackHurtsThePlayer() throws Exception {
		NormalOni1 oni = firstNormalOni1();
		Mine mine = mView.getMyMine();
		oni.setX(mine.getX() + 200);
		int energy = mine.getEnergy();
		for (int i = 0; i < 400 && mine.getEnergy() == energy; i++) {
			frame();
		}
		assertTrue(mine.getEnergy() < energy);
	}

	private NormalOni1 firstNormalOni1() {
		for (int i = 0; i < mView.getEnemies().size(); i++) {
			GameCharacter c = mView.getEnemies().get(i);
			if (c instanceof NormalOni1) {
				return (NormalOni1) c;
			}
		}
		throw new AssertionError("no NormalOni1 in stage 3");
	}

	private void frame() throws Exception {
		mView.inputProc();
		mMyRun.invoke(mView);
	}

	/** A touch at the screen point that shows world point (x, y), held for one frame. */
	private void tap(double x, double y) throws Exception {
		ViewCamera camera = mView.getViewCamera();
		float sx = (float) (mView.getViewMarginX()
				+ mView.getViewScale() * mView.getDrawScale() * (x - camera.getX() + mView.getDrawWidth() / 2));
		float sy = (float) (mView.getViewMarginY()
				+ mView.getViewScale() * mView.getDrawScale() * (y - camera.getY() + mView.getDrawHeight() / 2));
		mView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, sx, sy, 0));
		frame();
		mView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, sx, sy, 0));
	}

	private static MainView findMainView(View view) {
		if (view instanceof MainView) {
			return (MainView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				MainView found = findMainView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
