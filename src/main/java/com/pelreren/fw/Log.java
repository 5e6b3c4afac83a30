/*
 * Small wrapper over android.util.Log that tags every line with TAG, so the game's output can be
 * filtered by one name.
 */
package com.pelreren.fw;

/**
 * The game's log: every message goes to android.util.Log under one fixed tag.
 */
public final class Log
{
  public static final String TAG = "pelreren";

  private Log()
  {
  }

  public static void v(String msg)
  {
    android.util.Log.v(TAG, msg);
  }

  public static void d(String msg)
  {
    android.util.Log.d(TAG, msg);
  }

  public static void i(String msg)
  {
    android.util.Log.i(TAG, msg);
  }

  public static void w(String msg)
  {
    android.util.Log.w(TAG, msg);
  }

  public static void e(String msg)
  {
    android.util.Log.e(TAG, msg);
  }
}
