/*
 * Defines names for Android key codes, each constant equal to a KeyEvent code, so key handling can
 * compare incoming key codes against these names. The class has no methods, and the values come
 * straight from the platform constants.
 */
package jp.ne.valrevex.util.andr_applet;

import android.view.KeyEvent;

/**
 * key codes
 *
 */
public class SKMKey {
    /**
     * The arrow keys map to the directional-pad codes, so they match both hardware arrow keys and
     * a D-pad.
     */
    public static final int VK_LEFT = KeyEvent.KEYCODE_DPAD_LEFT;
    public static final int VK_INSERT = KeyEvent.KEYCODE_INSERT;
    /**
     * VK_END uses the cursor "move end" key code, so it matches only the key that reports that
     * code.
     */
    public static final int VK_END = KeyEvent.KEYCODE_MOVE_END;
    public static final int VK_ENTER = KeyEvent.KEYCODE_ENTER;
    public static final int VK_RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;


    /**
     * Letter constants appear in no particular order. Each one equals the single KeyEvent code for
     * that letter, with no case or shift state involved.
     */
    public static final int VK_Q = KeyEvent.KEYCODE_Q;

    public static final int VK_E = KeyEvent.KEYCODE_E;
    
    public static final int VK_W = KeyEvent.KEYCODE_W;
    public static final int VK_A = KeyEvent.KEYCODE_A;
    public static final int VK_S = KeyEvent.KEYCODE_S;
    public static final int VK_D = KeyEvent.KEYCODE_D;

    public static final int VK_F = KeyEvent.KEYCODE_F;
    public static final int VK_Z = KeyEvent.KEYCODE_Z;
    public static final int VK_I = KeyEvent.KEYCODE_I;
    public static final int VK_T = KeyEvent.KEYCODE_T;

    public static final int VK_H = KeyEvent.KEYCODE_H;
    public static final int VK_K = KeyEvent.KEYCODE_K;
    public static final int VK_M = KeyEvent.KEYCODE_M;
    public static final int VK_L = KeyEvent.KEYCODE_L;
    public static final int VK_J = KeyEvent.KEYCODE_J;
    public static final int VK_O = KeyEvent.KEYCODE_O;

    public static final int VK_B = KeyEvent.KEYCODE_B;
    public static final int VK_N = KeyEvent.KEYCODE_N;
    public static final int VK_R = KeyEvent.KEYCODE_R;
    public static final int VK_G = KeyEvent.KEYCODE_G;

    public static final int VK_X = KeyEvent.KEYCODE_X;

    public static final int VK_U = KeyEvent.KEYCODE_U;
    public static final int VK_P = KeyEvent.KEYCODE_P;
    public static final int VK_Y = KeyEvent.KEYCODE_Y;
    public static final int VK_C = KeyEvent.KEYCODE_C;
    public static final int VK_V = KeyEvent.KEYCODE_V;

    /**
     * The top-row digits 0 to 9 have codes separate from the numeric keypad's, so a check for VK_5
     * will not match keypad 5.
     */
    public static final int VK_9 = KeyEvent.KEYCODE_9;

    public static final int VK_8 = KeyEvent.KEYCODE_8;

    public static final int VK_7 = KeyEvent.KEYCODE_7;

    public static final int VK_6 = KeyEvent.KEYCODE_6;

    public static final int VK_5 = KeyEvent.KEYCODE_5;

    public static final int VK_4 = KeyEvent.KEYCODE_4;

    /**
     * VK_UP and VK_DOWN sit among the digit constants but are D-pad codes like VK_LEFT and
     * VK_RIGHT.
     */
    public static final int VK_UP = KeyEvent.KEYCODE_DPAD_UP;

    public static final int VK_3 = KeyEvent.KEYCODE_3;

    public static final int VK_DOWN = KeyEvent.KEYCODE_DPAD_DOWN;

    public static final int VK_2 = KeyEvent.KEYCODE_2;

    public static final int VK_1 = KeyEvent.KEYCODE_1;

    public static final int VK_0 = KeyEvent.KEYCODE_0;


    public static final int VK_SPACE = KeyEvent.KEYCODE_SPACE;
    /**
     * The ALT, CONTROL and SHIFT constants use only the left-hand key codes. The right-hand keys
     * report different codes and will not equal these.
     */
    public final static int VK_ALT = KeyEvent.KEYCODE_ALT_LEFT;

    public final static int VK_CONTROL = KeyEvent.KEYCODE_CTRL_LEFT;
    public final static int VK_SHIFT = KeyEvent.KEYCODE_SHIFT_LEFT;
    public final static int VK_TAB = KeyEvent.KEYCODE_TAB;
    /**
     * On Android, KEYCODE_DEL is the backspace key. Forward delete has its own code,
     * KEYCODE_FORWARD_DEL.
     */
    public final static int VK_DELETE = KeyEvent.KEYCODE_DEL;
    public static final int VK_ESCAPE = KeyEvent.KEYCODE_ESCAPE;


    /**
     * The numeric keypad constants map one-to-one onto KeyEvent.KEYCODE_NUMPAD_0 through
     * KEYCODE_NUMPAD_9.
     */
    public static final int VK_NUMPAD0 = KeyEvent.KEYCODE_NUMPAD_0;


    public static final int VK_NUMPAD1 = KeyEvent.KEYCODE_NUMPAD_1;


    public static final int VK_NUMPAD2 = KeyEvent.KEYCODE_NUMPAD_2;


    public static final int VK_NUMPAD3 = KeyEvent.KEYCODE_NUMPAD_3;


    public static final int VK_NUMPAD4 = KeyEvent.KEYCODE_NUMPAD_4;


    public static final int VK_NUMPAD5 = KeyEvent.KEYCODE_NUMPAD_5;


    public static final int VK_NUMPAD6 = KeyEvent.KEYCODE_NUMPAD_6;


    public static final int VK_NUMPAD7 = KeyEvent.KEYCODE_NUMPAD_7;


    public static final int VK_NUMPAD8 = KeyEvent.KEYCODE_NUMPAD_8;


    public static final int VK_NUMPAD9 = KeyEvent.KEYCODE_NUMPAD_9;


}
