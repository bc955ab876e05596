/*
 * Plays WAV sounds from raw Android resources, keeping for each sound name a list of
 * AudioTrack-backed PlayThread instances with the newest first. load reads the resource once,
 * parses its 44-byte header into a WaveInfo and stores the first instance plus the resource id.
 * play reuses the head instance when it is idle and alone; otherwise it builds a fresh instance
 * from the stored id and puts it at the front, keeping at most five per name. stop and the cleanup
 * pass keep index 0 of each list and release the older instances. load, play and stop lock the
 * player, and stopAll takes the same lock from a background thread.
 */
package jp.ne.valrevex.util.sound;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WavePlayer extends Player
{
	private final static int HEADER_SIZE = 44;

	/**
	 * Cap on instances per name. When a list already holds five, play drops the last one before
	 * adding the new one, so the size stays at five.
	 */
	private final static int SAME_SOUND_MAX = 5;

	/**
	 * Name to resource id, which play uses to re-read the resource when it needs an extra
	 * instance.
	 */
	private Map<String, Integer> mNameMap = new HashMap<String, Integer>();
	/**
	 * Name to instances, newest at index 0. Index 0 is the instance that stop and the cleanup pass
	 * never remove.
	 */
	private Map<String, List<PlayThread>> mAudioListMap = new HashMap<String, List<PlayThread>>();

	public WavePlayer(Context context)
	{
		super(context);
	}

	@Override
	public synchronized boolean load(String name, int resource)
	{
		PlayThread audio = getAudio(resource);
		if (audio == null)
		{
			return false;
		}

		addPlayingAudio(name, audio);

		mNameMap.put(name, resource);

		return true;
	}

	private void addPlayingAudio(String name, PlayThread audio)
	{
		List<PlayThread> list = mAudioListMap.get(name);
		if (list == null)
		{
			list = new ArrayList<PlayThread>();
			mAudioListMap.put(name, list);
		}
		// Inserting at the front makes the newest instance the head, so loading a name again
		// pushes older instances back.
		list.add(0, audio);
	}

	private PlayThread getAudio(int resource)
	{
		WaveInfo info = readResource(resource);
		if (info == null)
		{
			return null;
		}
		// The buffer is the platform minimum for this rate, channel mask and encoding, and the
		// track streams its data.
		int bufferSize = AudioTrack.getMinBufferSize(info.rate, info.channels, info.bits);
		AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, info.rate, info.channels, info.bits, bufferSize,
				AudioTrack.MODE_STREAM);
		return new PlayThread(audioTrack, info);

	}

	private WaveInfo readResource(int resource)
	{
		InputStream input = null;

		try
		{
			Resources resources = getContext().getResources();
			input = resources.openRawResource(resource);

			WaveInfo info = readHeader(input);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] data =  new byte[1024];
			int length;
			while ((length = input.read(data, 0, data.length)) > 0)
			{
				buffer.write(data, 0, length);
			}
			input.close();
			buffer.close();
			info.data =  buffer.toByteArray();

			return info;
		}
		catch (Exception e)
		{
			Log.e("WavePlayer", e.getMessage());
			return null;
		}
		finally
		{
			try
			{
				if (input != null)
				{
					input.close();
					input = null;
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	//WAVEヘッダ数値の取り出し
	private WaveInfo readHeader(InputStream input) throws IOException
	{
		ByteBuffer buffer = ByteBuffer.allocate(HEADER_SIZE);
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		input.read(buffer.array(), buffer.arrayOffset(), buffer.capacity());

		WaveInfo info = new WaveInfo();
		buffer.rewind();
		// Skips the 12-byte RIFF descriptor and the 8-byte fmt chunk id and size, landing on the
		// format fields at offset 20.
		buffer.position(buffer.position()+20);
		// フォーマットIDは読み飛ばす
		buffer.getShort();
		// モノラルの場合チャンネル数値に直す
		info.channels = buffer.getShort() == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
		info.rate = buffer.getInt();
		// Skips the byte rate (4 bytes) and block align (2 bytes) to reach bits per sample.
		buffer.position(buffer.position()+6);
		//「bitsパー」=8ビット or 16ビット
		info.bits = buffer.getShort() == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
		info.dataSize = buffer.getInt();
		return info;
	}

	@Override
	public boolean hasName(String name)
	{
		return mNameMap.containsKey(name);
	}

	@Override
	public synchronized void play(String name, boolean isLoop, PlayMode playMode)
	{
		if (!isPlayable())
			{
				return;
			}

			// Force mode plays even when the ringer is silent or on vibrate.
			if (!isPlayForce())
			{
				AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
				int ringerMode = audioManager.getRingerMode();// マナーモード
				if (ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE)
				{
					return;
				}
			}

			List<PlayThread> list = mAudioListMap.get(name);
			if (list == null)
			{
				return;
			}
			if (list.size() == 0)
			{
				return;
			}

			PlayThread audio = list.get(0);

			removeStoppedSoundFromListExceptFirstOne();


			// 再生中または複数ある場合は新しいインスタンスで再生する
			boolean canPlay = audio.isPlaying() || 1 < list.size();
			if (canPlay && playMode == Player.PlayMode.SINGLE)
			{
				return;
			}

			if (canPlay)
			{
				audio = getAudio(mNameMap.get(name));
				audio.setLoop(isLoop);

				// Example: with five entries, index 4 (the oldest) is stopped and released, then
				// the new one goes to index 0, leaving five.
				if (list.size() == SAME_SOUND_MAX)
				{
					PlayThread removedAudio = list.remove(SAME_SOUND_MAX - 1);
					removedAudio.stop();
					removedAudio.finalize();
				}

				list.add(0, audio);

				if (playMode == Player.PlayMode.STOP_PREVIOUS)
				{
					try
					{
						// Older instances are only stopped here and stay in the list. A later
						// cleanup pass releases them once they report not playing.
						for (int i = list.size() - 1; i > 0; i--)
						{
							PlayThread p = (PlayThread) list.get(i);
							if (p != null)
							{
								p.stop();
							}
						}
					}
					catch (Exception e)
					{
					}
				}
				audio.play();
			}
			else
			{
				// A single idle instance is restarted in place, without re-reading the resource.
				audio.stop();
				audio.setLoop(isLoop);
				audio.play();
			}
	}

	@Override
	public synchronized void stop(String name)
	{
		List<PlayThread> list = mAudioListMap.get(name);
		if ((list == null) || (list.size() == 0))
		{
			return;
		}

		int size = list.size();
		// Walking backward lets removals leave the unvisited indices unchanged. The head is
		// stopped but kept so play can reuse it.
		for (int i = size - 1; i >= 0; i--)
		{
			PlayThread p = (PlayThread) list.get(i);
			if (p != null)
			{
				p.stop();
				if (i > 0)
				{
					p.finalize();
					list.remove(i);
				}
			}
		}

		removeStoppedSoundFromListExceptFirstOne();
	}

	@Override
	public void stopAll()
	{
		new Thread()
		{
			@Override
			public void run()
			{
				synchronized (WavePlayer.this)
				{
					for (Map.Entry<String, List<PlayThread>> entry : mAudioListMap.entrySet())
					{
						WavePlayer.this.stop(entry.getKey());
					}
				}
			}
		}.start();
	}

	private void removeStoppedSoundFromListExceptFirstOne()
	{
		for (Map.Entry<String, List<PlayThread>> entry : mAudioListMap.entrySet())
		{
			final List<PlayThread> list = entry.getValue();
			int size = list.size();
			// Stopping at i > 0 keeps each head; walking backward keeps removals from shifting
			// unvisited entries.
			for (int i = size - 1; i > 0; i--)
			{
				try
				{
					PlayThread p = (PlayThread) list.get(i);
					if (p != null)
					{
						if (!p.isPlaying())
						{
							p.finalize();
							list.remove(i);
						}
					}
				}
				catch (Exception e)
				{
				}
			}
		}
	}

	@Override
	public void finalize()
	{
		// Releases every instance, heads included, but leaves both maps filled.
		for (Map.Entry<String, List<PlayThread>> entry : mAudioListMap.entrySet())
		{
			List<PlayThread> list = entry.getValue();
			int size = list.size();
			for (int i = size - 1; i >= 0; i--)
			{
				try
				{
					PlayThread p = (PlayThread) list.get(i);
					if (p != null)
					{
						p.finalize();
					}
				}
				catch (Exception e)
				{
				}
			}
		}
	}
}
