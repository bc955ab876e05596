package jp.ne.valrevex.android.game.oni_o_karu.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import jp.ne.valrevex.android.game.oni_o_karu.MainActivity;

/**
 * The game's host under Robolectric: it does what Android does for MainActivity and nothing of the
 * game. It takes MainActivity through create, start and resume, hands MainView a surface whose
 * canvas draws into a Bitmap (so the game's own loop thread runs and paints), feeds touches and
 * keys, starts the game's own activities from the intents it sends and prints intents meant for
 * other apps. A test or launcher that uses it runs with
 * {@code @Config(shadows = GameHost.HostSurfaceView.class, qualifiers = GameHost.QUALIFIERS)}
 * and {@code @GraphicsMode(GraphicsMode.Mode.NATIVE)}.
 */
public class GameHost implements AutoCloseable {
	/** A landscape screen of 1600x1000 pixels. */
	public static final String QUALIFIERS = "w1600dp-h1000dp-land-mdpi";
	public static final int WIDTH = 1600;
	public static final int HEIGHT = 1000;
	private static final long STEP_MS = 10;

	/** Activities from bottom (MainActivity) to top. */
	private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
	/** Intents handed on to other apps, in order. */
	private final List<Intent> mHandedOn = new ArrayList<>();
	private final ActivityController<MainActivity> mMain;
	private final Holder mHolder;

	/** Starts MainActivity and gives its game view the surface, as a phone does. */
	public GameHost() {
		// As on Android, a spinner tells its listener of a selection when it changes, not on every
		// setSelection (the game's select boxes answer their listener with setSelection).
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		mMain = Robolectric.buildActivity(MainActivity.class).setup();
		mStack.add(mMain);
		SurfaceView view = find(mMain.get().getWindow().getDecorView(), SurfaceView.class, null);
		if (!(Shadow.extract(view) instanceof HostSurfaceView)) {
			throw new IllegalStateException("run with @Config(shadows = GameHost.HostSurfaceView.class)");
		}
		mHolder = ((HostSurfaceView) Shadow.extract(view)).mHolder;
		mHolder.mView = view;
		mHolder.create(WIDTH, HEIGHT);
		idle();
	}

	public MainActivity mainActivity() {
		return mMain.get();
	}

	/** The game view (MainView). */
	public SurfaceView view() {
		return mHolder.mView;
	}

	/** The activity on top. */
	public Activity top() {
		return mStack.get(mStack.size() - 1).get();
	}

	public List<Intent> handedOn() {
		return mHandedOn;
	}

	/**
	 * A tap at screen pixels: down, then up, through the view's own touch handling. Each lasts at
	 * least 50 ms and two frames of the game, as a finger's does.
	 */
	public void tap(float x, float y) {
		View target = touchTarget();
		long t = SystemClock.uptimeMillis();
		touch(target, t, MotionEvent.ACTION_DOWN, x, y);
		touch(target, t, MotionEvent.ACTION_UP, x, y);
	}

	/** A drag from one screen point to another in ten moves, each at least 20 ms and two frames. */
	public void drag(float x1, float y1, float x2, float y2) {
		View target = touchTarget();
		long t = SystemClock.uptimeMillis();
		touch(target, t, MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++) {
			touch(target, t, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		}
		touch(target, t, MotionEvent.ACTION_UP, x2, y2);
	}

	/** A touch goes to the game view, or to the window of another activity on top of it. */
	private View touchTarget() {
		return top() == mainActivity() ? view() : top().getWindow().getDecorView();
	}

	/** One event of a gesture; it is cancelled when another window has come on top meanwhile. */
	private void touch(View target, long downTime, int action, float x, float y) {
		if (target != touchTarget()) {
			action = MotionEvent.ACTION_CANCEL;
		}
		int[] at = new int[2];
		target.getLocationOnScreen(at);
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x - at[0], y - at[1], 0);
		target.dispatchTouchEvent(e);
		e.recycle();
		long frames = mHolder.mFrames + 2;
		long end = System.currentTimeMillis() + 1000;
		waitMs(action == MotionEvent.ACTION_MOVE ? 20 : 50);
		while (target == view() && target == touchTarget() && mHolder.mFrames < frames && System.currentTimeMillis() < end) {
			waitMs(STEP_MS);
		}
	}

	/** A key press, down and up, through the top activity's dispatchKeyEvent. */
	public void key(int code) {
		top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		idle();
	}

	/** The back key; on a showing dialog it goes to the dialog. */
	public void back() {
		Dialog dialog = dialog();
		if (dialog != null) {
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			idle();
		} else {
			key(KeyEvent.KEYCODE_BACK);
		}
	}

	/** Lets time pass: the game's loop runs, the main looper runs what is posted to it. */
	public void waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
			handleActivities();
			try {
				Thread.sleep(STEP_MS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		} while (System.currentTimeMillis() < end);
		idle();
	}

	/** Types text into an EditText of the top window, chosen by its index or its hint. */
	public void type(String field, String text) {
		EditText edit = find(window(), EditText.class, field);
		if (edit == null) {
			throw new IllegalArgumentException("no field " + field);
		}
		edit.setText(text);
		idle();
	}

	/** Presses the button of the top window (a dialog, else the top activity) showing this text, in any case. */
	public void press(String text) {
		View button = find(window(), TextView.class, text);
		if (button == null) {
			throw new IllegalArgumentException("no button " + text);
		}
		button.performClick();
		idle();
	}

	/**
	 * Picks the item showing this text, in any case, in a drop-down list of the top window, as a
	 * pick from the opened list does: the list's own selection, whose listener runs on layout.
	 */
	public void select(String text) {
		List<Spinner> spinners = new ArrayList<>();
		collect(window(), Spinner.class, spinners);
		for (Spinner spinner : spinners) {
			for (int i = 0; i < spinner.getCount(); i++) {
				if (text.equalsIgnoreCase(String.valueOf(spinner.getItemAtPosition(i)))) {
					spinner.setSelection(i);
					waitMs(STEP_MS);
					return;
				}
			}
		}
		throw new IllegalArgumentException("no item " + text);
	}

	/**
	 * Writes the screen as target/NAME.png: the last frame the game posted with the views the game
	 * lays over it (drop-down lists, text fields), or the activity on top of it, with a showing
	 * dialog drawn over the middle.
	 */
	public File shot(String name) throws IOException {
		Bitmap screen = frame();
		Canvas canvas = new Canvas(screen);
		if (top() != mainActivity()) {
			canvas.drawColor(android.graphics.Color.BLACK);
			top().getWindow().getDecorView().draw(canvas);
		} else {
			ViewGroup layout = (ViewGroup) view().getParent();
			for (int i = 0; i < layout.getChildCount(); i++) {
				View child = layout.getChildAt(i);
				if (child != view() && child.isShown()) {
					canvas.save();
					canvas.translate(child.getLeft() - view().getLeft(), child.getTop() - view().getTop());
					child.draw(canvas);
					canvas.restore();
				}
			}
		}
		Dialog dialog = dialog();
		if (dialog != null) {
			View decor = dialog.getWindow().getDecorView();
			canvas.translate((screen.getWidth() - decor.getWidth()) / 2f, (screen.getHeight() - decor.getHeight()) / 2f);
			decor.draw(canvas);
		}
		File file = new File("target", name + ".png");
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** A copy of the last frame the game posted. */
	public Bitmap frame() {
		synchronized (mHolder) {
			return mHolder.mFront.copy(Bitmap.Config.ARGB_8888, true);
		}
	}

	/** The game's phase (GameView.mPhase). */
	public int phase() {
		try {
			return field(view().getClass(), "mPhase").getInt(view());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The phase as the name of the view's PHASE_ constant that has its value, e.g. "1 PHASE_STAGE_START". */
	public String phaseName() {
		int phase = phase();
		for (Class<?> c = view().getClass(); c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				try {
					if (f.getName().startsWith("PHASE_") && f.getType() == int.class
							&& java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
						f.setAccessible(true);
						if (f.getInt(null) == phase) {
							return phase + " " + f.getName();
						}
					}
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return String.valueOf(phase);
	}

	/** Finishes every activity and takes the surface away. */
	@Override
	public void close() {
		mHolder.destroy();
		for (int i = mStack.size() - 1; i >= 0; i--) {
			mStack.get(i).pause().stop().destroy();
		}
		mStack.clear();
	}

	/** Runs what is due on the main looper and answers activity starts and finishes. */
	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		handleActivities();
	}

	private void handleActivities() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			ActivityInfo activity = info == null ? null : info.activityInfo;
			if (activity == null || !activity.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
				mHandedOn.add(intent);
				StringBuilder text = new StringBuilder("handed on: ").append(intent.getAction());
				if (intent.getData() != null) {
					text.append(' ').append(intent.getData());
				}
				if (intent.getType() != null) {
					text.append(" type=").append(intent.getType());
				}
				if (intent.getExtras() != null) {
					for (String key : intent.getExtras().keySet()) {
						text.append(' ').append(key).append('=').append(intent.getExtras().get(key));
					}
				}
				System.out.println(text);
			} else if (activity.name.equals(MainActivity.class.getName())) {
				// singleTask: the activities above it finish and it gets the intent
				if (mStack.size() > 1) {
					mStack.get(mStack.size() - 1).pause();
					mMain.restart();
					mHolder.create(WIDTH, HEIGHT);
				} else {
					mMain.pause();
				}
				mMain.newIntent(intent).resume();
				for (int i = mStack.size() - 1; i > 0; i--) {
					mStack.remove(i).stop().destroy();
				}
			} else {
				start(activity.name, intent);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		// an activity that finished by itself gives its place to the one below
		while (mStack.size() > 1 && top().isFinishing()) {
			ActivityController<? extends Activity> done = mStack.remove(mStack.size() - 1);
			done.pause();
			ActivityController<? extends Activity> below = mStack.get(mStack.size() - 1);
			below.restart();
			if (below == mMain) {
				mHolder.create(WIDTH, HEIGHT);
			}
			below.resume();
			done.stop().destroy();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@SuppressWarnings("unchecked")
	private void start(String className, Intent intent) {
		ActivityController<? extends Activity> below = mStack.get(mStack.size() - 1);
		below.pause();
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(className);
			mStack.add(Robolectric.buildActivity(c, intent).setup());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		if (below == mMain) {
			mHolder.destroy();
		}
		below.stop();
	}

	private Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private View window() {
		Dialog dialog = dialog();
		return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
	}

	/**
	 * The first view of the type under root, in layout order, whose text or hint is key, or which
	 * is the key-th (a number) of its type; any when key is null.
	 */
	private static <T extends View> T find(View root, Class<T> type, String key) {
		List<T> found = new ArrayList<>();
		collect(root, type, found);
		if (key != null && key.matches("\\d+") && !type.equals(TextView.class)) {
			int index = Integer.parseInt(key);
			return index < found.size() ? found.get(index) : null;
		}
		for (T view : found) {
			if (key == null || (view instanceof TextView && (key.equalsIgnoreCase(String.valueOf(((TextView) view).getText()))
					|| key.equalsIgnoreCase(String.valueOf(((TextView) view).getHint()))))) {
				return view;
			}
		}
		return null;
	}

	private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view) && view.isShown()) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}

	private static Field field(Class<?> c, String name) throws NoSuchFieldException {
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** SurfaceView with the host's holder instead of Robolectric's, whose surface is never valid. */
	@Implements(SurfaceView.class)
	public static class HostSurfaceView extends ShadowSurfaceView {
		private final Holder mHolder = new Holder();

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return mHolder;
		}
	}

	/**
	 * A surface as Android gives it: valid between create and destroy, double-buffered into
	 * Bitmaps; unlockCanvasAndPost publishes the frame.
	 */
	static class Holder implements SurfaceHolder {
		private final List<Callback> mCallbacks = new CopyOnWriteArrayList<>();
		private volatile boolean mValid;
		/** Frames posted so far. */
		private volatile long mFrames;
		private SurfaceView mView;
		private Bitmap mBack;
		private Bitmap mFront;
		private final Surface mSurface = new Surface() {
			@Override
			public boolean isValid() {
				return mValid;
			}
		};

		/** surfaceCreated and surfaceChanged, as when the window shows the view. */
		void create(int width, int height) {
			synchronized (this) {
				if (mFront == null) {
					mBack = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
					mFront = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				}
			}
			mValid = true;
			for (Callback c : mCallbacks) {
				c.surfaceCreated(this);
			}
			for (Callback c : mCallbacks) {
				c.surfaceChanged(this, PixelFormat.RGBA_8888, width, height);
			}
		}

		/** surfaceDestroyed, as when the window hides the view. */
		void destroy() {
			mValid = false;
			for (Callback c : mCallbacks) {
				c.surfaceDestroyed(this);
			}
		}

		@Override
		public void addCallback(Callback callback) {
			mCallbacks.add(callback);
		}

		@Override
		public void removeCallback(Callback callback) {
			mCallbacks.remove(callback);
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setType(int type) {
		}

		@Override
		public void setFixedSize(int width, int height) {
		}

		@Override
		public void setSizeFromLayout() {
		}

		@Override
		public void setFormat(int format) {
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}

		@Override
		public Canvas lockCanvas() {
			return lockCanvas(null);
		}

		@Override
		public synchronized Canvas lockCanvas(Rect dirty) {
			return mValid ? new Canvas(mBack) : null;
		}

		@Override
		public Canvas lockHardwareCanvas() {
			return lockCanvas(null);
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			Bitmap shown = mFront;
			mFront = mBack;
			mBack = shown;
			mFrames++;
		}

		@Override
		public synchronized Rect getSurfaceFrame() {
			return mFront == null ? new Rect() : new Rect(0, 0, mFront.getWidth(), mFront.getHeight());
		}

		@Override
		public Surface getSurface() {
			return mSurface;
		}
	}
}
