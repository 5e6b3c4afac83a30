/*
 * Owns the Android side of the loop. The gesture detector and key handlers on the UI thread turn
 * input into packed game coordinates and queue Runnables. Each onDrawFrame on the GL thread drains
 * that queue under the Core lock, runs Core's proc and draw, and then sleeps out the rest of the
 * frame. onSurfaceChanged fits the screen into the surface at one scale and stores the letterbox
 * offsets that both touch conversion and setScreenClip use. The first onSurfaceCreated initialises
 * Core, and later ones resume it.
 */
package com.pelreren.fw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's view and its own renderer. Whoever plays the GL thread (Android's GLThread on a
 * device, the start harness under Robolectric) calls onSurfaceCreated, onSurfaceChanged and
 * onDrawFrame. Touches and keys reach Core through queueEvent, whose queue onDrawFrame drains
 * before core.onProc, so Core and the component tree only ever run on that thread. The renderer
 * callbacks hold the Core instance's lock while they run Core; MainActivity takes the same lock to
 * pause it.
 */
public class GLView extends GLSurfaceView implements GLSurfaceView.Renderer
{
  /**
   * A concurrent queue because the UI thread adds to it and the GL thread polls it.
   */
  private final ConcurrentLinkedQueue<Runnable> events = new ConcurrentLinkedQueue<Runnable>();

  private volatile GL10 gl;
  private boolean coreStarted;

  // The letterbox: the 480x800 screen drawn at scale, its top-left corner at (viewX, viewY) pixels
  // of a surface surfaceH pixels high.
  private volatile float scale = 1.0f;
  private volatile int viewX = 0;
  private volatile int viewY = 0;
  private volatile int surfaceH = Core.SCREEN_H;

  private final GestureDetector gestureDetector;
  // Touch state, UI thread only. Points are packed game coordinates.
  private int downX, downY;
  private boolean tapped;
  private boolean panning;
  private boolean flung;
  private int frickPoint, frickVelocity;

  private volatile String textInput = "";

  public GLView(Context context)
  {
    super(context);

    // setRenderer makes this object the renderer whose three callbacks the GL thread calls.
    setRenderer(this);

    gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener()
    {
      @Override
      public boolean onDown(MotionEvent e)
      {
        downX = toGameX(e.getX());
        downY = toGameY(e.getY());
        // Every gesture starts with onDown, so the per-gesture flags reset here.
        tapped = false;
        panning = false;
        flung = false;
        postEvent(Core.EVENT_TOUCH_BEGAN, pack(downX, downY), 0);
        return true;
      }

      @Override
      public void onShowPress(MotionEvent e)
      {
      }

      @Override
      public boolean onSingleTapUp(MotionEvent e)
      {
        tapped = true;
        postEvent(Core.EVENT_TAP, pack(toGameX(e.getX()), toGameY(e.getY())), 0);
        return true;
      }

      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
      {
        // wParam is the start point, lParam the offset from it so far.
        int offset = pack(toGameX(e2.getX()) - downX, toGameY(e2.getY()) - downY);
        // PAN_START goes out once per gesture and is always followed by a PAN with the same
        // offset.
        if (panning == false)
        {
          panning = true;
          postEvent(Core.EVENT_PAN_START, pack(downX, downY), offset);
        }
        postEvent(Core.EVENT_PAN, pack(downX, downY), offset);
        return true;
      }

      @Override
      public void onLongPress(MotionEvent e)
      {
      }

      @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
      {
        // The velocity comes in pixels per second; it is passed on in game pixels per frame.
        flung = true;
        frickPoint = pack(toGameX(e2.getX()), toGameY(e2.getY()));
        // Example: 1200 px/s at scale 2 is 600 game px/s, which is then divided by Core.FPS. The
        // fling is only stored here and is posted at ACTION_UP after PAN_END.
        frickVelocity = pack((int) (velocityX / scale / Core.FPS), (int) (velocityY / scale / Core.FPS));
        return true;
      }
    });
    // A finger held still would otherwise become a long press, after which the detector reports
    // neither a tap nor a scroll.
    gestureDetector.setIsLongpressEnabled(false);

    setFocusable(true);
    setFocusableInTouchMode(true);
    requestFocus();
  }

  public GL10 getGL()
  {
    return this.gl;
  }

  /**
   * Runs r on the GL thread, before the next frame's core.onProc.
   */
  @Override
  public void queueEvent(Runnable r)
  {
    // Unlike GLSurfaceView's own queueEvent, the Runnable goes to this view's queue and runs in
    // onDrawFrame with the Core lock held.
    this.events.add(r);
  }

  private void postEvent(final int eventId, final int wParam, final int lParam)
  {
    queueEvent(new Runnable()
    {
      @Override
      public void run()
      {
        Core.getInstance().onEvent(eventId, wParam, lParam, GLView.this);
      }
    });
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config)
  {
    this.gl = gl;

    Core core = Core.getInstance();
    synchronized (core)
    {
      if (this.coreStarted == false)
      {
        this.coreStarted = true;
        // getContext must be an Activity, or the cast throws ClassCastException.
        core.init((Activity) getContext(), this);
      }
      else
      {
        // A new GL context after a pause: textures and the font come back, then the game runs on.
        core.onResume();
        core.onRestart();
      }
    }
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height)
  {
    // Example: a 1080x1920 surface gives s = min(2.25, 2.4) = 2.25, a 1080x1800 picture, viewX 0
    // and viewY 60.
    float s = Math.min((float) width / Core.SCREEN_W, (float) height / Core.SCREEN_H);
    int w = Math.round(Core.SCREEN_W * s);
    int h = Math.round(Core.SCREEN_H * s);

    this.scale = s;
    this.viewX = (width - w) / 2;
    this.viewY = (height - h) / 2;
    this.surfaceH = height;

    // GL counts viewport y from the bottom: 1920 - 60 - 1800 = 60 in that example.
    gl.glViewport(this.viewX, height - this.viewY - h, w, h);

    // y runs down the screen, so Graphics' triangles are wound clockwise.
    gl.glMatrixMode(GL10.GL_PROJECTION);
    gl.glLoadIdentity();
    gl.glOrthof(0, Core.SCREEN_W, Core.SCREEN_H, 0, -1, 1);
    gl.glMatrixMode(GL10.GL_MODELVIEW);
    gl.glLoadIdentity();
  }

  @Override
  public void onDrawFrame(GL10 gl)
  {
    long start = SystemClock.uptimeMillis();

    Core core = Core.getInstance();
    synchronized (core)
    {
      Runnable r;
      // Every queued event runs before proc, and one queued during the drain still runs in this
      // frame.
      while ((r = this.events.poll()) != null)
      {
        r.run();
      }

      // Queued events run even before Core is initialised; only proc and draw wait for isInit.
      if (core.isInit())
      {
        core.onProc();
        core.onDraw();
      }
    }

    // Only a frame that was faster than 1/FPS s waits for the rest of it.
    long rest = start + 1000 / Core.FPS - SystemClock.uptimeMillis();
    // The budget is the integer 1000 / FPS ms; a slow frame gets no sleep, and the next frame does
    // not catch up.
    if (rest > 0)
    {
      SystemClock.sleep(rest);
    }
  }

  /**
   * Clips drawing to a rect of the 480x800 screen (top-left origin), in window pixels.
   */
  public void setScreenClip(int x, int y, int w, int h)
  {
    // gl is the current surface's and is null before onSurfaceCreated, so this belongs on the GL
    // thread.
    GL10 gl = this.gl;
    float s = this.scale;

    gl.glEnable(GL10.GL_SCISSOR_TEST);
    // Scissor y is also counted from the bottom: a full-height clip at scale 2.25 on the 1920
    // pixel surface with viewY 60 starts at 1920 - 60 - 1800 = 60.
    gl.glScissor(this.viewX + Math.round(x * s), this.surfaceH - this.viewY - Math.round((y + h) * s),
                 Math.round(w * s), Math.round(h * s));
  }

  private int toGameX(float x)
  {
    // This is the inverse of the letterbox: touch x 540 with viewX 0 and scale 2.25 is game x 240,
    // and touches in the bars fall outside the screen's range.
    return Math.round((x - this.viewX) / this.scale);
  }

  private int toGameY(float y)
  {
    return Math.round((y - this.viewY) / this.scale);
  }

  private static int pack(int x, int y)
  {
    // x is masked to 16 bits while y is shifted whole, so y unpacks unchanged only when it fits in
    // 16 signed bits.
    return (x & 0xFFFF) | (y << 16);
  }

  @Override
  public boolean onTouchEvent(MotionEvent e)
  {
    // The detector runs first, so tapped and panning already describe this gesture when ACTION_UP
    // is checked.
    this.gestureDetector.onTouchEvent(e);

    int action = e.getActionMasked();
    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
    {
      // A pan ends with PAN_END and then, if flung, FRICK. TOUCH_ENDED is sent only when the
      // gesture was neither a pan nor a tap, since a tap was already reported.
      if (this.panning)
      {
        postEvent(Core.EVENT_PAN_END, pack(this.downX, this.downY),
                  pack(toGameX(e.getX()) - this.downX, toGameY(e.getY()) - this.downY));
        if (this.flung)
        {
          postEvent(Core.EVENT_FRICK, this.frickPoint, this.frickVelocity);
        }
      }
      else if (this.tapped == false)
      {
        postEvent(Core.EVENT_TOUCH_ENDED, pack(toGameX(e.getX()), toGameY(e.getY())), 0);
      }
      this.tapped = false;
      this.panning = false;
      this.flung = false;
    }

    return true;
  }

  /**
   * BACK and MENU go to Core on down and up (a held key's repeats are dropped) and are always
   * consumed: BACK never finishes the Activity, the game exits through its own exit dialog.
   */
  private boolean keyEvent(int keyCode, KeyEvent event)
  {
    if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MENU)
      return false;

    if (event.getRepeatCount() == 0)
    {
      // wParam is the key code and lParam the KeyEvent action, down or up.
      postEvent(Core.EVENT_KEY, keyCode, event.getAction());
    }
    return true;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    return keyEvent(keyCode, event) || super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    return keyEvent(keyCode, event) || super.onKeyUp(keyCode, event);
  }

  public void webTo(String url)
  {
    try
    {
      getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
    catch (ActivityNotFoundException e)
    {
      Log.w("[GLView::webTo] nothing opens " + url);
    }
  }

  /**
   * Opens a text box holding str on the UI thread. Closing it with OK stores the text for
   * getTextInput and posts EVENT_END_INPUT to the GL thread.
   */
  public void showTextInputDialog(final String str)
  {
    // Set before the dialog shows, so getTextInput returns the given text until OK replaces it.
    this.textInput = str;

    // post hands the dialog to the UI thread, where views have to be built.
    post(new Runnable()
    {
      @Override
      public void run()
      {
        final EditText edit = new EditText(getContext());
        edit.setText(str);

        new AlertDialog.Builder(getContext()).setView(edit).setCancelable(false)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
            {
              @Override
              public void onClick(DialogInterface dialog, int which)
              {
                // textInput is volatile, so the GL thread handling EVENT_END_INPUT sees the new
                // text.
                textInput = edit.getText().toString();
                postEvent(Core.EVENT_END_INPUT, 0, 0);
              }
            }).show();
      }
    });
  }

  public String getTextInput()
  {
    return this.textInput;
  }

  /**
   * The platform's HTTP user agent. No WebView is made: this is called on the GL thread.
   */
  public String getUserAgent()
  {
    // System.getProperty returns null when the property is unset.
    return System.getProperty("http.agent");
  }
}
