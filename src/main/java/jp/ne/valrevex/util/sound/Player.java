/*
 * Base class for the sound players. It keeps the Context and one on/off flag, and declares the
 * name-based load, play and stop calls that subclasses implement. The short play overloads pass no
 * looping and PlayMode.NORMAL. isPlayable/setPlayable and isEnabled/setEnabled read and write the
 * same field, so a subclass may override either pair.
 */
package jp.ne.valrevex.util.sound;

import android.content.Context;

public abstract class Player {

    private Context mContext;
    private boolean mIsPlayable;
    /**
     * This flag is only stored and returned here. Nothing in this class reads it to change
     * playback.
     */
    private boolean mIsPlayForce;

    public enum PlayMode {
        NORMAL, // played sound can play multiple
        SINGLE,
        STOP_PREVIOUS // stop the previous sound and then play the playing sound
    }

    Player(Context context) {
        mContext = context;
        mIsPlayable = true;
    }

    protected Context getContext() {
        return mContext;
    }


    public abstract boolean load(String name, int id);

    /**
     * Names and ids are paired by index. Mismatched lengths return false before anything is
     * loaded. Loading stops at the first failure, and names loaded before it stay loaded.
     */
    public boolean loadFromList(String[] nameList, int[] idList) {
        if (nameList.length != idList.length) {
            return false;
        }
        for (int i = 0; i < nameList.length; i++) {
            boolean isSucceeded = load(nameList[i], idList[i]);
            if (!isSucceeded) {
                return false;
            }
        }
        return true;
    }

    public boolean isPlayable() {
        return mIsPlayable;
    }

    public void setPlayable(boolean playable) {
        mIsPlayable = playable;
    }

    public boolean isEnabled() {
        return mIsPlayable;
    }

    public void setEnabled(boolean enabled) {
        mIsPlayable = enabled;
    }

    public void setPlayForce(boolean playForce) {
        mIsPlayForce = playForce;
    }

    public boolean isPlayForce() {
        return mIsPlayForce;
    }


    public abstract boolean hasName(String name);

    public void play(String name) {
        play(name, false, PlayMode.NORMAL);
    }

    public void play(String name, boolean isLoop) {
        play(name, isLoop, PlayMode.NORMAL);
    }

    public void play(String name, PlayMode playMode) {
        play(name, false, playMode);
    }

    public abstract void play(String name, boolean isLoop, PlayMode playMode);

    public abstract void stop(String name);

    public abstract void stopAll();

    public void finalize() {
        // implemented by child class
    }

}
