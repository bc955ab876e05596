/*
 * Base view that runs a game loop on its own thread at about 60 iterations per second, next to the
 * GL renderer thread. Touch gestures arrive on the UI thread, set flags and add press points. On
 * each pass the loop holds the point list's lock while the subclass reads input through inputProc
 * and inputReset clears the one-shot state, then it calls myRun. Renderer callbacks start the loop
 * once in surfaceCreated, build the viewport and projection in surfaceChanged, and rebuild the
 * view matrix from mCamera before myPaint on every frame.
 */
package jp.ne.valrevex.gl;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.sound.SoundPlayer;

public abstract class GLViewBase extends GLSurfaceView
	implements Runnable , GestureDetector.OnGestureListener , GestureDetector.OnDoubleTapListener {
	/**
	 * Target milliseconds per loop pass, about 16.67.
	 */
	private static final double RUN_MSPF = 1000d / 60d;
	private Thread mThread;
	/**
	 * Written by quit or onDestroy on another thread and read by the loop thread, so it must be
	 * volatile for the loop to see the stop.
	 */
	private volatile boolean mIsRunning;
	protected boolean mIsPausing;
	private Renderer mRenderer;
	protected int mViewWidth;
	protected int mViewHeight;
	protected int mCount;
	protected Random mRandom;
	private GestureDetector mGestureDetector;
	protected float mMousePressedX;
	protected float mMousePressedY;
	/**
	 * Also serves as the lock shared by the touch callbacks, reset and the loop.
	 */
	protected ArrayList<PointF> mMousePressedPointList;
	protected boolean mIsMousePressed;
	protected float mMouseX;
	protected float mMouseY;
	protected float mMouseXPrev;
	protected float mMouseYPrev;
	protected boolean mIsMouseDragged;
	protected boolean mIsMouseReleased;
	protected boolean mIsDoubleTapped;
	protected SoundPlayer mSoundPlayer;
	
	protected Camera mCamera;
	protected float[] mViewMatrix; //view matrix
	protected float[] mProjectionMatrix; //projection matrix
	protected int mProgram; //OpenGL shader program
	
	public GLViewBase(Context context) {
		super(context);
		
		// A GLES 2.0 context must be requested before setRenderer, since all drawing uses GLES20
		// calls.
		setEGLContextClientVersion(2);
		setFocusable(true);
		setFocusableInTouchMode(true);
		mRenderer = new GLRenderer();
		setRenderer(mRenderer);
		
		mSoundPlayer = new SoundPlayer(context);
		mMousePressedPointList = new ArrayList<PointF>();
		mGestureDetector = new GestureDetector(context,this);
		mRandom = new Random();
		SKMImageLoader.initialize(getResources());

		mCamera = new Camera();
		// paint moves GL z by getY(), so -10 here puts the world origin 10 units in front of the
		// camera.
		mCamera.setY(-10);
		mViewMatrix = new float[16];
		mProjectionMatrix = new float[16];
	    Matrix.setIdentityM(mViewMatrix, 0);
	    Matrix.setIdentityM(mProjectionMatrix, 0);
	}
	/**
	 * Copies a raw resource into a private file of the application.
	 * The file name is the last path element of the resource's name.
	 *
	 * @param context  Applications context.
	 * @param resource resource ID.
	 * @param mode     file creation mode passed to openFileOutput.
	 */
	protected final void copyResourceToRemote(Context context, int resource, int mode) {
		InputStream is = null;
		int size;
		byte[] buffer = new byte[4096];
		FileOutputStream os = null;
		try {// resource to local file
			// The resource's string value is split on '/', so a value of res/raw/data.bin gives
			// the file name data.bin.
			String pathnames[] = context.getResources().getString(resource).split("/");
			String filename = pathnames[pathnames.length - 1];
			is = context.getResources().openRawResource(resource);
			os = context.openFileOutput(filename, mode);
			while (true) {
				size = is.read(buffer);
				if (size == -1) {
					break;
				} // copy
				os.write(buffer, 0, size);
			}
		} catch (Exception e) {
			Log.e("in/out", "copy failed", e);
			// The copy failure is logged and rethrown unchecked; the finally block still closes
			// both streams.
			throw new RuntimeException(e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
				}
			}
		}
	
		return;
	}
	public void reset() {
		mCount = 0;
		mIsMousePressed = false;
		mIsMouseDragged = false;
		mIsMouseReleased = false;
		mIsDoubleTapped = false;
		// Touch callbacks add to the list from the UI thread, so clearing takes the same lock.
		synchronized (mMousePressedPointList) {
			mMousePressedPointList.clear();
		}
		mSoundPlayer.stopAll();
	}
	/**
	 * Only clears the flag; the loop ends after its current pass and the thread is not joined.
	 */
	public void quit() {
		mIsRunning = false;
	}
	public int getViewWidth()	{ return mViewWidth; }
	public int getViewHeight()	{ return mViewHeight; }
	public boolean isPausing() {	return mIsPausing; 	}
	
	@Override
	public void run() {
		double mSPF;
		long nowTime;
		long mPrevSTime;//performance counter
		mPrevSTime = System.currentTimeMillis();

		while (mIsRunning) {
			mCount++;

			// Holding the lock across both calls makes touch callbacks that add points wait, so no
			// point arrives between being read and being cleared.
			synchronized (mMousePressedPointList) {
				inputProc();
				inputReset();
			}
			myRun();

			// fps
			nowTime = System.currentTimeMillis();
			// Work time of this pass only, because mPrevSTime is taken after the sleep; for
			// example 10 ms of work sleeps 6 ms, and a pass over 16.67 ms does not sleep.
			mSPF = nowTime - mPrevSTime;
			if (mSPF < RUN_MSPF) {
				sleep(RUN_MSPF - mSPF);
			}
			mPrevSTime = System.currentTimeMillis();
		}
	}
	private void sleep(double mspf) {
		try {
			// The cast drops the fraction, and an interrupt just ends the sleep early.
			Thread.sleep((int) mspf);
		} catch (InterruptedException e) {
		}
	}
	protected abstract void inputProc();
	
	/**
	 * mIsMouseDragged is kept here and is cleared only by onSingleTapUp or reset. run calls this
	 * with the list lock held.
	 */
	protected void inputReset() {
		mMousePressedPointList.clear();
		mIsMousePressed = false;
		mIsMouseReleased = false;
		mIsDoubleTapped = false;
	}
	protected abstract void myRun();
	public float[] getProjectionMatrix() {
		return mProjectionMatrix;
	}

	public float[] getViewMatrix() {
		return mViewMatrix;
	}
	public void paint() {
	    //this is view transform(not for model).
		//1.rotate 2.translate by camera.
	    Matrix.setIdentityM(mViewMatrix, 0);
	    // Matrix ops post-multiply, so vertices get the final -90 degree x rotation first: world z
	    // becomes GL y and world y becomes GL -z. Camera (x, y, z) therefore becomes (x, z, -y),
	    // and this translation moves it to the origin before the camera rotations are applied.
	    Matrix.rotateM(mViewMatrix, 0, -mCamera.getYaw(), 0, 1, 0);
	    Matrix.rotateM(mViewMatrix, 0, -mCamera.getPitch(), 1, 0, 0);
	    Matrix.rotateM(mViewMatrix, 0, -mCamera.getRoll(), 0, 0, 1);
	    Matrix.translateM(mViewMatrix, 0, -mCamera.getX(), -mCamera.getZ(), mCamera.getY());
	    //rotate -90 degrees around the x axis
	    Matrix.rotateM(mViewMatrix, 0, -90, 1, 0, 0);
		
		myPaint();
	}
	protected abstract void myPaint();

	class GLRenderer implements Renderer {

		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			surfaceCreated();
		}
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			surfaceChanged(width, height);
		}
		public void onDrawFrame(GL10 gl) {
			paint();
		}
	}
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		mIsDoubleTapped = true;
		return true;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// A pointer-down reaches onMultiDown only when the detector returns false for the event.
		if ( mGestureDetector.onTouchEvent(event) ) {
			return true;
		}
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if ( action == MotionEvent.ACTION_POINTER_DOWN ) {
			onMultiDown(event);
		}
		return true;
	}
	@Override
	public boolean onDown(MotionEvent e) {
		mMousePressedX = e.getX();
		mMousePressedY = e.getY();
		synchronized (mMousePressedPointList) {
			mMousePressedPointList.add(new PointF(mMousePressedX, mMousePressedY));
		}
		mIsMousePressed = true; //down
		return true;
	}
	protected boolean onMultiDown(MotionEvent e) {
		// Index 0 is skipped because onDown already records the primary pointer.
		for ( int i = e.getPointerCount()-1; i > 0 ; i-- ) {
			synchronized (mMousePressedPointList) {
				mMousePressedPointList.add(new PointF(e.getX(i), e.getY(i)));
			}
		}
		return true;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return true;
	}
	@Override
	public void onLongPress(MotionEvent e) {
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Keeps the previous position so a subclass can get the drag delta as mMouseX minus
		// mMouseXPrev.
		mMouseXPrev = mMouseX;
		mMouseYPrev = mMouseY;
		mMouseX = e2.getX();
		mMouseY = e2.getY();
		mIsMouseDragged = true;
		return true;
	}
	@Override
	public void onShowPress(MotionEvent e) {
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Ends the press state that onDown and onScroll set.
		mIsMousePressed = false; //up
		mIsMouseDragged = false; 
		mIsMouseReleased = true;
		return true;
	}
	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		mIsDoubleTapped = true; 
		return true;
	}
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return true;
	}
	public void onResume() {
		mIsPausing = false;
	}
	public void onPause() {
		mIsPausing = true;	
	}
	
	public void onDestroy() {
		mIsRunning = false;
		// Busy-waits for the loop thread to finish. mThread is non-null only after surfaceCreated
		// has run.
		while ( mThread.isAlive() ) {
		}
		mThread = null;
		destroy();
		mSoundPlayer.finalize();
	}
	public void surfaceChanged(int w,int h) {
		mViewWidth = w;
		mViewHeight = h;
        GLES20.glViewport(0, 0, mViewWidth, mViewHeight);
        // Create a new perspective projection matrix. The width is fixed by the
        // horizontal field of view while the height follows the aspect ratio.
        final float left = -mCamera.getNear() * (float)Math.tan( mCamera.getFovx()/2f*Math.PI/180.f );
        final float right = -left;
        // Height follows the aspect ratio. For example, near 1 and fovx 90 give right 1, and a
        // 1080x1920 view gives top 1920 * 1 / 1080, about 1.78.
        final float top = mViewHeight * right / mViewWidth;
        final float bottom = -top;
        Matrix.frustumM(mProjectionMatrix, 0, left, right, bottom, top, mCamera.getNear(), mCamera.getFar());
	}
	public void surfaceCreated() {
		
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        //set GL
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		
		// Keeps a recreated surface from starting a second loop thread.
		if ( mIsRunning == false ) {
			mIsRunning = true;
			mThread = new Thread(this);
			mThread.start();
		}
	}
	protected abstract void destroy();
}
