/*
 * Runs a fixed-rate game loop on its own thread inside a SurfaceView. Each frame updates state
 * through the abstract myRun and the subclass hooks, flushes queued sounds and UI changes, then
 * paints a scaled, letterboxed canvas. Touch, mouse and gesture callbacks arrive on the UI thread
 * and only set fields and fill a synchronized point list; the loop reads these during a frame and
 * clears them at its end. Surface callbacks start and stop the loop thread, and Activity lifecycle
 * calls suspend updates and audio. Settings come from setAppId, and helpers cover locale, error
 * reporting, sharing and JSON loading.
 */
package jp.ne.valrevex.util.andr_applet;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.GestureDetector;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.ne.valrevex.util.andr_applet.game.ViewCamera;
import jp.ne.valrevex.util.andr_applet.game.event.EventBase;
import jp.ne.valrevex.util.sound.BgmPlayer;
import jp.ne.valrevex.util.sound.SoundPlayer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the surface callbacks that start and stop its own Runnable loop. It also implements
 * the gesture listeners, but only the double-tap callbacks record anything.
 */
public abstract class SKMView extends SurfaceView
        implements SurfaceHolder.Callback, Runnable, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    /**
     * Read by surfaceChanged. The default type keeps the draw aspect ratio and leaves margins,
     * while NO_MARGIN widens the draw area so it fills the surface.
     */
    protected final static int TYPE_VIEW_DEFAULT = 0;
    protected final static int TYPE_VIEW_NO_MARGIN = 1;

    public final static String SETTING_KEY_BGM = "isBgmEnabled";
    public final static String SETTING_KEY_SOUND = "isSoundEnabled";
    public final static String SETTING_KEY_LANG = "lang";

    /**
     * Written on the UI thread by the surface callbacks and read by the loop thread on every pass,
     * hence volatile. Clearing it ends run after the current frame.
     */
    private volatile boolean mIsRunning;
    /**
     * mIsPausing is the in-game pause, flipped only by switchPauseProc. mIsSystemPausing is set by
     * onPause and makes frames skip all updates while they still clear input and paint.
     * mIsBgmPlaying records whether BGM was playable at onPause.
     */
    private boolean mIsPausing;
    private boolean mIsSystemPausing;
    private boolean mIsBgmPlaying;

    private Thread mThread;
    private SKMTimer mTimer;
    private SKMSettings mSettings;

    protected ViewGroup mLayout;
    protected String[] mSupportedLangs;
    protected String mSetLang;
    protected Locale mLocale;
    /**
     * Milliseconds per frame; at 30 fps this is 1000 / 30 = 33.33.
     */
    private double mRunMspf;
    private int mMarginColor;
    /**
     * Surface size plus one pixel on each axis, set by updateSurfaceSize and used when filling the
     * margins.
     */
    protected int mViewWidth;
    protected int mViewHeight;
    protected boolean mIsHardwareAcceleration;
    private boolean mIsDrawMarginAfter;
    /**
     * Offset of the letterboxed draw area inside the surface, in surface pixels.
     */
    protected float mViewMarginX;
    protected float mViewMarginY;
    protected boolean mIsPlaySound;
    /**
     * Current logical draw size. The NO_MARGIN view type can enlarge it beyond the base values on
     * every surface change.
     */
    protected int mDrawWidth;
    protected int mBaseDrawWidth;
    protected int mDrawHeight;
    protected int mBaseDrawHeight;
    protected int mViewVersion;
    /**
     * Surface pixels per draw unit and its inverse, chosen so the whole draw area fits the
     * surface.
     */
    protected float mViewScale;
    protected float mViewScaleInv;
    /**
     * Divides the draw size in getDrawWidth and getDrawHeight, and multiplies camera-relative
     * positions in getScreenX and getScreenY. It starts at 1.0.
     */
    protected double mDrawScale;
    protected int mViewType;

    protected SKMRandomTool mRandom;

    /**
     * Requests that may be set from another thread and are handled at the start of the next loop
     * frame.
     */
    protected boolean mIsResetSelected;
    protected boolean mIsPauseSwitched;
    /**
     * Edge flags for the current frame. The input callbacks set them and clearInput clears them
     * after each pass, so myRun sees a press or release for one frame only. mIsDragged is the
     * exception: only touchUp and reset clear it.
     */
    protected boolean mIsTouched;
    protected boolean mIsDragged;
    protected boolean mIsReleased;
    protected boolean mIsMouseLeftPressed;
    protected boolean mIsMouseRightPressed;
    protected boolean mIsMouseMiddlePressed;
    protected boolean mIsMouseLeftReleased;
    protected boolean mIsMouseRightReleased;
    protected boolean mIsMouseMiddleReleased;
    protected boolean mIsDoubleTapped;
    protected float mTouchX;
    protected float mTouchY;
    protected float mTouchXPrev;
    protected float mTouchYPrev;
    /**
     * Holds the id of the last pointer on touch screens, but the MotionEvent button constant when
     * a PC mouse is used.
     */
    protected int mPointerId;
    /**
     * Number of fingers down; touchUp keeps it at zero or above.
     */
    protected int mTouchTotal;
    protected boolean mIsMultiTouched;
    protected boolean mIsMultiReleased;
    /**
     * Pinch and rotate values from two-finger moves: the distance and atan2 angle (in radians)
     * between pointers 0 and 1, plus how much each changed on the last move.
     */
    protected float mMultiDistance;
    protected float mMultiSubDistance;
    protected float mMultiCenterMoveLength;
    protected float mMultiAngle;
    protected float mMultiSubAngle;
    protected float mMouseReleasedX;
    protected float mMouseReleasedY;
    /**
     * Midpoint of the two pointers, the previous midpoint and the difference between them. All are
     * null right after a multi-touch starts, until a second move.
     */
    protected PointF mCenter;
    protected PointF mPrevCenter;
    protected PointF mCenterVector;

    private GestureDetector mGestureDetector;
    /**
     * Synchronized because the UI thread adds points while the loop thread reads and clears them.
     */
    protected List<PointF> mTouchPointList;

    protected String mAppId;
    protected String mAppGroup;

    protected Activity mActivity;
    protected Handler mHandler;

    protected BgmPlayer mBgmPlayer;
    protected SoundPlayer mSoundPlayer;
    /**
     * Sound requests queued during a frame and played or stopped together by soundProc. Each list
     * holds a given name at most once.
     */
    private ArrayList<String> mPlaySounds;
    private ArrayList<String> mPlaySingleSounds;
    private ArrayList<String> mPlayLoopSounds;
    private ArrayList<String> mPlaySingleLoopSounds;
    private ArrayList<String> mStopSounds;
    /**
     * Maps a sound name to the frame count at which playNoContSound last played it.
     */
    private HashMap<String, Integer> mPlayNoContSounds;
    private Paint mPaint;
    private SKMGraphics mG;

    // up, down, left, right, decide, cancel
    protected int[] mKeys = {0x49, 0x4B, 0x4A, 0x4C, 0x5A, 0x58};
    protected int mPauseKey = 0x50;
    protected int mResetKey = 0x52;
    protected int mViewScalingKey = 0x0;

    /**
     * One-shot extra delay in milliseconds that the loop sleeps after the next frame. setTimeRag
     * keeps the largest pending value.
     */
    protected int mTimeRag;
    /**
     * Frame counter. It rises only on frames that run the game update and reset sets it back to
     * zero; playNoContSound measures gaps with it.
     */
    protected int mCount;

    /**
     * Buttons are moved and painted by this view itself. Other UI components are Android views
     * held in the layout and tracked in mComponents.
     */
    protected List<SKMButton> mButtons;
    protected List<SKMUI> mComponents;

    /**
     * Queues that any caller can fill. The loop thread drains them and applies the changes on the
     * UI thread.
     */
    protected SKMArray<SKMUI> mRemoveUiList;
    protected SKMArray<SKMUI> mAddUiList;
    protected ViewCamera mViewCamera;

    protected boolean mIsPc;
    protected boolean mIsRemoveAllUisInInitI18N;
    /**
     * Selects how getTouchPoints returns points: drained in arrival order, or deduplicated without
     * removing them.
     */
    protected boolean mIsDealTouchesInNewWay;

    /**
     * Sets the defaults: 30 fps, black margins, hardware acceleration, margins drawn after
     * content, and unit scales. It registers this view for surface callbacks, so the loop thread
     * starts once the surface exists. The Handler binds to the calling thread's Looper. The
     * resources go to SKMImageLoader and the Activity goes to SKMRuntimeFuncs.
     */
    public SKMView(Activity activity, int drawWidth, int drawHeight) {
        super(activity.getApplicationContext());
        mRunMspf = 1000d / 30;
        mDrawWidth = drawWidth;
        mBaseDrawWidth = drawWidth;
        mDrawHeight = drawHeight;
        mBaseDrawHeight = drawHeight;
        mAppGroup = "game"; // default
        mActivity = activity;
        mHandler = new Handler();
        mPaint = new Paint();
        Context context = activity.getApplicationContext();

        getHolder().addCallback(this);
        mBgmPlayer = new BgmPlayer(context);
        mSoundPlayer = new SoundPlayer(context);
        mTouchPointList = Collections.synchronizedList(new ArrayList<>());
        mGestureDetector = new GestureDetector(context, this);

        mRandom = new SKMRandomTool();
        SKMImageLoader.initialize(getResources());
        mButtons = new ArrayList<>();
        mComponents = new ArrayList<>();
        mPlaySounds = new ArrayList<>();
        mPlaySingleSounds = new ArrayList<>();
        mPlayLoopSounds = new ArrayList<>();
        mPlaySingleLoopSounds = new ArrayList<>();
        mStopSounds = new ArrayList<>();
        mPlayNoContSounds = new HashMap<>();
        mMarginColor = Color.BLACK;
        mIsHardwareAcceleration = true;
        mIsDrawMarginAfter = true;
        mIsPlaySound = true;
        mViewScale = 1.0f;
        mViewScaleInv = 1.0f;
        mDrawScale = 1.0;
        SKMRuntimeFuncs.setActivity(mActivity);
        mG = new SKMGraphics(this);
        mRemoveUiList = new SKMArray<>();
        mAddUiList = new SKMArray<>();
    }


    /**
     * Sets up only the SurfaceView. Every collection, player and handler, and the graphics
     * wrapper, stay null, so the loop, input and sound methods need the Activity constructor.
     */
    public SKMView(Context context) {
        super(context);
    }

    public boolean isPc() {
        return mIsPc;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setLayout(ViewGroup layout) {
        mLayout = layout;
    }

    public ViewGroup getLayout() {
        return mLayout;
    }

    /**
     * Rewrites underscores to hyphens inside the caller's array itself, so "zh_TW" becomes
     * "zh-TW", matching the hyphen split in updateLocale.
     */
    public void setSupportedLangs(String[] supportedLangs) {
        for (int i = supportedLangs.length - 1; i >= 0; i--) {
            if (supportedLangs[i].contains("_")) {
                supportedLangs[i] = supportedLangs[i].replace("_", "-");
            }
        }
        mSupportedLangs = supportedLangs;
    }

    public String[] getSupportedLangs() {
        return mSupportedLangs;
    }

    /**
     * Uses the device language if it is in the supported list, otherwise "en"; with no list, any
     * device language passes. A stored language setting then overrides it, and initI18N(String)
     * checks the result again. getLanguage gives only the language part, so a listed tag such as
     * "zh-TW" never matches here.
     */
    public void initI18N() {
        if (mIsRemoveAllUisInInitI18N) {
            removeAllUis();
        }
        String deviceLang = Locale.getDefault().getLanguage();
        if (mSupportedLangs != null) {
            int i = mSupportedLangs.length - 1;
            for (; i >= 0; i--) {
                if (mSupportedLangs[i].equals(deviceLang)) {
                    break;
                }
            }
            if (i == -1) {
                deviceLang = "en";
            }
        }
        String lang = getStringSetting(SETTING_KEY_LANG, deviceLang);
        initI18N(lang);
    }

    /**
     * An unsupported language falls back to "en"; for example, with supported {"en","ja"}, "fr"
     * becomes "en". The result is applied through updateLocale, stored and saved.
     */
    public void initI18N(String lang) {
        if (mSupportedLangs != null) {
            int i = mSupportedLangs.length - 1;
            for (; i >= 0; i--) {
                if (mSupportedLangs[i].equals(lang)) {
                    break;
                }
            }
            if (i == -1) {
                lang = "en";
            }
        }
        mSetLang = lang;
        updateLocale();
        setSetting(SETTING_KEY_LANG, mSetLang);
        saveSettings();
    }

    /**
     * Requires mSetLang to be set. A tag such as "pt-BR" becomes language "pt" with country "BR".
     * The process default Locale changes too, and both SKM string sets are rebuilt from the
     * resources of a context that carries this locale.
     */
    public void updateLocale() {
        // initialize for i18n
        Locale locale;
        if (mSetLang.contains("-")) {
            String[] parts = mSetLang.split("-");
            locale = new Locale(parts[0], parts[1]);
        } else {
            locale = new Locale(mSetLang);
        }
        mLocale = locale;
        Locale.setDefault(locale);
        Context context = mActivity.getBaseContext();
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        context = context.createConfigurationContext(config);
        Resources resources = context.getResources();
        SKM.setI18NCommon(new SKMI18N(resources));
        SKM.setI18N(SKM.getI18NCommon());
    }

    public Locale getLocale() {
        if (mLocale == null) {
            return Locale.getDefault();
        }
        return mLocale;
    }

    /**
     * Loads the settings for this id at once. Until this runs, every setting read returns its
     * default and every write is dropped.
     */
    public void setAppId(String id) {
        mAppId = id;
        mSettings = new SKMSettings(getContext(), id);
        mSettings.load();
    }

    public String getAppId(){
        return mAppId;
    }

    public void setAppGroup(String group) {
        mAppGroup = group;
    }

    public String getAppGroup() {
        return mAppGroup;
    }

    public void setRemoveAllUisInInitI18N(boolean isRemove) {
        mIsRemoveAllUisInInitI18N = isRemove;
    }

    /**
     * Version 2 and up turns on the dark button cover, the two EventBase options, and removal of
     * all UIs in initI18N. Version 3 and up keeps the first three but turns that removal back off.
     * Above version 2, multi-touch handling also switches to onMultiDown2 and onMultiUp2.
     */
    public void setViewVersion(int version) {
        mViewVersion = version;
        if (1 < version) {
            setRemoveAllUisInInitI18N(true);
            SKMButton.setDefaultUseDarkCover(true);
            EventBase.setUpdateButtonPositionsInSetPhase(true);
            EventBase.setBaseViewSize(true);
        }
        if (2 < version) {
            setRemoveAllUisInInitI18N(false);
        }
    }

    public int getViewVersion() {
        return mViewVersion;
    }

// -------- life cycle begin --------

    public void init() {
        // The timer must exist before reset, which stops and rewinds it. Each stage has its own
        // try, so a failure is printed, logged and reported through sendLog, and the next stage
        // still runs.
        mTimer = new SKMTimer();
        try {
            libInit();
        } catch (Exception e) {
            e.printStackTrace();
            logging(e);
            sendLog();
        }
        try {
            initBeforeLoop();
        } catch (Exception e) {
            e.printStackTrace();
            logging(e);
            sendLog();
        }
        try {
            libInitAfter();
        } catch (Exception e) {
            e.printStackTrace();
            logging(e);
            sendLog();
        }
        try {
            initAfterLoading();
        } catch (Exception e) {
            e.printStackTrace();
            logging(e);
            sendLog();
        }
        try {
            applySettings();
        } catch (Exception e) {
            e.printStackTrace();
            logging(e);
            sendLog();
        }
        try {
            reset();
        } catch (Exception e) {
            e.printStackTrace();
            logging(e);
            sendLog();
        }
    }

    /**
     * Empty hooks for subclasses, called by init before initAfterLoading.
     */
    protected void libInit() {
        // override me
    }

    protected void initBeforeLoop() {
        // override me
    }

    protected void libInitAfter() {
        // override me
    }

    /**
     * Calls myInit first, then routes pointer-class generic motion events. Button press and
     * release go to touchDown and touchUp. Scroll passes the vertical axis to myMouseWheelMoved,
     * truncated to an int, so 0.5 becomes 0. Returning true marks every pointer event as handled,
     * including actions with no case.
     */
    protected void initAfterLoading() {
        myInit();
        setOnGenericMotionListener((v, event) -> {
            if (event.isFromSource(InputDevice.SOURCE_CLASS_POINTER)) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_BUTTON_PRESS: {
                        touchDown(event);
                        break;
                    }
                    case MotionEvent.ACTION_BUTTON_RELEASE: {
                        touchUp(event);
                        break;
                    }
                    case MotionEvent.ACTION_SCROLL: {
                        myMouseWheelMoved((int) event.getAxisValue(MotionEvent.AXIS_VSCROLL));
                    }
                }
                return true;
            }
            return false;
        });
    }

    protected void myInit() {
        // override me
    }

    /**
     * Restores the sound and BGM switches (both default on) and the language, whose default is the
     * device language. initI18N then maps an unsupported language to "en" and saves the settings.
     */
    public void applySettings() {
        mSoundPlayer.setEnabled(getBooleanSetting(SETTING_KEY_SOUND, true));
        mBgmPlayer.setEnabled(getBooleanSetting(SETTING_KEY_BGM, true));
        String lang = getStringSetting(SETTING_KEY_LANG, Locale.getDefault().getLanguage());
        initI18N(lang);
    }

    /**
     * The resource's string value is read as a path. Its last segment, e.g. "data.bin" from
     * "raw/data.bin", names the file written to app storage. An error is logged and thrown.
     */
    protected final void copyResourceToRemote(Context context, int resId, int mode) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            String path = context.getResources().getString(resId);
            String[] splitedPath = path.split("/");
            String fileName = splitedPath[splitedPath.length -1];
            is = context.getResources().openRawResource(resId);
            fos = context.openFileOutput(fileName, mode);
            // Copies in 4 KB chunks until read returns -1. The finally block closes both streams
            // even after the exception is rethrown.
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
        } catch (Exception e) {
            Log.e("ViewBase", "copy failed", e);
            throw new RuntimeException(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {}
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {}
            }
        }
    }

    /**
     * Example: 60 gives 1000 / 60 = 16.67 ms per frame.
     */
    public void setRunFps(int runFps) {
        mRunMspf = (double) 1000 / runFps;
    }

    public double getRunMspf() {
        return mRunMspf;
    }

    public SKMTimer getTimer() {
        return mTimer;
    }

    public void setMarginColor(int color) {
        mMarginColor = color;
    }

    public void setDrawMarginAfter(boolean b) {
        mIsDrawMarginAfter = b;
    }

    /**
     * Only sets a flag; the loop thread runs reset at the start of its next frame.
     */
    public void triggerReset() {
        mIsResetSelected = true;
    }

    public void reset() {
        mCount = 0;
        mIsTouched = false;
        mIsDragged = false;
        mIsReleased = false;
        mIsMouseLeftPressed = false;
        mIsMouseRightPressed = false;
        mIsMouseMiddlePressed = false;
        mIsMouseLeftReleased = false;
        mIsMouseRightReleased = false;
        mIsMouseMiddleReleased = false;
        mIsDoubleTapped = false;
        mIsPlaySound = true;
        // mIsPc is recomputed here, so dispatchTouchEvent routes input by the latest check.
        mIsPc = SKMEnvUtil.isPc();
        mTouchPointList.clear();
        mPlaySounds.clear();
        mPlaySingleSounds.clear();
        mPlayLoopSounds.clear();
        mPlaySingleLoopSounds.clear();
        mStopSounds.clear();
        mPlayNoContSounds.clear();
        mSoundPlayer.stopAll();
        mBgmPlayer.stopAll();
        mTimer.stop();
        mTimer.reset();
        // Leaving pause goes through switchPauseProc, which also clears any pending switch
        // request, so myReset always starts unpaused.
        if (mIsPausing) {
            switchPauseProc();
        }

        myReset();
    }

    protected void myReset() {
        // override me
    }

    public int getViewWidth() {
        return mViewWidth;
    }

    public int getViewHeight() {
        return mViewHeight;
    }

    /**
     * Width in world units after the draw scale; 640 at scale 2.0 gives 320.
     */
    public int getDrawWidth() {
        return (int)(mDrawWidth / mDrawScale);
    }

    public int getDrawHeight() {
        return (int)(mDrawHeight / mDrawScale);
    }

    /**
     * Returns the current mDrawWidth, which NO_MARGIN layouts may have widened, without dividing
     * by the draw scale.
     */
    public int getBaseDrawWidth() {
        return mDrawWidth;
    }

    public int getBaseDrawHeight() {
        return mDrawHeight;
    }

    protected void setViewType(int viewType) {
        mViewType = viewType;
    }

    public double getDrawScale() {
        return mDrawScale;
    }

    public float getViewScale() {
        return mViewScale;
    }

    public float getViewMarginX() {
        return mViewMarginX;
    }

    public float getViewMarginY() {
        return mViewMarginY;
    }

    public void setViewCamera(ViewCamera camera) {
        mViewCamera = camera;
    }

    public ViewCamera getViewCamera() {
        return mViewCamera;
    }

    @Override
    public void run() {
        // Milliseconds by which painting fell behind. While it is positive, passes skip painting
        // and sleep a full period.
        long timerCarry = 0;
        while (mIsRunning) {
            long startTime = System.currentTimeMillis();
            // A pending reset runs alone and restarts the pass at once, with no input clearing and
            // no sleep.
            if (mIsResetSelected) {
                mIsResetSelected = false;
                try {
                    reset();
                } catch (Exception e) {
                    logging(e);
                }
                continue;
            }
            if (mIsPauseSwitched) {
                switchPauseProc();
            }
            // During a system pause nothing updates, but the pass still clears input and paints
            // below.
            if (!mIsSystemPausing) {
                if (mIsPausing) {
                    pauseProc();
                    mTimer.pauseProc();
                } else {
                    mCount++;
                    inputProc();
                    moveButtons();
                    try {
                        myRun();
                        // UI add and remove
                        if (mRemoveUiList.size() != 0
                                || mAddUiList.size() != 0) {
                            // Snapshots both queues, so the UI-thread runnable works on its own
                            // lists while later frames queue new changes.
                            SKMArray<SKMUI> removeUiList = new SKMArray<>();
                            while (mRemoveUiList.size() != 0) {
                                removeUiList.add(mRemoveUiList.removeAt(0));
                            }
                            SKMArray<SKMUI> addUiList = new SKMArray<>();
                            while (mAddUiList.size() != 0) {
                                addUiList.add(mAddUiList.removeAt(0));
                            }
                            // a UI that is being removed is not added again
                            for (int i = removeUiList.size() - 1; i >= 0; i--) {
                                addUiList.remove(removeUiList.get(i));
                            }
                            // Views may only be changed on the UI thread, so the changes are
                            // posted there, with removals applied before additions.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (removeUiList.size() != 0) {
                                        removeUiProc(removeUiList);
                                    }
                                    if (addUiList.size() != 0) {
                                        addUiProc(addUiList);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        logging(e);
                    }
                    // The timer and queued sounds advance only on unpaused frames, after myRun has
                    // queued this frame's sounds.
                    mTimer.run();
                    soundProc();
                }
            }
            // Runs on every pass, paused or not, so input gathered while updates are skipped is
            // dropped.
            clearInput();
            long endTime = System.currentTimeMillis();
            // Example at 33.33 ms per frame: a carry of 50 and a 5 ms update leave 45, so the loop
            // sleeps 33 and keeps (long)(45 − 33.33) = 11. The next pass, with another 5 ms,
            // leaves 6, sleeps a full period and clears the carry. Neither pass paints.
            if (0 < timerCarry) {
                timerCarry -= endTime - startTime;
                if (0 < timerCarry) {
                    if (mRunMspf <= timerCarry) {
                        double sleep = mRunMspf;
                        timerCarry -= sleep;
                        sleep(sleep);
                        continue;
                    } else {
                        sleep(mRunMspf);
                        timerCarry = 0;
                        continue;
                    }
                }
                timerCarry = 0;
            }

            // Paints only when the update left time in this period. An update that alone fills the
            // whole period skips both painting and sleeping.
            if (endTime - startTime < mRunMspf) {
                try {
                    paint();
                } catch (Exception e) {
                    logging(e);
                }
                endTime = System.currentTimeMillis();
                // Example: update plus paint taking 40 ms at 33.33 ms per frame gives a wait of
                // −6.67, stored as a carry of 6. Taking 20 ms instead sleeps 13.
                double wait = mRunMspf - (endTime - startTime);
                if (wait <= 0) {
                    timerCarry = (long) -wait;
                } else {
                    sleep(wait);
                }
            }
            // A delay from setTimeRag is applied once, after the frame's normal sleep, and then
            // cleared.
            if (mTimeRag != 0) {
                sleep(mTimeRag);
                mTimeRag = 0;
            }
        }
    }

    /**
     * Per-frame game update, called on the loop thread only on unpaused frames. Exceptions are
     * logged and the frame goes on.
     */
    protected abstract void myRun();

    /**
     * Moves buttons from last to first. Any exception stops the remaining buttons for this frame,
     * and nothing is logged.
     */
    protected void moveButtons() {
        try {
                for (int i = mButtons.size() - 1; i >= 0; i--) {
                SKMButton button = mButtons.get(i);
                if (button != null) {
                    button.move();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Prints the trace, then writes the date, package, app version, current language and trace to
     * the log file in app storage. FileWriter is opened without append, so any earlier log is
     * replaced. If SKM.getI18NCommon() is null, the language line throws and, like any write
     * failure, is ignored.
     */
    public void logging(Exception e) {
        StringWriter errors = new StringWriter();
        e.printStackTrace();
        e.printStackTrace(new PrintWriter(errors));
        String errorsText = errors.toString();
        if (errorsText == null || errorsText.length() == 0) {
            return;
        }
        PrintWriter writer = null;
        try {
            String appVersion = getVersionName();
            File file = new File(mActivity.getFilesDir(), "app_error_log.txt");
            writer = new PrintWriter(new BufferedWriter(new FileWriter(file)), true);
            writer.println(new Date());
            writer.println(mActivity.getApplicationContext().getPackageName());
            writer.println("app version: " + appVersion);
            writer.println("lang: " + SKM.getI18NCommon().getString("lang"));
            writer.println(errorsText);
            writer.println("----");
            writer.close();
            writer = null;
        } catch (Exception e2) {
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    /**
     * Returns an empty string when the package lookup fails.
     */
    public String getVersionName() {
        String result = "";
        try {
            PackageInfo packageInfo = mActivity.getApplicationContext()
                    .getPackageManager().getPackageInfo(mActivity.getApplicationContext().getPackageName(), 0);
            result = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // NOP
        }
        return result;
    }

    private static final String sErrorLogFile = "app_error_log.txt";
    /**
     * URL templates: $a becomes the app id, $l the language and $group the app group.
     */
    private static final String sErrorReportUrl = "https://games.example/cgi-bin/tool/error_report_receiver.cgi";
    private static final String sGameListUrl =
            "https://play.google.com/store/apps/developer?id=Example_Dev&hl=$l";
    private static final String sDownloadUrl =
            "https://play.google.com/store/apps/details?id=com.example.android.game.$a&lang=$l";
    private static final String sMaterialListUrl =
            "https://games.example/soft/$group/$a/material.html?lang=$l";
    private static final String sFaqUrl = "https://games.example/soft/game/faq_app.html?lang=$l";
    private static final String sPrivacyPolicyUrl =
            "https://games.example/soft/$group/$a/privacy_policy.html?lang=$l";
    private static final String sRegisterScoreUrl =
            "https://games.example/soft/game/$a/register_score.cgi";
    private static final String sRegisterUserUrl =
            "https://games.example/cgi-bin/tool/admin_user.html?lang=$l";
    private static final String sRankingUrl =
            "https://games.example/soft/game/$a/print_score.cgi?lang=$l";
    private static final String sTranslationUrl =
            "https://games.example/soft/translation/$a/translation_$l.html";
    private static final String sSupportMeUrl = "https://www.patreon.com/example_dev";

    public boolean isLogFileExists() {
        // Checks the same file that logging writes and sendLog uploads.
        File file = new File(mActivity.getFilesDir(), "app_error_log.txt");
        return file.exists();
    }

    public void sendLog() {
        // Reads the log file and posts it on a one-off background thread, then shows the outcome
        // on the main thread. Shutting the executor down right after submit lets the queued task
        // finish, then ends its thread.
        ExecutorService es = Executors.newSingleThreadExecutor();
        es.submit(new Runnable() {
            private String mResult;

            @Override
            public void run() {
                // Bound to the main Looper so onPostExecute can show dialogs on the UI thread.
                Handler handler = new Handler(Looper.getMainLooper());
                mResult = doInBackground();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(mResult);
                    }
                });
            }

            private File mFile;

            // Returns null when the log cannot be read, which onPostExecute reports as a
            // connection error. Lines are rejoined with a newline after each.
            protected String doInBackground() {
                mFile = new File(mActivity.getFilesDir(), sErrorLogFile);
                String data = null;
                BufferedReader br = null;
                try {
                    br = new BufferedReader(new FileReader(mFile));
                    StringBuilder builder = new StringBuilder();
                    String tmp;
                    while (null != (tmp = br.readLine())) {
                        builder.append(tmp);
                        builder.append("\n");
                    }
                    br.close();
                    data = builder.toString();
                } catch (Exception e) {
                    return null;
                }

                SKMConnectUtil util = new SKMConnectUtil();
                util.setServerInfo(sErrorReportUrl);
                util.setSendEncoding("UTF-8");
                SKMMap<String, String> map = new SKMMap<>();
                // The app name is the tag text after its first character and before its first
                // space; a tag "#abc def" gives "abc".
                String appName = SKM.getI18N().getString("tweet_tag");
                map.put("app_name", appName.substring(1, appName.indexOf(" ")));
                Date date = new Date();
                map.put("date", date.toString());
                map.put("model", Build.MODEL);
                map.put("os_version", Build.VERSION.RELEASE);
                map.put("data", data);
                return util.connectUrlByPost(map);
            }

            // Runs on the main thread. Only a response parsed as NO_ERROR deletes the log file;
            // any other state shows its title and message and keeps the file.
            public void onPostExecute(String result) {
                if (result == null) {
                    showAlertDialog(SKMConnectUtil.getStateTitle(SKMConnectUtil.ERROR_INTERNET_CONNECTION),
                            SKMConnectUtil.getStateMessage(SKMConnectUtil.ERROR_INTERNET_CONNECTION));
                } else {
                    int res = SKMConnectUtil.parseStateId(result);
                    // NO_ERROR: the report was received
                    if (res == SKMConnectUtil.NO_ERROR) {
                        String thankYou1 = SKM.getI18NCommon().getString("thank_you");
                        String thankYou2 = SKM.getI18NCommon().getString("check_app_version");
                        showAlertDialog("", thankYou1 + " " + thankYou2);
                        mFile.delete();
                    } else {
                        showAlertDialog(SKMConnectUtil.getStateTitle(res),
                                SKMConnectUtil.getStateMessage(res));
                    }
                }
            }
        });
        es.shutdown();
    }

    /**
     * Keeps the largest pending delay, while 0 clears it. Example: 100 then 50 leaves 100; 100
     * then 0 leaves 0.
     */
    public void setTimeRag(int mspf) {
        if (mspf == 0 || mTimeRag < mspf) {
            mTimeRag = mspf;
        }
    }

    /**
     * Runs at the end of every loop pass. mIsDragged and mIsMultiTouched are not touched here and
     * last until a release.
     */
    protected void clearInput(){
        try {
            mTouchPointList.clear();
        } catch (Exception e){}
        mIsTouched = false;
        mIsMouseLeftPressed = false;
        mIsMouseRightPressed = false;
        mIsMouseMiddlePressed = false;
        mIsReleased = false;
        mIsMouseLeftReleased = false;
        mIsMouseRightReleased = false;
        mIsMouseMiddleReleased = false;
        mIsMultiReleased = false;
        mIsDoubleTapped = false;
    }

    protected void inputProc() {
    }

    /**
     * Requests a switch only if the wanted state differs from the current one; the switch itself
     * happens on the loop thread in the next frame.
     */
    public void pause(boolean needPause) {
        if (needPause == mIsPausing) {
            return;
        }
        mIsPauseSwitched = true;
    }

    /**
     * Sets the same boolean request, so two calls before the next frame still give one switch, not
     * two.
     */
    public void togglePause() {
        mIsPauseSwitched = true;
    }

    public boolean isPausing() {
        return mIsPausing;
    }

    /**
     * Entering pause stops effects and pauses BGM. Leaving pause clears queued touch points, so
     * touches made during the pause are not replayed, then resumes BGM.
     */
    protected void switchPauseProc() {
        mIsPausing = !mIsPausing;
        mIsPauseSwitched = false;
        if (isPausing()) {
            mSoundPlayer.stopAll();
            mBgmPlayer.pause();
        } else {
            mTouchPointList.clear();
            mBgmPlayer.play();
        }
    }

    protected void pauseProc() {
    }

    public double getViewsX(double x) {
        return getViewsX(x, null);
    }

    /**
     * Converts a surface x to draw units by removing the margin and the scale. With a camera, it
     * also maps the result to world x around the camera centre. Example: margin 240, scale 2.25
     * and x 690 give 200.
     */
    public double getViewsX(double x, ViewCamera camera) {
        double viewsX = (x - mViewMarginX) / mViewScale;
        if (camera == null) {
            return viewsX;
        }
        return (float) (camera.getX() - getDrawWidth() / 2 + viewsX / mDrawScale);
    }

    public double getViewsY(double y) {
        return getViewsY(y, null);
    }

    public double getViewsY(double y, ViewCamera camera) {
        double viewsY = (y - mViewMarginY) / mViewScale;
        if (camera == null) {
            return viewsY;
        }
        return (float) (camera.getY() - getDrawHeight() / 2 + viewsY / mDrawScale);
    }

    /**
     * Maps a world x to draw coordinates that put mViewCamera at the centre; without a camera the
     * value is only converted by SKMUtil.toInt. Example: scale 1, camera x 500, draw width 640 and
     * x 520 give 340.
     */
    public int getScreenX(double x) {
        if (mViewCamera == null) {
            return SKMUtil.toInt(x);
        }
        return (int) (mDrawScale * (x - mViewCamera.getX() + getDrawWidth() / 2));
    }

    public int getScreenY(double y) {
        if (mViewCamera == null) {
            return SKMUtil.toInt(y);
        }
        return (int) (mDrawScale * (y - mViewCamera.getY() + getDrawHeight() / 2));
    }

    /**
     * Buttons join mButtons at once because this view moves and paints them. Other UIs are queued,
     * and the loop attaches them on the UI thread.
     */
    public void addUi(final SKMUI ui) {
        if (ui == null) {
            return;
        }
        if (ui instanceof SKMButton) {
            addButton((SKMButton) ui);
            return;
        }
        mAddUiList.add(ui);
    }

    /**
     * Iterates backwards. Detaching the view first lets a UI be added again without the layout
     * rejecting a child that already has a parent, and the mComponents removal keeps it listed
     * once. Example: x 100, y 50 and 200×40 at scale 2.25 with margins 240 and 0 give a 450×90
     * view at left 465, top 112.
     */
    private void addUiProc(SKMArray<SKMUI> addUiList) {
        for (int i = addUiList.size() - 1; i >= 0; i--) {
            SKMUI ui = addUiList.get(i);
            if (ui == null) {
                continue;
            }
            View view = ui.getImpl();
            if (view == null) {
                continue;
            }
            getLayout().removeView(view);
            mComponents.remove(ui);
            if (ui instanceof SKMSelectBox) {
                ((SKMSelectBox) ui).getSpinner().setPadding(0, 0, 0, 0);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    (int)(ui.getWidth() * mViewScale), (int)(ui.getHeight() * mViewScale));
            params.leftMargin = (int)(mViewMarginX + ui.getX() * mViewScale);
            params.topMargin = (int)(mViewMarginY + ui.getY() * mViewScale);
            getLayout().addView(view, params);
            mComponents.add(ui);
        }
    }

    /**
     * Buttons leave mButtons at once; other UIs are queued for removal on the UI thread.
     */
    public void removeUi(final SKMUI ui) {
        if (ui == null) {
            return;
        }
        if (ui instanceof SKMButton) {
            removeButton((SKMButton)ui);
            return;
        }
        mRemoveUiList.add(ui);
    }

    private void removeUiProc(SKMArray<SKMUI> removeUiList) {
        for (int i = removeUiList.size() - 1; i >= 0; i--) {
            SKMUI ui = removeUiList.get(i);
            if (ui == null) {
                continue;
            }
            mComponents.remove(ui);
            View view = ui.getImpl();
            if (view != null) {
                getLayout().removeView(view);
            }
        }
    }

    /**
     * Buttons are dropped at once, but components stay in mComponents until the queued removals
     * run on the UI thread.
     */
    public void removeAllUis() {
        mButtons.clear();
        for (int i = mComponents.size() - 1; i >= 0; i--) {
            SKMUI ui = mComponents.get(i);
            mRemoveUiList.add(ui);
        }
    }

    public String getTranslationUrl() {
        return getTranslationUrl(getAppId());
    }

    /**
     * Uses "en" in place of "ja"; other languages pass through unchanged.
     */
    public String getTranslationUrl(String appId) {
        String lang = SKM.getI18NCommon().getString("lang");
        String url = sTranslationUrl.replace("$a", appId);
        url = url.replace("$l", lang.equals("ja") ? "en" : lang);
        return url;
    }

    public String getRegisterUserUrl() {
        String lang = SKM.getI18NCommon().getString("lang");
        return sRegisterUserUrl.replace("$l", lang);
    }

    public String getRegisterScoreUrl() {
        return getRegisterScoreUrl(getAppId());
    }

    public String getRegisterScoreUrl(String appId) {
        return sRegisterScoreUrl.replace("$a", appId);
    }

    public String getRankingUrl() {
        return getRankingUrl(getAppId());
    }

    public String getRankingUrl(String appId) {
        String lang = SKM.getI18NCommon().getString("lang");
        String url = sRankingUrl.replace("$a", appId);
        url = url.replace("$l", lang);
        return url;
    }

    public String getMaterialListUrl() {
        return getMaterialListUrl(getAppId());
    }

    public String getMaterialListUrl(String appId) {
        String lang = SKM.getI18NCommon().getString("lang");
        String url = sMaterialListUrl.replace("$group", mAppGroup);
        url = url.replace("$a", appId);
        url = url.replace("$l", lang);
        return url;
    }

    public String getGameListUrl() {
        String lang = SKM.getI18NCommon().getString("lang");
        return sGameListUrl.replace("$l", lang);
    }

    public String getDownloadUrl() {
        String lang = SKM.getI18NCommon().getString("lang");
        return sDownloadUrl.replace("$a", getAppId()).replace("$l", lang);
    }

    public String getFaqUrl() {
        String lang = SKM.getI18NCommon().getString("lang");
        return sFaqUrl.replace("$l", lang);
    }

    public String getPrivacyPolicyUrl() {
        return getPrivacyPolicyUrl(getAppId());
    }

    public String getPrivacyPolicyUrl(String appId) {
        String lang = SKM.getI18NCommon().getString("lang");
        String url = sPrivacyPolicyUrl.replace("$group", mAppGroup);
        url = url.replace("$a", appId);
        url = url.replace("$l", lang);
        return url;
    }

    public String getSupportMeUrl() {
        return sSupportMeUrl;
    }

    public SKMGraphics getSKMGraphics() {
        return mG;
    }

    /**
     * Creates a blank ARGB bitmap image named "-". A width or height of 0 makes
     * Bitmap.createBitmap throw.
     */
    public SKMImage createSKMImage(int width, int height) {
        Bitmap bitmap =  Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        return new SKMImage("-", bitmap);
    }

    /**
     * Returns graphics with no owning view that draw into the image's bitmap, for off-screen
     * rendering.
     */
    public SKMGraphics getDummyGraphics(SKMImage image) {
        return new SKMGraphics(null, new Canvas(image.getImage()), new Paint());
    }

    public void releaseDummyGraphics(SKMGraphics g, SKMImage image) {
    }

    public void share(String message) {
        share(message, null, null, null);
    }

    public void share(String message, String tag) {
        share(message, null, null, tag);
    }

    public void share(String message, String path, String type, String tag) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        if (type == null) {
            intent.setType("text/plain");
        } else {
            intent.setType(type);
        }
        SKMI18N i18N = SKM.getI18N();
        String url = i18N.getString("url");
        if (tag == null) {
            tag = i18N.getString("tweet_tag");
        }
        StringBuilder messageBuilder = new StringBuilder();
        if (message != null) {
            messageBuilder.append(message);
            messageBuilder.append(' ');
        }
        if (url != null && !url.equals("")) {
            messageBuilder.append(url);
            messageBuilder.append(' ');
        }
        if (tag != null && !tag.equals("")) {
            messageBuilder.append(tag);
            messageBuilder.append(' ');
        }
        if (0 != messageBuilder.length()) {
            intent.putExtra(Intent.EXTRA_TEXT, messageBuilder.toString());
        }

        if (path != null && path.indexOf("://") == -1) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
        }

        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            String errorMessage = SKM.getI18NCommon().getString("error_start_activity_for_send");
            String id = "error_start_activity_for_send";
            SKMAlertDialog dialog = new SKMAlertDialog(id, "", errorMessage);
            dialog.setVisible(true);
        }
    }

    protected void setUseHardwareAcceleration(boolean useHardwareAcceleration) {
        mIsHardwareAcceleration = useHardwareAcceleration;
    }

    /**
     * Draws one frame if the surface is valid: translate by the margin, clearBackground, scale,
     * then myPaint, the pause overlay and the buttons. The margin fill comes before or after
     * these, per mIsDrawMarginAfter. Whenever a canvas was locked, it is posted in finally;
     * drawing errors are only printed.
     */
    public void paint() {
        Canvas canvas = null;
        SurfaceHolder holder = null;
        try {
            try {
                holder = getHolder();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (!holder.getSurface().isValid()) {
                return;
            }
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && mIsHardwareAcceleration) {
                // hardware canvas is available from API 26
                canvas = holder.lockHardwareCanvas();
            } else {
                canvas = holder.lockCanvas();
            }
            if (canvas == null) {
                return;
            }
            // Locks on the holder because repaint is public and can call paint from outside the
            // loop thread.
            synchronized (holder) {
                mG.setCanvas(canvas);
                mG.setPaint(mPaint);

                canvas.translate(mViewMarginX, mViewMarginY);
                clearBackground(mG, (int) mViewMarginX, (int) mViewMarginY, mViewWidth, mViewHeight);
                canvas.scale(mViewScale, mViewScale);

                if (!mIsDrawMarginAfter) {
                    fillMargin(canvas);
                }
                myPaint(mG);

                if (mIsPausing) {
                    paintPause(mG);
                }
                paintButtons(mG);

                if (mIsDrawMarginAfter) {
                    fillMargin(canvas);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                try {
                    holder.unlockCanvasAndPost(canvas);
                } catch (Exception e){}
            }
        }
    }

    protected void myPaint(SKMGraphics g) {
    }

    protected void paintQuit(SKMGraphics g) {
    }

    /**
     * Skipped while a switch request is pending. Draws the text three times around (5, 80): black
     * 2 right and 2 down, white 1 up and 1 left, then orange on top.
     */
    protected void paintPause(SKMGraphics g) {
        if (mIsPauseSwitched) {
            return;
        }
        g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 32));
        g.setColor(SKMColor.BLACK);
        g.drawString("Pause", 7, 82);
        g.setColor(SKMColor.WHITE);
        g.drawString("Pause", 4, 79);
        g.setColor(new SKMColor(0xff, 0x8c, 0x00));
        g.drawString("Pause", 5, 80);
    }

    /**
     * Draws a centred label plus a dot animation that repeats every 120 counts: no dots below 30,
     * then one, two or three dots for each further 30. Example: count 275 gives 35, so one dot.
     * The dots start at the right edge of the centred label.
     */
    public void paintConnecting(SKMGraphics g, int count, SKMColor fgColor, SKMColor bgColor) {
        int baseDrawWidth = getBaseDrawWidth();
        int baseDrawHeight = getBaseDrawHeight();
        if (bgColor != null) {
            g.setColor(bgColor);
            g.fillRect(0, 0, baseDrawWidth, baseDrawHeight);
        }
        if (fgColor != null) {
            g.setColor(fgColor);
        }
        g.setFont(new SKMFont(20));
        String str = SKM.getI18NCommon().getString("connecting2");
        int strHalfWidth = g.stringWidth(str) / 2;
        int centerX = baseDrawWidth / 2;
        int centerY = baseDrawHeight / 2;
        g.drawCenteringString(str, centerX, centerY);

        int per = count % 120;
        String dots;
        if (per < 30) {
            return;
        } else if (per < 60) {
            dots = ".";
        } else if (per < 90) {
            dots = "..";
        } else {
            dots = "...";
        }
        g.drawString(dots, centerX + strHalfWidth, centerY + g.stringHeight() / 2 - g.getDescent());
    }

    /**
     * Undoes the view scale and the margin translation so the bars are drawn in surface pixels,
     * then restores the canvas. Bars are drawn only for margins of at least one pixel; left and
     * right bars span between the vertical margins, and top and bottom bars between the horizontal
     * ones.
     */
    protected void fillMargin(Canvas c) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mMarginColor);
        int restoreCount = c.save();
        c.scale(mViewScaleInv, mViewScaleInv);
        c.translate(-mViewMarginX, -mViewMarginY);
        if (1.0f <= mViewMarginX) {
            c.drawRect(0, mViewMarginY, mViewMarginX, mViewHeight - mViewMarginY, paint);
            c.drawRect(mViewWidth - mViewMarginX, mViewMarginY, mViewWidth,
                    mViewHeight - mViewMarginY, paint);
        }
        if (1.0f <= mViewMarginY) {
            c.drawRect(mViewMarginX, 0, mViewWidth - mViewMarginX, mViewMarginY, paint);
            c.drawRect(mViewMarginX, mViewHeight - mViewMarginY, mViewWidth - mViewMarginX, mViewHeight, paint);
        }
        c.restoreToCount(restoreCount);
    }

    public void repaint() {
        paint();
    }

    protected void paintButtons(SKMGraphics g) {
        try {
            // Paints from last to first, so the most recently added button is painted first and
            // lies beneath the earlier ones. It draws with mG, not the argument.
            for (int i = mButtons.size() - 1; i >= 0; i--) {
                SKMButton button = mButtons.get(i);
                if (button != null) {
                    button.paint(mG);
                }
            }
        } catch (Exception e) {
        }
    }

    protected void clearBackground(SKMGraphics g, int sx, int sy, int ex, int ey) {
        // your use
    }

    public void showAlertDialog(String title, String message) {
        new SKMAlertDialog("alert", title, message).setVisible(true);
    }

// -------- life cycle end --------

// -------- event begin --------

// -------- gesture listener --------
    @Override
    public boolean onDown(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX,
            float velocityY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        // Both double-tap callbacks set this flag, which then holds until clearInput at the end of
        // the frame.
        mIsDoubleTapped = true;
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Feeds the gesture detector first so double taps are seen. On a PC only moves are handled
        // here, since presses and releases come from the generic motion listener. On touch screens
        // each masked action goes to its handler. The event is always consumed.
        mGestureDetector.onTouchEvent(event);
        if (mIsPc) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                onTouchMove(event);
            }
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                touchDown(event);
                break;
            }
            case MotionEvent.ACTION_UP: {
                touchUp(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                onTouchMove(event);
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                onMultiDown(event);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                onMultiUp(event);
                break;
            }
            default: {
                break;
            }
        }
        return true;
    }

    public void touchDown(MotionEvent event) {
        // Records the pressed position as both current and previous, queues it and counts one more
        // finger. On a PC, mPointerId takes the button constant and the matching pressed flag is
        // set.
        int actionIndex = event.getActionIndex();
        mTouchX = event.getX(actionIndex);
        mTouchY = event.getY(actionIndex);
        mTouchXPrev = mTouchX;
        mTouchYPrev = mTouchY;
        if (mIsPc) {
            mPointerId = event.getActionButton();
            switch (mPointerId) {
                case MotionEvent.BUTTON_PRIMARY: {
                    mIsMouseLeftPressed = true;
                    break;
                }
                case MotionEvent.BUTTON_SECONDARY: {
                    mIsMouseRightPressed = true;
                    break;
                }
                case MotionEvent.BUTTON_TERTIARY: {
                    mIsMouseMiddlePressed = true;
                    break;
                }
                default: {
                    break;
                }
            }
        } else {
            mPointerId = event.getPointerId(actionIndex);
        }
        try {
            mTouchPointList.add(new PointF(mTouchX, mTouchY));
            mIsTouched = true;
            mTouchTotal++;
        } catch (Exception e) {
        }
    }

    public void touchUp(MotionEvent event) {
        // Releases every button, stores the release position and marks a release. On touch
        // screens, a release also counts as a left mouse release.
        setAllButtonsNotPressed();
        mIsTouched = false;
        mIsDragged = false;
        int actionIndex = event.getActionIndex();
        mMouseReleasedX = event.getX(actionIndex);
        mMouseReleasedY = event.getY(actionIndex);
        if (mIsPc) {
            mPointerId = event.getActionButton();
            switch (mPointerId) {
                case MotionEvent.BUTTON_PRIMARY: {
                    mIsMouseLeftPressed = false;
                    mIsMouseLeftReleased = true;
                    break;
                }
                case MotionEvent.BUTTON_SECONDARY: {
                    mIsMouseRightPressed = false;
                    mIsMouseRightReleased = true;
                    break;
                }
                case MotionEvent.BUTTON_TERTIARY: {
                    mIsMouseMiddlePressed = false;
                    mIsMouseMiddleReleased = true;
                    break;
                }
                default: {
                    break;
                }
            }
        } else {
            mPointerId = event.getPointerId(actionIndex);
            mIsMouseLeftReleased = true; // a touch release counts as a left release
        }
        mIsMultiTouched = false;
        mIsReleased = true;
        mTouchTotal--;
        if (mTouchTotal < 0) {
            mTouchTotal = 0;
        }
    }

    public void setAllButtonsNotPressed() {
        try {
            for (int i = mButtons.size() - 1; i >= 0; i--) {
                SKMButton button = mButtons.get(i);
                button.setPressed(false);
            }
        } catch (Exception e) {
        }
    }

    public boolean onMultiDown(MotionEvent event) {
        // Views above version 2 use onMultiDown2. Otherwise the position of every current pointer
        // is queued, and the active pointer becomes the touch point. The centre and the per-move
        // changes are reset, so the first move only sets a baseline, and mTouchTotal becomes the
        // pointer count.
        if (2 < mViewVersion) {
            return onMultiDown2(event);
        }
        int size = event.getPointerCount();
        while (0 < size--) {
            int index = event.findPointerIndex(event.getPointerId(size));
            if (index == -1) {
                continue;
            }
            PointF point = new PointF(event.getX(index), event.getY(index));
            mTouchPointList.add(point);
        }
        int actionIndex = event.getActionIndex();
        mTouchX = event.getX(actionIndex);
        mTouchY = event.getY(actionIndex);
        mPointerId = event.getPointerId(actionIndex);
        mIsTouched = true;
        mCenter = null;
        mPrevCenter = null;
        mCenterVector = null;
        mIsMultiTouched = true;
        mMultiSubDistance = 0;
        mMultiSubAngle = 0;
        mTouchTotal = event.getPointerCount();

        return true;
    }

    public boolean onMultiDown2(MotionEvent event) {
        // Same setup as the other path, but no points are queued and mTouchTotal is unchanged. It
        // returns false where the other path returns true.
        int actionIndex = event.getActionIndex();
        mTouchX = event.getX(actionIndex);
        mTouchY = event.getY(actionIndex);
        mPointerId = event.getPointerId(actionIndex);
        mIsTouched = true;
        mCenter = null;
        mPrevCenter = null;
        mCenterVector = null;
        mIsMultiTouched = true;
        mMultiSubDistance = 0;
        mMultiSubAngle = 0;
        return false;
    }

    public boolean onMultiUp(MotionEvent event) {
        // mTouchTotal drops by one; reaching zero triggers touchUp, which clamps it again.
        // Example: with three fingers, one lift leaves 2 and multi-touch continues. A second lift
        // leaves 1 and ends multi-touch while mIsTouched stays true.
        if (2 < mViewVersion) {
            return onMultiUp2(event);
        }
        mIsMultiReleased = true;
        if (--mTouchTotal <= 0) {
            touchUp(event);
        }
        if (mTouchTotal < 2) {
            mIsMultiTouched = false;
            if (mTouchTotal == 0) {
                mIsTouched = false;
            }
        }
        return true;
    }

    public boolean onMultiUp2(MotionEvent event) {
        mIsMultiReleased = true;
        // The pointer count still includes the finger being lifted, so 2 or less means at most one
        // remains and multi-touch ends. Example: with three fingers down, one lift gives a count
        // of 3 and multi-touch continues.
        if (event.getPointerCount() <= 2) {
            mIsMultiTouched = false;
        }
        int actionIndex = event.getActionIndex();
        mMouseReleasedX = event.getX(actionIndex);
        mMouseReleasedY = event.getY(actionIndex);
        mPointerId = event.getPointerId(actionIndex);
        return false;
    }

    public boolean onTouchMove(MotionEvent event) {
        // Ignored while paused. With multi-touch, pointers 0 and 1 give the distance, angle and
        // midpoint; changes are computed only once a previous midpoint exists. Otherwise the last
        // position becomes the previous one and the new one is queued. Any move sets mIsDragged.
        if (isPausing()) {
            return true;
        }
        int[] location = new int[2];
        getLocationInWindow(location);
        if (mIsMultiTouched) {
            // Both y values are shifted by the view's top offset in the window; x values are used
            // as reported.
            PointF point0 = new PointF(event.getX(0), event.getY(0) - location[1]);
            PointF point1 = new PointF(event.getX(1), event.getY(1) - location[1]);
            mTouchPointList.add(point0);
            mTouchPointList.add(point1);
            float preDistance = mMultiDistance;
            mMultiDistance = calcDistance(point0, point1);
            float preAngle = mMultiAngle;
            mMultiAngle = (float) Math.atan2(point0.y - point1.y, point0.x - point1.x);
            mPrevCenter = mCenter;
            mCenter = new PointF((point0.x + point1.x) / 2, (point0.y + point1.y) / 2);
            int actionIndex = event.getActionIndex();
            mPointerId = event.getPointerId(actionIndex);

            if (mPrevCenter != null) {
                mMultiCenterMoveLength = calcDistance(mCenter, mPrevCenter);
                mMultiSubDistance = mMultiDistance - preDistance;
                mCenterVector = new PointF(mCenter.x - mPrevCenter.x, mCenter.y - mPrevCenter.y);
                double angleDiff = mMultiAngle - preAngle;
                // An angle change of 0.1 radians or more, such as the near-2π jump when atan2
                // passes ±π, keeps the previous mMultiSubAngle.
                if (Math.abs(angleDiff) < 0.1) {
                    mMultiSubAngle = mMultiAngle - preAngle;
                }
            }
        } else {
            mTouchXPrev = mTouchX;
            mTouchYPrev = mTouchY;
            if (mIsPc) {
                mTouchX = event.getX();
                mTouchY = event.getY();
                mPointerId = event.getActionButton();
            } else {
                int actionIndex = event.getActionIndex();
                mPointerId = event.getPointerId(actionIndex);
                mTouchX = event.getX(actionIndex);
                mTouchY = event.getY(actionIndex);
            }
            mTouchPointList.add(new PointF(mTouchX, mTouchY));
        }
        mIsDragged = true;
        return true;
    }

    /**
     * Euclidean distance; (0,0) and (3,4) give 5.
     */
    public float calcDistance(PointF point0, PointF point1) {
        float xLen = point0.x - point1.x;
        float yLen = point0.y - point1.y;
        return (float) Math.sqrt((xLen * xLen) + (yLen * yLen));
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        mIsDoubleTapped = true;
        return true;
    }

    protected boolean myMousePressed(double x, double y, int button) {
        return false;
    }

    protected boolean myMouseReleased(double x, double y, int button) {
        return false;
    }

    protected boolean myMouseWheelMoved(int rotation) {
        return false;
    }

// -------- event end --------

    protected List<PointF> getTouchPoints() {
        // New way: removes and returns points in arrival order, emptying the list. Old way: reads
        // from the end, skips any point whose coordinates appear earlier in the list, and leaves
        // the list for clearInput to clear. Example: A, B, A gives B, A.
        List<PointF> result = new ArrayList<>();
        if (mIsDealTouchesInNewWay) {
            for (int i = 0; i < mTouchPointList.size(); i++) {
                try {
                    result.add(mTouchPointList.remove(i));
                    i--;
                } catch (Exception e) {}
            }
        } else {
            for (int i = mTouchPointList.size() - 1; i >= 0; i--) {
                PointF point = mTouchPointList.get(i);
                for (int j = 0; j < i; j++) {
                    PointF beforePoint = mTouchPointList.get(j);
                    try {
                        if ((point.x == beforePoint.x) && (point.y == beforePoint.y)) {
                            point = null;
                            break;
                        }
                    } catch (Exception e) {}
                }
                if (point != null) {
                    result.add(point);
                }
            }
        }
        return result;
    }

    /**
     * True for "ja", "zh" and "zh_TW". False for other languages, or when no common string set
     * exists.
     */
    public boolean isZennkaku() {
        SKMI18N i18N = SKM.getI18NCommon();
        if (i18N == null) {
            return false;
        }
        String lang = i18N.getString("lang");
        if (lang.equals("ja") || lang.equals("zh") || lang.equals("zh_TW")) {
            return true;
        }
        return false;
    }

    /**
     * Inverse of isZennkaku, except that both return false when no common string set exists.
     */
    public boolean hasLangSpaces() {
        SKMI18N i18N = SKM.getI18NCommon();
        if (i18N == null) {
            return false;
        }
        String lang = i18N.getString("lang");
        if (lang.equals("ja") || lang.equals("zh") || lang.equals("zh_TW")) {
            return false;
        }
        return true;
    }

    /**
     * Returns null if the file is missing or on any read or parse error, which is logged. The
     * bytes are decoded as UTF-8; loadJsonArrayFromLocal follows the same steps.
     */
    public JSONObject loadJsonFromLocal(String localUri) {
        File file = new File(localUri);
        if (!file.exists()) {
            return null;
        }

        BufferedInputStream bis = null;
        try {
            ByteArrayOutputStream byteArraySO = new ByteArrayOutputStream(8192);
            byte[] buffer = new byte[8192];
            int length;
            bis = new BufferedInputStream(new FileInputStream(localUri), 8192);
            // Stops at the end of the stream, where read returns -1.
            while (0 < (length = bis.read(buffer, 0, 8192))) {
                byteArraySO.write(buffer, 0, length);
            }
            return new JSONObject(byteArraySO.toString("UTF-8"));
        } catch (Exception e) {
            logging(e);
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {}
            }
        }
        return null;
    }

    public JSONArray loadJsonArrayFromLocal(String localUri) {
        File file = new File(localUri);
        if (!file.exists()) {
            return null;
        }

        BufferedInputStream bis = null;
        try {
            ByteArrayOutputStream byteArraySO = new ByteArrayOutputStream(8192);
            byte[] buffer = new byte[8192];
            int length;
            bis = new BufferedInputStream(new FileInputStream(localUri), 8192);
            while (0 < (length = bis.read(buffer, 0, 8192))) {
                byteArraySO.write(buffer, 0, length);
            }
            return new JSONArray(byteArraySO.toString("UTF-8"));
        } catch (Exception e) {
            logging(e);
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {}
            }
        }
        return null;
    }

    /**
     * Strips the extension, then the directories, to get the raw resource name: "data/levels.json"
     * becomes "levels". An unknown name is logged and the lookup goes on with id 0; opening then
     * fails, is logged, and null is returned.
     */
    public JSONObject loadJsonFromResource(String resourceFile) {
        if (resourceFile.contains(".")) {
            resourceFile = resourceFile.substring(0, resourceFile.lastIndexOf("."));
        }
        if (resourceFile.contains("/")) {
            resourceFile = resourceFile.substring(resourceFile.lastIndexOf("/") + 1);
        }
        Activity activity = SKM.getManager().getActivity();
        int resId = activity.getResources().getIdentifier(resourceFile, "raw", activity.getPackageName());
        if (resId == 0) {
            SKM.getManager().logging(
                    new Exception("Error: SKMView.loadJsonFromResource(): cannot find resId of " + resourceFile));
        }

        BufferedReader br = null;
        try {
            InputStream is = getResources().openRawResource(resId);
            // Lines are joined without separators, and the reader uses the platform default
            // charset.
            br = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            String tmp;
            while (null != (tmp = br.readLine())) {
                builder.append(tmp);
            }
            return new JSONObject(builder.toString());
        } catch (Exception e) {
            logging(e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {}
            }
        }
        return null;
    }

    public JSONArray loadJsonArrayFromResource(String resourceFile) {
        if (resourceFile.contains(".")) {
            resourceFile = resourceFile.substring(0, resourceFile.lastIndexOf("."));
        }
        if (resourceFile.contains("/")) {
            resourceFile = resourceFile.substring(resourceFile.lastIndexOf("/") + 1);
        }
        Activity activity = SKM.getManager().getActivity();
        int resId = activity.getResources().getIdentifier(resourceFile, "raw", activity.getPackageName());
        if (resId == 0) {
            SKM.getManager().logging(
                    new Exception("Error: SKMView.loadJsonArrayFromResource(): cannot find resId of " + resourceFile));
        }

        BufferedReader br = null;
        try {
            InputStream is = getResources().openRawResource(resId);
            br = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            String tmp;
            while (null != (tmp = br.readLine())) {
                builder.append(tmp);
            }
            return new JSONArray(builder.toString());
        } catch (Exception e) {
            logging(e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {}
            }
        }
        return null;
    }


    /**
     * Writes the JSON text to the given path, replacing the file. Returns false and logs on
     * failure.
     */
    public boolean saveJsonToLocal(String url, JSONObject json) {
        try (FileWriter writer = new FileWriter(new File(url))) {
            writer.write(json.toString());
            return true;
        } catch (Exception e) {
            logging(e);
            return false;
        }
    }

    public BgmPlayer getBgmPlayer() {
        return mBgmPlayer;
    }

    public SoundPlayer getSoundPlayer() {
        return mSoundPlayer;
    }

    /**
     * Queues a one-shot sound for soundProc; repeated requests in the same frame play it once.
     * Nothing is queued while mIsPlaySound is false.
     */
    public void playSound(final String fileName) {
        if (!mIsPlaySound) {
            return;
        }
        if (mPlaySounds.contains(fileName)) {
            return;
        }
        mPlaySounds.add(fileName);
    }

    public void playSingleSound(final String fileName) {
        if (!mIsPlaySound) {
            return;
        }
        if (mPlaySingleSounds.contains(fileName)) {
            return;
        }
        mPlaySingleSounds.add(fileName);
    }

    /**
     * Plays at once on the calling thread, bypassing the frame queue and its per-frame
     * deduplication.
     */
    public void playSoundImmediately(String fileName) {
        if (!mIsPlaySound) {
            return;
        }
        mSoundPlayer.play(fileName);
    }


    /**
     * Looping requests go to their own queue so soundProc can play them with looping on.
     */
    public void playSound(final String fileName, boolean isLoop) {
        if (!mIsPlaySound) {
            return;
        }
        if (!isLoop) {
            playSound(fileName);
        } else {
            if (mPlayLoopSounds.contains(fileName)) {
                return;
            }
            mPlayLoopSounds.add(fileName);
        }
    }

    public void playSingleSound(final String fileName, boolean isLoop) {
        if (!mIsPlaySound) {
            return;
        }
        if (!isLoop) {
            playSingleSound(fileName);
        } else {
            if (mPlaySingleLoopSounds.contains(fileName)) {
                return;
            }
            mPlaySingleLoopSounds.add(fileName);
        }
    }

    /**
     * Not gated by mIsPlaySound. soundProc issues stops after all plays, so when a name is played
     * and stopped in the same frame, the stop comes last.
     */
    public void stopSound(final String fileName) {
        if (mStopSounds.contains(fileName)) {
            return;
        }
        mStopSounds.add(fileName);
    }

    /**
     * Skips the sound if it was last played within noContFrame frames. Example: noContFrame 10,
     * last played at 100. At frame 105, 95 ≤ 100 ≤ 105, so it is skipped; at frame 111, 101 > 100,
     * so it plays. A last frame above mCount, after the counter restarts, never suppresses.
     */
    public void playNoContSound(final String fileName, int noContFrame) {
        if (!mIsPlaySound) {
            return;
        }
        if (mPlayNoContSounds.containsKey(fileName)) {
            int lastPlayedFrame = mPlayNoContSounds.get(fileName);
            if ((mCount - noContFrame <= lastPlayedFrame) && (lastPlayedFrame <= mCount)) {
                return;
            }
        }
        mPlayNoContSounds.put(fileName, mCount);
        playSound(fileName);
    }

    /**
     * Clears every request queue and stops playing effects, but leaves BGM and the no-repeat
     * history alone.
     */
    public void stopAllSounds() {
        mPlaySounds.clear();
        mPlaySingleSounds.clear();
        mPlayLoopSounds.clear();
        mPlaySingleLoopSounds.clear();
        mStopSounds.clear();
        mSoundPlayer.stopAll();
    }

    /**
     * Runs once per updated frame: one-shots, single sounds, loops, single loops, then stops, each
     * list from its end. A failing sound is skipped, and every list is emptied.
     */
    private void soundProc() {
        for (int i = mPlaySounds.size() - 1; i >= 0; i--) {
            try {
                mSoundPlayer.play(mPlaySounds.get(i));
            } catch (Exception e) {
            }
        }
        mPlaySounds.clear();

        for (int i = mPlaySingleSounds.size() - 1; i >= 0; i--) {
            try {
                mSoundPlayer.play(mPlaySingleSounds.get(i));
            } catch (Exception e) {
            }
        }
        mPlaySingleSounds.clear();
        for (int i = mPlayLoopSounds.size() - 1; i >= 0; i--) {
            try {
                mSoundPlayer.play(mPlayLoopSounds.get(i), true);
            } catch (Exception e) {
            }
        }
        mPlayLoopSounds.clear();
        for (int i = mPlaySingleLoopSounds.size() - 1; i >= 0; i--) {
            try {
                mSoundPlayer.play(mPlaySingleLoopSounds.get(i), true);
            } catch (Exception e) {
            }
        }

        mPlaySingleLoopSounds.clear();
        for (int i = mStopSounds.size() - 1; i >= 0; i--) {
            try {
                mSoundPlayer.stop(mStopSounds.get(i));
            } catch (Exception e) {
            }
        }
        mStopSounds.clear();
    }

    public final void setKey(int index, int vk) {
        // The index follows the order of mKeys; an index outside 0 to 5 throws
        // ArrayIndexOutOfBoundsException.
        mKeys[index] = vk;
    }

    public final void setPauseKey(int vk) {
        mPauseKey = vk;
    }

    public final void setResetKey(int vk) {
        mResetKey = vk;
    }

    public final void setViewScalingKey(int key) {
        mViewScalingKey = key;
    }

    public final int getKey(int index) {
        return mKeys[index];
    }

    // isDecide
    public boolean isDecideKey(int keyCode) {
        // Matches the configured decide key, the fixed code 123 or the space key.
        return (((keyCode == mKeys[4]) || (keyCode == 123)) || (keyCode == KeyEvent.KEYCODE_SPACE));
    }

    // isCancel
    public boolean isCancelKey(int keyCode) {
        return (keyCode == mKeys[5]);
    }

    // isVkUp
    public boolean isUpKey(int keyCode) {
        // The direction checks accept the D-pad code as well as the configured key.
        return (keyCode == KeyEvent.KEYCODE_DPAD_UP) || (keyCode == mKeys[0]);
    }

    // isVkDown
    public boolean isDownKey(int keyCode) {
        return (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) || (keyCode == mKeys[1]);
    }

    // isVkLeft
    public boolean isLeftKey(int keyCode) {
        return (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) || (keyCode == mKeys[2]);
    }

    // isVkRight
    public boolean isRightKey(int keyCode) {
        return (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) || (keyCode == mKeys[3]);
    }

    public boolean addButton(SKMButton button) {
        // Any earlier entry is removed first, so a button is listed once and moves to the end of
        // the list. Returns false only for null.
        if (button == null) {
            return false;
        }
        removeButton(button);
        mButtons.add(button);
        return true;
    }

    public void removeButton(SKMButton button) {
        mButtons.remove(button);
    }

    public void setButtonMouseOverEnabled(boolean flag) {
    }

    public SKMButton isButtonHit(int x, int y) {
        // Checks the most recently added button first, so where buttons overlap the latest one
        // wins. Returns null when no button is hit.
        for (int i = mButtons.size() - 1; i >= 0; i--) {
            SKMButton button = mButtons.get(i);
            if (button.isHit(x, y)) {
                return button;
            }
        }
        return null;
    }

    public void setPurchase(String purchase) {
    }

    public void setShowFocusLost(boolean showFocusLost) {
    }

// -------- life cycle begin --------

    public void onResume() {
        // Resumes BGM only if it was playing at onPause and the game is not paused. It then
        // reapplies the locale, which needs mSetLang from initI18N.
        if (mIsSystemPausing) {
            mIsSystemPausing = false;
            if (mIsBgmPlaying && !isPausing()) {
                mBgmPlayer.play();
            }
        }
        updateLocale();
    }

    public void onPause() {
        // The loop keeps running but skips updates while this flag is set; effects are cleared and
        // BGM is paused.
        mIsSystemPausing = true;
        mIsBgmPlaying = mBgmPlayer.isPlayable();
        if (mIsBgmPlaying) {
            mBgmPlayer.pause();
        }
        stopAllSounds();
    }

    public void onDestroy() {
        // Saves settings, stops the loop and spins until the loop thread has ended.
        quit();
        mIsRunning = false;
        if (mThread != null) {
            // wait stopping thread
            while (mThread.isAlive()) {
            }
        }
        mThread = null;
    }

    public void quit() {
        // After saving, mSettings is dropped, so later reads return defaults and writes are
        // ignored.
        setSetting(SETTING_KEY_SOUND, mSoundPlayer.isEnabled());
        setSetting(SETTING_KEY_BGM, mBgmPlayer.isEnabled());
        if (mSettings != null && mSettings.isAvailable()) {
            mSettings.save();
            mSettings = null;
        }
    }

// -------- life cycle end --------

// -------- surface listeners --------
    @Override
    public void surfaceChanged(SurfaceHolder arg0, int format, int width, int height) {
        // The default type keeps the aspect ratio and leaves margins. NO_MARGIN first restores the
        // base draw size and fits it, then widens the draw area on each side that had a margin.
        // Example: 640×480 on 1920×1080 gives scale 2.25 and margin x 240, so the width becomes
        // (int)(1920 / 2.25) + 2 = 855 and margin x becomes 0.
        if (mViewType == TYPE_VIEW_DEFAULT) {
            updateSurfaceSize(width, height);
        } else if (mViewType == TYPE_VIEW_NO_MARGIN) {
            mDrawWidth = mBaseDrawWidth;
            mDrawHeight = mBaseDrawHeight;
            updateSurfaceSize(width, height);
            if (mViewMarginX != 0) {
                mDrawWidth = (int) (width / mViewScale) + 2;
                mViewMarginX = 0;
            }
            if (mViewMarginY != 0) {
                mDrawHeight = (int) (height / mViewScale) + 2;
                mViewMarginY = 0;
            }
        }
        updateButtonPositions();
        SKM.getEventManager().resizeView(width, height);
    }

    protected void updateButtonPositions() {}

    private void updateSurfaceSize(int width, int height) {
        // Scales by the smaller axis ratio so the whole draw area fits, then centres it. Example:
        // 640×480 into 1920×1080 gives ratios 3 and 2.25, so scale 2.25 and margins 240 and 0.
        float xScale = width / (float) mDrawWidth;
        float yScale = height / (float) mDrawHeight;
        if (xScale < yScale) {
            mViewScale = xScale;
        } else {
            mViewScale = yScale;
        }
        mViewScaleInv = 1.0f / mViewScale;
        mViewMarginX = (width - mDrawWidth * mViewScale) / 2;
        mViewMarginY = (height - mDrawHeight * mViewScale) / 2;
        mViewWidth = width + 1;
        mViewHeight = height + 1;
    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        // Each surface creation starts a new loop thread. surfaceDestroyed clears the flag and
        // waits until the old thread ends after its current frame.
        mIsRunning = true;
        mThread = new Thread(this);
        mThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        mIsRunning = false;
        if (mThread != null) {
            try {
                // An interrupt while joining is swallowed, and the method returns without waiting
                // any longer.
                mThread.join();
            } catch (InterruptedException e) {
            }
        }
    }
// -------- surface listeners end --------

    public boolean getBooleanSetting(String key, boolean defaultValue) {
        // Each getter returns the default when setAppId has not run, after quit, or when the
        // settings are unavailable; setters drop writes in the same cases.
        if (mSettings == null || !mSettings.isAvailable()) {
            return defaultValue;
        }
        return mSettings.getBoolean(key, defaultValue);
    }

    public int getIntSetting(String key, int defaultValue) {
        if (mSettings == null || !mSettings.isAvailable()) {
            return defaultValue;
        }
        return mSettings.getInt(key, defaultValue);
    }

    public long getLongSetting(String key, long defaultValue) {
        if (mSettings == null || !mSettings.isAvailable()) {
            return defaultValue;
        }
        return mSettings.getLong(key, defaultValue);
    }

    public double getDoubleSetting(String key, double defaultValue) {
        if (mSettings == null || !mSettings.isAvailable()) {
            return defaultValue;
        }
        return mSettings.getDouble(key, defaultValue);
    }

    public String getStringSetting(String key, String defaultValue) {
        if (mSettings == null || !mSettings.isAvailable()) {
            return defaultValue;
        }
        return mSettings.get(key, defaultValue);
    }

    public void setSetting(String key, boolean value) {
        if (mSettings == null || !mSettings.isAvailable()) {
            return;
        }
        mSettings.set(key, value);
    }

    public void setSetting(String key, int value) {
        if (mSettings == null || !mSettings.isAvailable()) {
            return;
        }
        mSettings.set(key, value);
    }

    public void setSetting(String key, long value) {
        if (mSettings == null || !mSettings.isAvailable()) {
            return;
        }
        mSettings.set(key, value);
    }

    public void setSetting(String key, double value) {
        if (mSettings == null || !mSettings.isAvailable()) {
            return;
        }
        mSettings.set(key, value);
    }

    public void setSetting(String key, String value) {
        if (mSettings == null || !mSettings.isAvailable()) {
            return;
        }
        mSettings.set(key, value);
    }

    public void removeSetting(String key) {
        if (mSettings == null || !mSettings.isAvailable()) {
            return;
        }
        mSettings.remove(key);
    }

    public void saveSettings() {
        if (mSettings == null || !mSettings.isAvailable()) {
            return;
        }
        mSettings.save();
    }

    public SKMSettings getSettings() {
        return mSettings;
    }

    private void sleep(double mspf) {
        // Zero skips the call. Fractions are truncated, so 33.33 sleeps 33 ms, and an interrupt
        // ends the sleep early without an error.
        if (mspf == 0) {
            return;
        }
        try {
            Thread.sleep((int) mspf);
        } catch (InterruptedException e) {
        }
    }

    public int getResourceId(String id, String type) {
        // Returns 0 when no resource matches, as getIdentifier does.
        return mActivity.getResources().getIdentifier(id, type,
                mActivity.getPackageName());
    }
}
