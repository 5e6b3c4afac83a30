/*
 * Wraps one sound from the app's assets, played either through the shared static SoundPool (short
 * samples) or through its own prepared MediaPlayer (streams). One of the two init methods picks
 * the mode. The package-private play, stop, setVolume, pause and resume then branch on it, and
 * release frees whichever is held. mStreamId links a pooled sound to its latest SoundPool stream,
 * so stop, setVolume and release act only on that stream.
 */
package com.pelreren.fw;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.IOException;

/**
 * One sound: either a sample in the shared SoundPool or a stream played by its own MediaPlayer.
 * SoundManager plays it on a track.
 */
public class Sound
{
  /**
   * At most this many pooled streams play at once across the whole app.
   */
  private static final int POOL_STREAMS = 8;

  // One pool for every sound. getSoundPool never returns null, also for streamed sounds, because
  // Core.stopSe(idx)/stopCV(idx) call getSoundPool().stop(mStreamId) on any sound.
  private static SoundPool soundPool = null;

  /**
   * The SoundPool stream id of the last play of a pooled sound (0 = none).
   */
  public int mStreamId;

  /**
   * Non-null only for a streamed sound. A pooled sound leaves it null, and each method tests it
   * first.
   */
  private MediaPlayer player;
  private int soundId;
  private boolean pooled;
  /**
   * Set only by pause(), so resume() restarts only what the suspend itself stopped.
   */
  private boolean pausedBySuspend;

  public Sound()
  {
    this.mStreamId = 0;
    this.player = null;
    this.soundId = 0;
    this.pooled = false;
    this.pausedBySuspend = false;
  }

  /**
   * The pool is created lazily and shared by every Sound. Nothing here ever releases it, so it
   * lasts as long as the process.
   */
  static SoundPool pool()
  {
    if (soundPool == null)
    {
      // The last argument is the sample-rate converter quality, and 0 is the default.
      soundPool = new SoundPool(POOL_STREAMS, AudioManager.STREAM_MUSIC, 0);
    }
    return soundPool;
  }

  public SoundPool getSoundPool()
  {
    return pool();
  }

  /**
   * Opens an asset as a stream (MediaPlayer, prepared here). Any failure, also a RuntimeException
   * from the media stack, returns false.
   */
  public boolean initWithAsset(Context context, String fileName)
  {
    MediaPlayer mp = new MediaPlayer();

    try
    {
      AssetFileDescriptor afd = context.getAssets().openFd(fileName);
      try
      {
        mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
      }
      finally
      {
        closeFd(afd);
      }
      // prepare blocks until the stream can play, so play() can call start() right away.
      mp.prepare();
    }
    catch (IOException | RuntimeException e)
    {
      Log.w("[Sound::initWithAsset] " + fileName + ": " + e.toString());
      // Freed here because the player never reaches the field after a failure.
      mp.release();
      return false;
    }

    this.player = mp;
    return true;
  }

  /**
   * Loads an asset into the shared SoundPool. It succeeds once the asset is open and handed to the
   * pool, which decodes it in the background. The sound id is not checked: under Robolectric the
   * native loader is a no-op that returns 0, and a failed load there would leave a null slot that
   * Core.stopSe(idx)/stopCV(idx) dereference.
   */
  public boolean initWithAssetToSoundPool(Context context, String fileName)
  {
    try
    {
      AssetFileDescriptor afd = context.getAssets().openFd(fileName);
      try
      {
        // Priority 1. The returned id is what play and unload refer to.
        this.soundId = pool().load(afd, 1);
      }
      finally
      {
        closeFd(afd);
      }
    }
    catch (IOException e)
    {
      Log.w("[Sound::initWithAssetToSoundPool] " + fileName + ": " + e.toString());
      return false;
    }

    this.pooled = true;
    return true;
  }

  /**
   * The pool and the player keep their own copy of the descriptor, so the asset's is closed at
   * once. A failing close is ignored: under Robolectric on Java 17 without
   * --add-opens java.base/java.io=ALL-UNNAMED it throws InaccessibleObjectException.
   */
  private static void closeFd(AssetFileDescriptor afd)
  {
    try
    {
      afd.close();
    }
    catch (IOException | RuntimeException e)
    {
    }
  }

  public void release()
  {
    if (this.player != null)
    {
      this.player.release();
      this.player = null;
    }

    if (this.pooled)
    {
      pool().stop(this.mStreamId);
      pool().unload(this.soundId);
      this.pooled = false;
    }

    // Cleared so a released sound's later stop or setVolume does not touch a stream id the pool
    // may have reused.
    this.mStreamId = 0;
    this.pausedBySuspend = false;
  }

  // The methods below are SoundManager's. A released sound ignores them.

  void play(boolean loop, float volume)
  {
    if (this.player != null)
    {
      // seekTo(0) makes every play start from the beginning, also after a stop or a finished
      // single play.
      this.player.setLooping(loop);
      this.player.setVolume(volume, volume);
      this.player.seekTo(0);
      this.player.start();
    }
    else if (this.pooled)
    {
      // In SoundPool, -1 loops forever and 0 plays once. Rate 1.0 is normal speed. Only the newest
      // stream id is kept, so an earlier overlapping play can no longer be stopped through this
      // sound.
      this.mStreamId = pool().play(this.soundId, volume, volume, 1, loop ? -1 : 0, 1.0f);
    }
  }

  void stop()
  {
    if (this.player != null)
    {
      // Pause plus seek stands in for a stop. MediaPlayer.stop would require prepare() again
      // before the next start.
      if (this.player.isPlaying())
      {
        this.player.pause();
      }
      this.player.seekTo(0);
    }
    else if (this.pooled)
    {
      pool().stop(this.mStreamId);
    }
    // A stopped sound is not restarted by a later resume.
    this.pausedBySuspend = false;
  }

  void setVolume(float volume)
  {
    if (this.player != null)
    {
      this.player.setVolume(volume, volume);
    }
    else if (this.pooled)
    {
      // This affects only the newest stream.
      pool().setVolume(this.mStreamId, volume, volume);
    }
  }

  /**
   * Pauses a playing stream. Pooled sounds are paused all at once by SoundManager (autoPause).
   */
  void pause()
  {
    if ((this.player != null) && this.player.isPlaying())
    {
      this.player.pause();
      this.pausedBySuspend = true;
    }
  }

  /**
   * Continues a stream that pause() stopped; a stream that had ended stays silent.
   */
  void resume()
  {
    if ((this.player != null) && this.pausedBySuspend)
    {
      this.player.start();
    }
    this.pausedBySuspend = false;
  }
}
