/*
 * Tracks which Sound each playback track holds and that track's volume. playSound stops the old
 * sound before it starts the new one with the stored volume. suspend and resume pause and continue
 * the whole pool plus each track's stream, and a flag stops them from acting twice. Track indexes
 * are used directly as array indexes, so a value outside 0 to Core.TRACK_MAX-1 throws.
 */
package com.pelreren.fw;

/**
 * Three playback tracks (Core.TRACK_BGM, TRACK_SE, TRACK_CV), each playing at most one Sound.
 * The manager only plays and stops sounds; it never releases them, since Core releases the sounds
 * itself after the manager.
 */
public class SoundManager
{
  private Sound[] tracks;
  private float[] volumes;
  /**
   * This flag makes suspend and resume a matched pair, so repeated lifecycle calls do not pause or
   * resume twice.
   */
  private boolean suspended;

  public SoundManager()
  {
    this.tracks = new Sound[Core.TRACK_MAX];
    this.volumes = new float[Core.TRACK_MAX];
    this.suspended = false;
  }

  public void init(Core core)
  {
    for (int i = 0; i < Core.TRACK_MAX; i++)
    {
      this.tracks[i] = null;
      // Every track starts at full volume.
      this.volumes[i] = 1.0f;
    }
    this.suspended = false;
  }

  /**
   * Plays s on the track, replacing what the track played. loop is 0 for looping and 1 for a
   * single play. A null sound (one that failed to load) only stops the track.
   */
  public void playSound(int track, int loop, Sound s)
  {
    // This stops the old sound even when the same Sound is played again.
    stopSound(track);

    if (s == null)
      return;

    this.tracks[track] = s;
    // For example, loop 0 becomes true (endless) and loop 1 becomes false. Any value other than 0
    // plays once.
    s.play(loop == 0, this.volumes[track]);
  }

  public void stopSound(int track)
  {
    if (this.tracks[track] != null)
    {
      this.tracks[track].stop();
      this.tracks[track] = null;
    }
  }

  /**
   * Sets the track's volume (0.0 to 1.0) for the sound playing now and the ones played later.
   */
  public void setVolume(int track, float vol)
  {
    this.volumes[track] = vol;

    if (this.tracks[track] != null)
    {
      this.tracks[track].setVolume(vol);
    }
  }

  /**
   * Pauses everything that plays. Calling it again before resume does nothing.
   */
  public void suspend()
  {
    if (this.suspended)
      return;

    this.suspended = true;

    // autoPause also pauses pool streams that are not on any track, and autoResume later continues
    // them.
    Sound.pool().autoPause();
    for (int i = 0; i < Core.TRACK_MAX; i++)
    {
      if (this.tracks[i] != null)
      {
        // Only streamed sounds respond, because Sound.pause ignores pooled ones.
        this.tracks[i].pause();
      }
    }
  }

  /**
   * Continues what suspend paused. Calling it again, or without a suspend, does nothing.
   */
  public void resume()
  {
    if (this.suspended == false)
      return;

    this.suspended = false;

    Sound.pool().autoResume();
    for (int i = 0; i < Core.TRACK_MAX; i++)
    {
      if (this.tracks[i] != null)
      {
        this.tracks[i].resume();
      }
    }
  }

  /**
   * Stops every track. The sounds themselves stay loaded.
   */
  public void release()
  {
    for (int i = 0; i < Core.TRACK_MAX; i++)
    {
      stopSound(i);
    }
  }
}
