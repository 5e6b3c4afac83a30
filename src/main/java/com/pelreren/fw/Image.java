/*
 * Holds the pixels of one image as a Bitmap, along with the GL texture made from them. Either
 * initWith method stores the bitmap, records its size and uploads it at once through the GL given
 * to setGl. suspend deletes only the texture, resume uploads the kept bitmap again, and release
 * frees both. setGl must be called before any init or resume, because upload uses the stored GL
 * directly.
 */
package com.pelreren.fw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * One GL texture. The texture has exactly the bitmap's size (no power-of-two padding), so
 * getWidth/getHeight are both the image size and the texture coordinate denominators. The pixels
 * are kept in a Bitmap, so the texture can be dropped on suspend and uploaded again on resume.
 */
public class Image
{
  private GL10 gl;
  private Bitmap bitmap;
  /**
   * 0 is never a generated texture name, so 0 stands for "no texture".
   */
  private int texture;
  private int width;
  private int height;

  public Image()
  {
    this.gl = null;
    this.bitmap = null;
    this.texture = 0;
    this.width = 0;
    this.height = 0;
  }

  public void setGl(GL10 gl)
  {
    this.gl = gl;
  }

  /**
   * Decodes a PNG (or any format BitmapFactory reads) and uploads it. Returns false for null data
   * or data that does not decode.
   */
  public boolean initWithData(byte[] data)
  {
    if (data == null)
      return false;

    Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);

    if (bmp == null)
    {
      Log.w("[Image::initWithData] The image data could not be decoded.");
      return false;
    }

    return setBitmap(bmp);
  }

  /**
   * Makes a w x h texture cleared to transparent black.
   */
  public boolean initWithSize(int w, int h)
  {
    Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    // Clears every pixel to 0, which is transparent black in ARGB.
    bmp.eraseColor(0);

    return setBitmap(bmp);
  }

  private boolean setBitmap(Bitmap bmp)
  {
    this.bitmap = bmp;
    this.width = bmp.getWidth();
    this.height = bmp.getHeight();

    // Each call generates a new texture name. Calling init again without release leaves the
    // earlier texture allocated.
    upload();

    return true;
  }

  private void upload()
  {
    int[] names = new int[1];

    gl.glGenTextures(1, names, 0);
    this.texture = names[0];

    gl.glBindTexture(GL10.GL_TEXTURE_2D, this.texture);
    gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
    gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
    // Clamping keeps linear filtering at the edges from sampling the opposite side of the image.
    gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
    gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
    // An ARGB_8888 bitmap goes up as premultiplied RGBA, which is what the GL_ONE,
    // GL_ONE_MINUS_SRC_ALPHA blending in Graphics expects.
    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, this.bitmap, 0);
  }

  private void deleteTexture()
  {
    if (this.texture != 0)
    {
      // Without a GL, the name is only forgotten and no GL call is made.
      if (gl != null)
      {
        gl.glDeleteTextures(1, new int[] { this.texture }, 0);
      }
      this.texture = 0;
    }
  }

  /**
   * GL texture name, 0 when there is none (not loaded, suspended or released).
   */
  public int getTexture()
  {
    return this.texture;
  }

  public int getWidth()
  {
    return this.width;
  }

  public int getHeight()
  {
    return this.height;
  }

  /**
   * Drops the texture (the GL context is going away) but keeps the pixels for resume.
   */
  public void suspend()
  {
    deleteTexture();
  }

  /**
   * Uploads the kept pixels again with the GL last given to setGl.
   */
  public void resume()
  {
    // The texture == 0 test keeps a second resume from uploading a second copy. A released image
    // has no bitmap and stays empty.
    if ((this.bitmap != null) && (this.texture == 0))
    {
      upload();
    }
  }

  public void release()
  {
    deleteTexture();

    if (this.bitmap != null)
    {
      // After recycle the bitmap cannot be uploaded again, so it is dropped, and resume has
      // nothing to upload.
      this.bitmap.recycle();
      this.bitmap = null;
    }

    this.width = 0;
    this.height = 0;
  }

  @Override
  public String toString()
  {
    return "Image texture=" + this.texture + " size=" + this.width + "x" + this.height;
  }
}
