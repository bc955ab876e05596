/*
 * Plays short sound effects through one SoundPool that allows up to five streams at once. load
 * decodes a resource into the pool and records its sound id under a name. Each play adds the
 * returned stream id to a per-name list, and stop walks that list to halt every stream started for
 * that name. PlayMode.STOP_PREVIOUS stops the name's earlier streams before starting a new one,
 * while other modes let them overlap.
 */
package jp.ne.valrevex.util.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OggPlayer extends Player {

    private SoundPool mSoundPool = null;

    private Map<String, Integer> mSoundIdMap;
    /**
     * Stream ids per name. Streams that ended on their own stay listed until the next stop for
     * that name, which clears the list.
     */
    private Map<String, ArrayList<Integer>> mStreamIdMap;

    public static final int MAX_SOUNDS = 5;


    public OggPlayer(Context context) {
        super(context);
        mSoundPool = createSoundPoolGe21();
        mSoundIdMap = new HashMap<>();
        mStreamIdMap = new HashMap<>();
    }

    @SuppressWarnings("deprecation")
    private SoundPool createOldSoundPool() {
        return new SoundPool(MAX_SOUNDS, AudioManager.STREAM_MUSIC, 0);
    }

    /**
     * SoundPool.Builder and AudioAttributes need Android API level 21 or later.
     */
    private SoundPool createSoundPoolGe21() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        return new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .setMaxStreams(MAX_SOUNDS)
                .build();
    }


    @Override
    public boolean load(String name, int id) {
        // SoundPool.load returns at once and decodes in the background, so a play right after load
        // may be silent. The method reports true whatever happens.
        int soundId = mSoundPool.load(getContext(), id, 1);
        mSoundIdMap.put(name, soundId);
        return true;
    }

    @Override
    public boolean hasName(String name) {
        return mSoundIdMap.containsKey(name);
    }

    @Override
    public void play(String name, boolean isLoop, PlayMode playMode) {
        if (!isPlayable()) {
            return;
        }
        if (mSoundIdMap.containsKey(name)) {
            int soundId = mSoundIdMap.get(name);
            ArrayList<Integer> streams = mStreamIdMap.get(name);
            if (streams == null) {
                streams = new ArrayList<>();
                mStreamIdMap.put(name, streams);
            }
            // With STOP_PREVIOUS, only streams recorded under this same name are stopped. Other
            // names keep playing.
            boolean stopPreviousSound = playMode == PlayMode.STOP_PREVIOUS;
            if (stopPreviousSound) {
                stop(streams);
            }
            // The arguments are full left and right volume, priority 0, loop -1 (forever) or 0
            // (once), and normal rate. A stream id of 0 means the pool did not start the sound, so
            // it is not recorded.
            int streamId = mSoundPool.play(soundId, 1.0f, 1.0f, 0, (isLoop ? -1 : 0), 1.0f);
            if (streamId != 0) {
                streams.add(streamId);
            }
        }
    }


    @Override
    public void stop(String name) {
        if (mSoundIdMap.containsKey(name)) {
            ArrayList<Integer> streams = mStreamIdMap.get(name);
            if (streams != null) {
                stop(streams);
            }
        }
    }

    private void stop(ArrayList<Integer> streams) {
        // Each stream is stopped from the end of the list. A failing stop is ignored, and the list
        // is cleared anyway.
        for (int i = streams.size() - 1; i >= 0; i--) {
            try {
                mSoundPool.stop(streams.get(i));
            } catch (Exception e) {
            }
        }
        streams.clear();
    }

    @Override
    public void stopAll() {
        // Every loaded name is visited, including names never played, whose stop finds no list.
        for (Map.Entry<String, Integer> entry : mSoundIdMap.entrySet()) {
            stop(entry.getKey());
        }
    }

    @Override
    public void finalize() {
    }

}
