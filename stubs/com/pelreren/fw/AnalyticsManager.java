package com.pelreren.fw;

/**
 * Stand-in for the outside analytics (page and event tracking) service, which is not part of this
 * build. It sends nothing anywhere; it only writes what it was asked to track to the game's log.
 */
public class AnalyticsManager
{
  private static AnalyticsManager instance = null;

  private AnalyticsManager()
  {
  }

  public static synchronized AnalyticsManager getInstance()
  {
    if (instance == null)
    {
      instance = new AnalyticsManager();
    }
    return instance;
  }

  public void trackView(String name)
  {
    Log.i("[AnalyticsManager::trackView] " + name);
  }

  public void trackEvent(String name)
  {
    Log.i("[AnalyticsManager::trackEvent] " + name);
  }

  public void dispatch()
  {
    Log.i("[AnalyticsManager::dispatch]");
  }
}
