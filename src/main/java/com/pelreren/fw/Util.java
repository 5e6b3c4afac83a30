/*
 * Small stateless helpers shared by the framework: one process-wide Random, degree-based
 * trigonometry, conversions for fixed point with 12 fractional bits, and big-endian integer reads
 * from byte arrays.
 */
package com.pelreren.fw;

import java.util.Random;

/**
 * Random numbers, trigonometry in degrees, 20.12 fixed point and big-endian byte reads.
 */
public final class Util
{
  /**
   * Unseeded, so the sequence differs on every run.
   */
  private static final Random random = new Random();

  private Util()
  {
  }

  /**
   * Returns a uniform value in [0, n), or 0 when n is 0 or negative.
   */
  public static int getRand(int n)
  {
    if (n <= 0)
      return 0;

    return random.nextInt(n);
  }

  /**
   * Returns a uniform value in [min, max], both ends included. Reversed bounds are swapped, since
   * callers pass (-d, d) with a d that may be negative.
   */
  public static int getRand(int min, int max)
  {
    if (max < min)
    {
      int t = min;
      min = max;
      max = t;
    }

    // For example, (-3, 3) calls nextInt(7), which gives -3 to 3. (3, -3) is swapped first and
    // gives the same range.
    return min + random.nextInt(max - min + 1);
  }

  /**
   * Sine of an angle in degrees; any int works, also beyond 360 or negative.
   */
  public static double sin(int deg)
  {
    // Java's % keeps the sign of the dividend, so -450 % 360 is -90 and the result is -1.0. This
    // is the same as for -450 itself.
    return Math.sin(Math.toRadians(deg % 360));
  }

  /**
   * Cosine of an angle in degrees.
   */
  public static double cos(int deg)
  {
    return Math.cos(Math.toRadians(deg % 360));
  }

  /**
   * Sine of an angle in radians (the double overload is radians, the int ones degrees).
   */
  public static double sin(double rad)
  {
    return Math.sin(rad);
  }

  /**
   * Converts a whole number to fixed point with 12 fractional bits (1.0 = 4096).
   */
  public static int intToFx32(int value)
  {
    // For example, 3 becomes 12288. Values outside about ±524287 overflow.
    return value << 12;
  }

  /**
   * Whole part of a fixed-point value with 12 fractional bits (arithmetic shift, so it rounds
   * towards minus infinity).
   */
  public static int getFx32Whole(int fx)
  {
    // For example, -2048 (that is -0.5) gives -1, not 0.
    return fx >> 12;
  }

  /**
   * Reads 2 bytes big-endian at p and sign-extends them.
   */
  public static int byteToShort(byte[] b, int p)
  {
    // For example, bytes 0xFF 0xFE form 0xFFFE, which the short cast turns into -2.
    return (short) (((b[p] & 0xff) << 8) | (b[p + 1] & 0xff));
  }

  /**
   * Reads 4 bytes big-endian at p.
   */
  public static int byteToInt(byte[] b, int p)
  {
    // A leading byte of 0x80 or more gives a negative int, because the shift fills the sign bit.
    return ((b[p] & 0xff) << 24) | ((b[p + 1] & 0xff) << 16) | ((b[p + 2] & 0xff) << 8) | (b[p + 3] & 0xff);
  }
}
