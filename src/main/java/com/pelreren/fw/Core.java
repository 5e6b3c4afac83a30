/*
 * Acts as a process-wide singleton that owns the game's runtime services: a GL graphics wrapper,
 * fixed tables of image and sound slots, three sound tracks, a glyph-atlas font, pack files, a
 * record store and an HTTP connection. The host view calls init once. After that it calls onEvent
 * for input, onProc once per frame to update touch, key and fade state and run the app logic, and
 * onDraw to render the frame. Image and pack-file bytes are found through getFile, which checks
 * the record store, then pack files, then private local files, then assets. Lifecycle and event
 * calls do nothing until init has finished, and release tears everything down with the app
 * released first.
 */
package com.pelreren.fw;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;

import com.pelreren.app.AppMain;
import com.pelreren.app.PhaseFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.microedition.khronos.opengles.GL10;

public class Core
{
  public static final boolean IS_DEBUG = false;

  public static final int FONT_SIZE = 28;

  /**
   * Sizes of the fixed slot tables. Image, sound and pack-file indexes given to this class index
   * these arrays directly, so they must stay below these counts.
   */
  public static final int SOUND_MAX = 35;
  public static final int TRACK_MAX = 3;
  public static final int PACKFILE_MAX = 64;
  public static final int IMAGE_MAX = 128;

  /**
   * Track numbers handed to the sound manager. playSound stops a track before it starts a new
   * sound on that track.
   */
  public static final int TRACK_BGM = 0;
  public static final int TRACK_SE = 1;
  public static final int TRACK_CV = 2;

  /**
   * Fade lengths, counted in onProc calls. The closing phase takes this many frames and the
   * opening phase takes about as many again.
   */
  public static final int TRANS_TIME_LONG = 60;
  public static final int TRANS_TIME_NORMAL = 20;
  public static final int TRANS_TIME_SHORT = 10;

  public static final int TRANS_MODE_DEFAULT = 0;

  /**
   * CLOSE counts transCount up toward transTime while the screen darkens. OPEN counts it back down
   * to zero while the screen clears.
   */
  public static final int TRANS_STATE_NONE = 0;
  public static final int TRANS_STATE_CLOSE = 1;
  public static final int TRANS_STATE_OPEN = 2;

  /**
   * Alignment bit flags. Only RIGHT, HCENTER, BOTTOM and VCENTER move the anchor, so LEFT and TOP
   * act like 0. For example, G_CC on a 100x40 image at (240,400) gives a top-left corner of
   * (190,380).
   */
  public static final int G_LEFT = (1 << 4);
  public static final int G_TOP = (1 << 0);
  public static final int G_BOTTOM = (1 << 1);
  public static final int G_VCENTER = (1 << 2);
  public static final int G_LT = (G_LEFT | G_TOP);
  public static final int G_LB = (G_LEFT | G_BOTTOM);
  public static final int G_LC = (G_LEFT | G_VCENTER);
  public static final int G_RIGHT = (1 << 5);
  public static final int G_RT = (G_RIGHT | G_TOP);
  public static final int G_RB = (G_RIGHT | G_BOTTOM);
  public static final int G_RC = (G_RIGHT | G_VCENTER);
  public static final int G_HCENTER = (1 << 6);
  public static final int G_CT = (G_HCENTER | G_TOP);
  public static final int G_CB = (G_HCENTER | G_BOTTOM);
  public static final int G_CC = (G_HCENTER | G_VCENTER);

  /**
   * Each flip bit is tested on its own. FLIP_XY sets both bits, so it mirrors in both directions.
   */
  public static final int FLIP_NONE = 0;
  public static final int FLIP_X = 1;
  public static final int FLIP_Y = 2;
  public static final int FLIP_XY = 3;

  public static final int GF_NONE = 0x00;
  public static final int GF_MIRROR = 0x01;

  /**
   * Touch ids carry packed coordinates in wParam and lParam, which touchProc unpacks. EVENT_KEY
   * carries an Android key code in wParam and a key action in lParam.
   */
  public static final int EVENT_TOUCH_BEGAN = 0x80000000;
  public static final int EVENT_TOUCH_ENDED = 0x80000001;
  public static final int EVENT_TAP = 0x80000002;
  public static final int EVENT_DOUBLE_TAP = 0x80000003;
  public static final int EVENT_PAN_START = 0x80000004;
  public static final int EVENT_PAN = 0x80000005;
  public static final int EVENT_PAN_END = 0x80000006;
  public static final int EVENT_SWIPE_LEFT = 0x80000007;
  public static final int EVENT_SWIPE_RIGHT = 0x80000008;
  public static final int EVENT_FRICK = 0x80000009;
  public static final int EVENT_KEY = 0x80000010;
  public static final int EVENT_END_INPUT = 0x80000020;

  /**
   * DK_MAX doubles as the "no mapped key" result of keycodeToVirtualKeyCode.
   */
  public static final int DK_MENU = 0;
  public static final int DK_BACK = 1;
  public static final int DK_MAX = 2;

  /**
   * Logical screen size used for clipping, off-screen culling and the fade fill.
   */
  public static final int SCREEN_W = 480;
  public static final int SCREEN_H = 800;
  
  public static final int SCREEN_WIDTH = SCREEN_W;
  public static final int SCREEN_HEIGHT = SCREEN_H;

  public final static int FPS = 30;

  private final static String IMAGE_EXT_NAME = ".png";

  /**
   * Created eagerly when the class loads. The real setup waits for init, because it needs an
   * Activity and a GL view.
   */
  private static Core instance = new Core();

  protected GLView view;
  protected AppMain app;
  protected Graphics graphics;
  protected Image[] images;

  /**
   * Slot last requested through playBgm, or -1 for none. It is kept while sound is off so that
   * setSoundActive(true) can restart it.
   */
  private int bgmIdx;
  protected Sound[] sounds;
  protected SoundManager soundManager;
  
  /**
   * When false, playSound and setVolume return without reaching the sound manager.
   */
  private boolean soundActive;
  
  private Vibrator vib;

  protected ImageFont imageFont;
  private int fontSize;
  /**
   * Ratio of drawn glyph size to atlas glyph size. It stays 0 until init sets it, and it must be
   * set before initImageFont.
   */
  protected float fontScale;

  /**
   * Parallel arrays. An empty string marks a free slot, and openPackFile compares names to avoid
   * reloading the same file.
   */
  protected PackFile[] packFile;
  protected String[] packFileName;

  protected RecordStore recordStore;

  protected HttpConnection connect;

  /**
   * Frames the finger has been down. It reads -1 for the single frame after release and 0 when
   * idle.
   */
  private int touchCount;
  private int touchX, touchY;
  /**
   * Latest position reported by touch events, with -1 meaning no finger. onProc copies it into
   * touchX and touchY once per frame, so the app sees one stable value per frame.
   */
  private int eventTouchX, eventTouchY;
  /**
   * keyState holds 1 for down and 0 for up, as set by keyProc. keyCount is a per-frame counter
   * derived from it in onProc.
   */
  protected int[] keyState;
  protected int[] keyCount;

  private int transMode;
  private int transState;
  private int transTime;
  private int transCount;

  /**
   * Frame counter, kept non-negative by onProc.
   */
  public int gCounter;

  private boolean bVisibleDebugInfo;
  private int totalMemory;
  private int freeMemory;
  private int maxMemory;

  /**
   * Non-zero while onSuspend has released GL-bound resources. isPause is set separately by
   * onPause. Either one makes onProc and onDraw return early.
   */
  private int suspendCounter;
  private boolean isPause;
  protected boolean bInit;

  protected Activity context;
  private boolean isTrial;

  protected long fpsTime;
  protected int fpsCount;
  protected int fpsSec;
  
  /**
   * Protected, so outside code goes through getInstance. Only default field values are set here.
   */
  protected Core()
  {
    fieldInitialize();
  }

  /**
   * Shared by the constructor and init, so a second init after release starts from the same known
   * values.
   */
  protected void fieldInitialize()
  {
    view = null;
    app = null;

    graphics = null;
    images = null;

    bgmIdx = -1;
    sounds = null;
    soundManager = null;
    soundActive = true;
    
    vib = null;

    imageFont = null;
    fontSize = FONT_SIZE;
    fontScale = 0.0f;

    packFile = null;
    packFileName = null;

    recordStore = null;

    connect = null;

    touchCount = 0;
    touchX = 0;
    touchY = 0;
    eventTouchX = 0;
    eventTouchY = 0;
    keyState = null;
    keyCount = null;

    transMode = TRANS_MODE_DEFAULT;
    transState = TRANS_STATE_NONE;
    transTime = 0;
    transCount = 0;

    gCounter = 0;

    bVisibleDebugInfo = false;
    totalMemory = 0;
    freeMemory = 0;
    maxMemory = 0;

    suspendCounter = 0;
    isPause = false;
    context = null;
    
    fpsTime = 0L;
    fpsCount = 0;
    
    fpsTime = 0;
    
    bInit = false;
  }

  public static Core getInstance()
  {
    return instance;
  }

  /**
   * Builds the services in dependency order. Graphics comes before the image font, which needs the
   * GL object. The sound manager comes before checkSilentMode. The app comes last, so AppMain.init
   * can use every service. bInit is set only at the end, so lifecycle and event callbacks that
   * arrive earlier are ignored. The shown path returns true.
   */
  public boolean init(android.app.Activity context, GLView view)
  {
    Log.v("[Core::init]");

    fieldInitialize();
    
    this.context = context;
    this.view = view;

    // The view must already have a GL object here. Graphics, the font atlas and images are all
    // bound to it.
    GL10 gl = view.getGL();

    this.graphics = new Graphics();
    this.graphics.init();
    this.graphics.update(gl);

    int i;

    this.images = new Image[IMAGE_MAX];
    for (i = 0; i < this.images.length; i++)
    {
      this.images[i] = null;
    }

    this.fontScale = 1.2f;
    initImageFont(gl);

    this.sounds = new Sound[SOUND_MAX];
    for (i = 0; i < this.sounds.length; i++)
    {
      this.sounds[i] = null;
    }

    this.soundManager = new SoundManager();
    this.soundManager.init(this);
    
    checkSilentMode();

    // Every pack slot gets an empty PackFile rather than null, so getFile and fileExists can loop
    // over all slots unchecked.
    this.packFile = new PackFile[PACKFILE_MAX];
    this.packFileName = new String[PACKFILE_MAX];
    for (i = 0; i < this.packFile.length; i++)
    {
      this.packFile[i] = new PackFile();
      this.packFileName[i] = "";
    }

    // The record store file lives under the app's own data directory, named after its package.
    String recordName = "/data/data/" + context.getPackageName() + "/rc.sp";

    this.recordStore = new RecordStore();
    this.recordStore.init(recordName);

    this.keyState = new int[DK_MAX];
    this.keyCount = new int[DK_MAX];
    for (i = 0; i < DK_MAX; i++)
    {
      this.keyState[i] = 0;
      this.keyCount[i] = 0;
    }

    this.connect = new HttpConnection();

    // The trial flag comes from the launching intent and defaults to true when the extra is
    // absent.
    this.isTrial = context.getIntent().getBooleanExtra("TRIAL", true);

    this.app = new AppMain();
    this.app.init(this, 0);

    this.fpsCount = 0;
    this.fpsSec = 0;
    this.fpsTime = System.currentTimeMillis();

    this.bInit = true;
    
    // The vibrator is fetched last. The vibration methods null-check it, so calling them before
    // init does nothing.
    vib = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);

    return true;
  }

  /**
   * The atlas glyph size is FONT_SIZE / fontScale, which is round(28 / 1.2) = 23 px. drawString
   * scales glyphs back up by fontScale. This method is called again by onResume after onSuspend
   * drops the font.
   */
  protected void initImageFont(GL10 gl)
  {
    this.imageFont = new ImageFont();
    this.imageFont.init(gl, 3, 512, 512, Math.round(FONT_SIZE / fontScale));
  }

  public boolean isInit()
  {
    return bInit;
  }

  /**
   * The app is released first, while the services it may use still exist. Afterwards bInit is
   * false, so lifecycle and event methods become no-ops until init runs again.
   */
  public void release()
  {
    Log.v("[Core::release]");

    if (this.app != null)
    {
      this.app.release();
      this.app = null;
    }

    if (this.keyCount != null)
    {
      this.keyCount = null;
    }

    if (this.imageFont != null)
    {
      this.imageFont.release();
      this.imageFont = null;
    }

    if (this.graphics != null)
    {
      this.graphics = null;
    }

    if (this.soundManager != null)
    {
      this.soundManager.release();
      this.soundManager = null;
    }

    int i;

    if (this.sounds != null)
    {
      for (i = 0; i < this.sounds.length; i++)
      {
        if (this.sounds[i] != null)
        {
          this.sounds[i].release();
          this.sounds[i] = null;
        }
      }
    }

    if (this.images != null)
    {
      for (i = 0; i < this.images.length; i++)
      {
        if (this.images[i] != null)
        {
          this.images[i].release();
          this.images[i] = null;
        }
      }
    }

    if (this.packFile != null)
    {
      for (i = 0; i < this.packFile.length; i++)
      {
        if (this.packFile[i] != null)
        {
          this.packFile[i].unuse();
          this.packFile[i] = null;
        }
      }
    }

    if (this.recordStore != null)
    {
      this.recordStore.release();
      this.recordStore = null;
    }

    if (this.connect != null)
    {
      this.connect = null;
    }

    this.bInit = false;

    System.gc();
  }

  public AppMain getApp()
  {
    return this.app;
  }

  public HttpConnection getHttpConnection()
  {
    return this.connect;
  }

  public View getView()
  {
    return this.view;
  }

  public void visibleDebugInfo(boolean isVisible)
  {
    bVisibleDebugInfo = isVisible;
  }

  public void onProc()
  {
    if (suspendCounter > 0 || isPause)
      return;

    // Masking keeps the counter non-negative after it wraps, so the modulo below stays between 0
    // and 9.
    gCounter++;
    gCounter &= 0x7FFFFFFF;

    if ((gCounter % 10) == 0)
    {
      checkSilentMode();
    }

    if (eventTouchX != -1 && eventTouchY != -1)
    {
      // タッチ中なら
      touchCount++;

      touchX = eventTouchX;
      touchY = eventTouchY;
    }
    else
    {
      // On release, the first frame reports -1 and the next frame resets to 0 with coordinates -1.
      // A three-frame press therefore reads 1, 2, 3, -1, 0.
      if (touchCount > 0)
      {
        touchCount = -1;
      }
      else
      {
        touchCount = 0;
        touchX = -1;
        touchY = -1;
      }
    }

    // A held key counts 1, 2, 3 and so on. On release the count becomes -1 for one frame, and the
    // following increment brings it back to 0.
    for (int keyIdx = 0; keyIdx < DK_MAX; keyIdx++)
    {
      if (keyState[keyIdx] == 0)
      {
        if (keyCount[keyIdx] < 0)
        {
          keyCount[keyIdx]++;
        }
        else if (keyCount[keyIdx] > 0)
        {
          keyCount[keyIdx] = -1;
        }
      }
      else
      {
        keyCount[keyIdx]++;
      }
    }

    GL10 gl = view.getGL();
    Graphics g = this.graphics;
    g.update(gl);

    // In the closing phase, once transCount passes transTime it is clamped, the state flips to
    // OPEN and app.proc runs once. With transTime 20 that happens on the 21st frame, while the
    // overlay is fully opaque.
    if (this.transState == TRANS_STATE_CLOSE)
    {
      transCount++;

      if (transCount > transTime)
      {
        transCount = transTime;
        transState = TRANS_STATE_OPEN;

        app.proc();
      }
    }
    else if (this.transState == TRANS_STATE_OPEN)
    {
      // The opening phase runs no app logic. The state returns to NONE once the count drops below
      // zero.
      transCount--;

      if (transCount < 0)
      {
        transCount = 0;
        transState = TRANS_STATE_NONE;
      }
    }
    else
    {
      // A normal frame runs app.proc. When the app reports no child, the activity is finished.
      app.proc();

      if (app.hasChild() == false)
      {
        this.context.finish();
      }
    }
  }

  protected void checkSilentMode()
  {
  }

  public void onDraw()
  {
    if (suspendCounter > 0 || isPause)
      return;

    GL10 gl = view.getGL();
    Graphics g = this.graphics;

    // Sets up GL state for textured, blended 2D quads with clockwise front faces. The end of the
    // method switches depth test back on and turns blend and scissor off.
    gl.glClearColor(0, 0, 0, 0);

    gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

    gl.glMatrixMode(GL10.GL_MODELVIEW);
    gl.glLoadIdentity();

    gl.glDisable(GL10.GL_DEPTH_TEST);
    gl.glDisable(GL10.GL_NORMALIZE);
    gl.glDisable(GL10.GL_LIGHTING);
    gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

    gl.glEnable(GL10.GL_BLEND);
    gl.glEnable(GL10.GL_CULL_FACE);
    gl.glFrontFace(GL10.GL_CW);
    gl.glEnable(GL10.GL_TEXTURE_2D);
    gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

    g.update(gl);
    g.beginDraw();

    // The clip is reset to the full screen each frame, so a clip set in the previous frame does
    // not persist.
    clearClip();

    app.draw(g);

    // The default fade draws black with alpha transCount * 255 / transTime. For example, 10 of 20
    // gives 127. The rectangle is 10 px larger than the screen on each axis. Other modes are drawn
    // by the app.
    if (this.transState != TRANS_STATE_NONE)
    {
      switch (transMode)
      {
        case TRANS_MODE_DEFAULT:
          g.setColor(0x000000);
          g.setAlpha(this.transCount * 255 / this.transTime);
          g.fillRect(0, 0, SCREEN_W + 10, SCREEN_H + 10);
          g.setAlpha(255);

          break;

        default:
          app.drawTransition(g, transMode, transState, transCount, transTime);
          break;
      }
    }

    // The debug band is 112 px tall, which is four text rows of 28 px.
    if (bVisibleDebugInfo)
    {
      g.setAlpha(192);
      g.setColor(0x000000);
      g.fillRect(0, 0, SCREEN_W, 112);
      g.setAlpha(255);
      g.setColor(0x00ff00);

      drawString(g, "FPS : " + this.fpsSec, 0, 0, G_LT);

      drawString(g, "totalMem: " + this.totalMemory + "KB", 224, 0, G_LT);
      drawString(g, "freeMem : " + this.freeMemory + "KB", 224, 28, G_LT);
      drawString(g, "maxMem  : " + this.maxMemory + "KB", 224, 56, G_LT);
      drawString(g, "usedMem : " + (this.totalMemory - this.freeMemory) + "KB", 224, 84, G_LT);
    }

    g.endDraw();

    gl.glEnable(GL10.GL_DEPTH_TEST);
    gl.glDisable(GL10.GL_BLEND);
    gl.glDisable(GL10.GL_SCISSOR_TEST);
  }

  /**
   * Pairs with onPause: it clears isPause and resumes sound and app.
   */
  public void onRestart()
  {
    if (this.bInit == false)
      return;

    isPause = false;
    checkSilentMode();
    this.soundManager.resume();
    this.app.resume();
  }

  public void onPause()
  {
    if (this.bInit == false)
      return;

    Log.v("[Core::onPause] ");
    isPause = true;
    this.app.suspend();
    this.soundManager.suspend();
  }

  /**
   * Acts only when suspendCounter is 0, so the counter goes from 0 to 1 at most. Images are
   * suspended and the font is released and set to null. Text drawing must not run until onResume
   * rebuilds the font. onDraw is skipped while the counter is above zero.
   */
  public void onSuspend()
  {
    if (this.bInit == false)
      return;
    if (this.suspendCounter != 0)
      return;

    for (int i = 0; i < this.images.length; i++)
    {
      if (this.images[i] != null)
      {
        this.images[i].suspend();
      }
    }

    this.soundManager.suspend();

    this.imageFont.release();
    this.imageFont = null;

    this.suspendCounter++;

    Log.v("[Core::onSuspend] " + suspendCounter);
  }

  /**
   * Only when the counter returns to 0 are images given the view's current GL object and resumed,
   * sound resumed and the font rebuilt.
   */
  public void onResume()
  {
    if (this.bInit == false)
      return;
    if (this.suspendCounter <= 0)
      return;

    this.suspendCounter--;

    Log.v("[Core::onResume] " + suspendCounter);

    if (this.suspendCounter == 0)
    {
      for (int i = 0; i < this.images.length; i++)
      {
        if (this.images[i] != null)
        {
          this.images[i].setGl(view.getGL());
          this.images[i].resume();
        }
      }

      checkSilentMode();
      this.soundManager.resume();

      initImageFont(view.getGL());
    }
  }

  /**
   * Returns false before init and for unmapped keys. While a fade is running it returns true
   * without telling the app. Otherwise it returns the app's own result.
   */
  public boolean onEvent(int eventId, int wParam, int lParam, Object sender)
  {
    boolean ret;

    if (this.bInit == false)
      return false;

    ret = true;

    switch (eventId)
    {
      case EVENT_TOUCH_BEGAN:
      case EVENT_TOUCH_ENDED:
      case EVENT_TAP:
      case EVENT_DOUBLE_TAP:
      case EVENT_PAN:
      case EVENT_PAN_END:
      case EVENT_SWIPE_LEFT:
      case EVENT_SWIPE_RIGHT:
        // These ids only update eventTouchX and eventTouchY. EVENT_PAN_START, EVENT_FRICK and
        // unknown ids skip that step but still reach the app.
        touchProc(eventId, wParam, lParam);
        break;

      case EVENT_KEY:
        ret = keyProc(eventId, wParam, lParam);
        // wParam is replaced after keyProc, so the app receives DK_MENU or DK_BACK rather than the
        // Android key code.
        wParam = keycodeToVirtualKeyCode(wParam);
        break;
    }

    // Input is withheld from the app during any fade phase.
    if (getTransState() == TRANS_STATE_NONE && ret == true)
    {
      ret = app.event(eventId, wParam, lParam, this);
    }

    return ret;
  }

  /**
   * x sits in the low 16 bits of wParam and y in the high 16 bits, each read as a signed short.
   * For example, wParam 0x00C80064 gives x=100 and y=200. lParam holds the pan offset in the same
   * layout.
   */
  private void touchProc(int eventId, int wParam, int lParam)
  {
    short x = (short) (wParam & 0xFFFF);
    short y = (short) ((wParam >> 16) & 0xFFFF);
    short mx = (short) (lParam & 0xFFFF);
    short my = (short) ((lParam >> 16) & 0xFFFF);

    switch (eventId)
    {
      case EVENT_TOUCH_BEGAN:
        eventTouchX = x;
        eventTouchY = y;
        break;

      case EVENT_TOUCH_ENDED:
      case EVENT_TAP:
      case EVENT_DOUBLE_TAP:
      case EVENT_PAN_END:
      case EVENT_SWIPE_LEFT:
      case EVENT_SWIPE_RIGHT:
        eventTouchX = -1;
        eventTouchY = -1;
        break;

      case EVENT_PAN:
        // During a pan the tracked point is the start point plus the offset, so (100,200) with
        // offset (-10,5) becomes (90,205).
        eventTouchX = x + mx;
        eventTouchY = y + my;
        break;
    }
  }

  private boolean keyProc(int eventId, int wParam, int lParam)
  {
    boolean ret = false;

    // ACTION_MULTIPLE is ignored. Any other action except ACTION_DOWN counts as key up.
    if (lParam != KeyEvent.ACTION_MULTIPLE)
    {
      int state = (lParam == KeyEvent.ACTION_DOWN) ? 1 : 0;

      int vkCode = keycodeToVirtualKeyCode(wParam);

      if (vkCode != DK_MAX)
      {
        keyState[vkCode] = state;
        ret = true;
      }
    }

    return ret;
  }

  /**
   * Maps MENU and BACK to their DK index. Every other key maps to DK_MAX, which callers treat as
   * "not handled".
   */
  private int keycodeToVirtualKeyCode(int keyCode)
  {
    int vkCode;

    switch (keyCode)
    {
      case KeyEvent.KEYCODE_MENU:
        vkCode = DK_MENU;

        break;

      case KeyEvent.KEYCODE_BACK:
        vkCode = DK_BACK;

        break;

      default:
        vkCode = DK_MAX;
    }

    return vkCode;
  }

  /**
   * Restarts the fade from transparent, even in the middle of a transition. time must be positive
   * for TRANS_MODE_DEFAULT, because onDraw divides by it.
   */
  public void setTransition(int mode, int time)
  {
    transMode = mode;
    transTime = time;
    transState = TRANS_STATE_CLOSE;
    transCount = 0;
  }

  public int getTransState()
  {
    return this.transState;
  }

  public int getTouchX()
  {
    return this.touchX;
  }

  public int getTouchY()
  {
    return this.touchY;
  }

  public int getTouchCount()
  {
    return this.touchCount;
  }

  /**
   * keycode is a DK index. The result is frames held when positive, -1 on the release frame and 0
   * when idle.
   */
  public int getKeyCount(int keycode)
  {
    return this.keyCount[keycode];
  }

  public void setClip(int x, int y, int w, int h)
  {
    // Buffered drawing is flushed first, so already queued sprites use the old clip.
    this.graphics.presentDrawBuffer();

    // Only the far edge is clamped, and only when the origin is on screen. For example, x=400 with
    // w=200 becomes w=80.
    w = ((x < SCREEN_W) && ((x + w) >= SCREEN_W)) ? (SCREEN_W - x) : w;
    h = ((y < SCREEN_H) && ((y + h) >= SCREEN_H)) ? (SCREEN_H - y) : h;

    view.setScreenClip(x, y, w, h);
  }

  public void clearClip()
  {
    setClip(0, 0, SCREEN_W, SCREEN_H);
  }

  /**
   * Tries each empty slot in turn and returns the first index whose load succeeds, or -1.
   */
  public int openImage(String fileName)
  {
    for (int i = 0; i < this.images.length; i++)
    {
      if ((this.images[i] == null) && (openImage(i, fileName)))
      {
        return i;
      }
    }

    return -1;
  }

  /**
   * Replaces whatever is in the slot. ".png" is appended, and the bytes come from getFile's lookup
   * order. Returns the image's init result.
   */
  public boolean openImage(int idx, String fileName)
  {
    GL10 gl = view.getGL();

    closeImage(idx);

    this.images[idx] = new Image();
    this.images[idx].setGl(gl);

    return this.images[idx].initWithData(getFile(fileName + IMAGE_EXT_NAME));
  }

  public void closeImage(int idx)
  {
    if (this.images[idx] != null)
    {
      this.images[idx].release();
      this.images[idx] = null;
    }
  }

  public void drawImage(Graphics g, int idx, int x, int y)
  {
    drawImage(g, idx, x, y, G_LT, FLIP_NONE);
  }

  /**
   * Draws the whole image at its own size. An empty slot draws nothing.
   */
  public void drawImage(Graphics g, int idx, int x, int y, int align, int flip)
  {
    if (this.images[idx] != null)
    {
      drawImage(g, idx, x, y, 0, 0, this.images[idx].getWidth(), this.images[idx].getHeight(), align, flip);
    }
  }

  /**
   * Destination size equals source size, so the region is drawn unscaled.
   */
  public void drawImage(Graphics g, int idx, int x, int y, int srcX, int srcY, int srcW, int srcH)
  {
    drawImage(g, idx, x, y, srcW, srcH, srcX, srcY, srcW, srcH, G_LT, FLIP_NONE);
  }

  public void drawImage(Graphics g, int idx, int x, int y, int srcX, int srcY, int srcW, int srcH, int align, int flip)
  {
    drawImage(g, idx, x, y, srcW, srcH, srcX, srcY, srcW, srcH, align, flip);
  }

  /**
   * The anchor (x, y) is shifted by the align flags, then the draw is skipped when the box lies
   * fully outside the screen. The source region is stretched to dstW by dstH.
   */
  public void drawImage(Graphics g, int idx, int x, int y, int dstW, int dstH, int srcX, int srcY, int srcW, int srcH, int align, int flip)
  {
    if (this.images[idx] == null)
      return;

    if ((align & G_RIGHT) != 0)
    {
      x = x - dstW;
    }
    else if ((align & G_HCENTER) != 0)
    {
      x = x - (dstW / 2);
    }

    if ((align & G_BOTTOM) != 0)
    {
      y = y - dstH;
    }
    else if ((align & G_VCENTER) != 0)
    {
      y = y - (dstH / 2);
    }

    if (((x + dstW) < 0) || (x > SCREEN_W) || ((y + dstH) < 0) || (y > SCREEN_H))
      return;

    g.changeDrawMode(Graphics.DRAW_MODE_IMAGE);
    g.drawImageEx(this.images[idx], x, y, dstW, dstH, srcX, srcY, srcW, srcH, ((flip & FLIP_X) != 0), ((flip & FLIP_Y) != 0));
  }

  /**
   * Works in two passes: the first measures the string's width for alignment, the second draws
   * each glyph from the font atlas. Both passes stop at the end of the string or at a '\0'
   * character, and both skip ISO control characters.
   */
  public void drawString(Graphics g, String str, int x, int y, int align)
  {
    if (str == null ||
        str.length() == 0)
    {
      return;
    }

    int p = 0;
    char ch = str.charAt(p);

    // With fontSize 28 and fontScale 1.2 this truncates 33.6 to 33. A half-width character then
    // advances floor(33 / 2) = 16.
    int size = (int) (this.fontSize * this.fontScale);

    int fontImageWidth = this.imageFont.getFontWidth();
    int fontImageHeight = this.imageFont.getFontHeight();

    int fontWidth = Math.round(fontImageWidth * this.fontScale);
    int fontHeight = Math.round(fontImageHeight * this.fontScale);

    int width = 0;

    while (ch != '\0')
    {
      if (!Character.isISOControl(ch))
      {
        if (isHalfSizeChar(ch))
        {
          width += (int) Math.floor(size / 2.0);
        }
        else
        {
          width += size;
        }
      }

      p += 1;

      if (p >= str.length())
        break;

      ch = str.charAt(p);
    }

    if ((align & G_RIGHT) != 0)
    {
      x = x - width;
    }
    else if ((align & G_HCENTER) != 0)
    {
      x = x - (width / 2);
    }

    if ((align & G_BOTTOM) != 0)
    {
      y = y - size;
    }
    else if ((align & G_VCENTER) != 0)
    {
      y = y - (size / 2);
    }

    // The whole line is dropped only when it is fully above or below the screen. Horizontal
    // culling happens per glyph below.
    if (((y + fontHeight) < 0) ||
        (y > SCREEN_H))
    {
      return;
    }

    p = 0;
    ch = str.charAt(p);

    while (ch != '\0')
    {
      if (!Character.isISOControl(ch))
      {
        int data = this.imageFont.getFontValue(ch);

        if (data == 0)
        {
          // A value of 0 means the glyph is not in the atlas yet. When appendChar adds it,
          // continue repeats the loop for the same character, because p has not moved, and the new
          // value is read.
          if (this.imageFont.appendChar(g, ch))
          {
            continue;
          }
        }

        // The value packs the atlas page in the high 16 bits, the column in bits 8-15 and the row
        // in bits 0-7. For example, 0x00010305 gives page 1, column 3, row 5, with srcX = 3 *
        // glyph width.
        int srcPage = ((data >> 16) & 0x0000FFFF);
        int srcX = (((data >> 8) & 0xFF) * fontImageWidth);
        int srcY = (((data >> 0) & 0xFF) * fontImageHeight);

        if (((x + fontWidth) >= 0) &&
            (x < SCREEN_W) &&
            ((y + fontHeight) >= 0) &&
            (y < SCREEN_H))
        {
          g.changeDrawMode(Graphics.DRAW_MODE_FONT);
          // Every glyph is drawn into a size by size box. Half-width characters differ only in how
          // far x advances.
          g.drawImageEx(this.imageFont.getImage(srcPage), x, y, size, size, srcX, srcY, fontImageWidth, fontImageHeight, false, false);
        }

        if (isHalfSizeChar(ch))
        {
          x += (int) Math.floor(size / 2.0);
        }
        else
        {
          x += size;
        }
      }

      p += 1;

      if (p >= str.length())
        break;

      ch = str.charAt(p);
    }
  }
  
  public int drawWrapString(Graphics g, String str, int x, int y, int w, int h, int f, int l_space, char r_code)
  {
    if (str == null ||
        str.length() == 0)
    {
      return y;
    }
    
    return drawWrapString(g, str, str.length(), x, y, w, h, f, l_space, r_code);
  }
  
  /**
   * Lays out up to len visible characters. It breaks at r_code and when the running width reaches
   * w, and it stops once the next line would start more than h below y. Each line is drawn with
   * drawString at x using align f. Returns the top y of the last line.
   */
  public int drawWrapString(Graphics g, String str, int len, int x, int y, int w, int h, int f, int l_space, char r_code)
  {
    if (str == null ||
        str.length() == 0)
    {
      return y;
    }
    
    StringBuffer drawStr = new StringBuffer("");
    int charDrawNum = 0;
    int pointer = -1;
    int dx = x;
    int posX = x;
    int posY = y;
    
    int size = (int) (this.fontSize * this.fontScale);
    int fontImageWidth = this.imageFont.getFontWidth();
    int fontImageHeight = this.imageFont.getFontHeight();
    int fontWidth = Math.round(fontImageWidth * this.fontScale);
    int fontHeight = Math.round(fontImageHeight * this.fontScale);
    int line_margin = size + l_space;

    while (charDrawNum < len)
    {
      if ((posY - y) > h)
      {
        break;
      }
    
      pointer++;
      
      if (pointer >= str.length())
      {
        break;
      }
      
      char ch = str.charAt(pointer);
      
      // A forced break draws the pending text and moves down by line_margin (size plus l_space).
      // The r_code itself is not counted in len.
      if (ch == r_code)
      {
        // 描画
        drawString(g, drawStr.toString(), dx, posY, f);
        drawStr = new StringBuffer("");
        
        // カーソル位置の移動
        posY += line_margin;
        dx = x;
        posX = x;
        continue;
      }
      
      if (Character.isISOControl(ch))
      {
        continue;
      }

      // 文字描画幅を線形にして計算
      if (isHalfSizeChar(ch))
      {
        posX += size / 2;
      }
      else
      {
        posX += size;
      }
      
      // 線形計算して描画幅が w を超えていたら描画
      if ((posX - x) >= w)
      {
        // '。' and '、' stay on the overflowing line instead of starting the next one. The width
        // keeps growing until another character triggers the break.
        if(ch != '。' && ch != '、') {
          drawString(g, drawStr.toString(), dx, posY, f);
          drawStr = new StringBuffer("");
          
          // カーソル位置の移動
          posY += line_margin;
          dx = x;
          
          if (isHalfSizeChar(ch))
          {
            posX = x + size / 2;
          }
          else
          {
            posX = x + size;
          }
        }
      }
      
      // 描画文字列追加
      drawStr.append(ch);
      
      charDrawNum++;
    }
    
    // 残った文字列を描画
    if (!drawStr.equals(""))
    {
      drawString(g, drawStr.toString(), dx, posY, f);
    }
      
    return posY;
  }
  
  public int getWrapStringHeight(String str, int x, int y, int w, int h, int f, int l_space, char r_code)
  {
    if (str == null ||
        str.length() == 0)
    {
      return y;
    }
    
    return getWrapStringHeight(str, str.length(), x, y, w, h, f, l_space, r_code);
  }
  
  /**
   * Runs the same layout rules as drawWrapString without drawing. It returns the bottom y, one
   * line_margin below the last line's top when that line holds text.
   */
  public int getWrapStringHeight(String str, int len, int x, int y, int w, int h, int f, int l_space, char r_code)
  {
    if (str == null ||
        str.length() == 0)
    {
      return y;
    }
    
    int charDrawNum = 0;
    int pointer = -1;
    int posX = x;
    int posY = y;
    
    int size = (int) (this.fontSize * this.fontScale);
    int fontImageWidth = this.imageFont.getFontWidth();
    int fontImageHeight = this.imageFont.getFontHeight();
    int fontWidth = Math.round(fontImageWidth * this.fontScale);
    int fontHeight = Math.round(fontImageHeight * this.fontScale);
    int line_margin = size + l_space;

    while (charDrawNum < len)
    {
      if ((posY - y) > h)
      {
        break;
      }
    
      pointer++;
      
      if (pointer >= str.length())
      {
        break;
      }
      
      char ch = str.charAt(pointer);
      
      if (ch == r_code)
      {
        // カーソル位置の移動
        posY += line_margin;
        posX = x;
        continue;
      }
      
      if (Character.isISOControl(ch))
      {
        continue;
      }

      // 文字描画幅を線形にして計算
      if (isHalfSizeChar(ch))
      {
        posX += size / 2;
      }
      else
      {
        posX += size;
      }
      
      // 線形計算して描画幅が w を超えていたら改行
      if ((posX - x) >= w)
      {
        if(ch != '。' && ch != '、') {
          // カーソル位置の移動
          posY += line_margin;
          
          if (isHalfSizeChar(ch))
          {
            posX = x + size / 2;
          }
          else
          {
            posX = x + size;
          }
        }
      }
      
      charDrawNum++;
    }
    
    // 1行でも行がかぶっていたら高さ追加
    if (posX != x)
      posY += line_margin;
    
    // For example, one automatic wrap plus a partly filled last line gives y + 2 * line_margin.
    // Text ending in r_code gets that line's margin but no extra one.
    return posY;
  }
  
  /**
   * Half width covers code points up to '~', the yen sign, the overline and the halfwidth katakana
   * range from U+FF61 to U+FF9F. Everything else is full width.
   */
  public boolean isHalfSizeChar(char ch)
  {
    return (ch <= '~') ||
           (ch == '¥') ||
           (ch == '‾') ||
           (ch >= '｡' && ch <= 'ﾟ');
  }
  
  public int getWrapStringLineNum(String str, int x, int y, int w, int h, int f, int l_space, char r_code)
  {
    if (str == null ||
        str.length() == 0)
    {
      return 0;
    }
    
    return getWrapStringLineNum(str, str.length(), x, y, w, h, f, l_space, r_code);
  }
  
  /**
   * Follows getWrapStringHeight step for step. Every lineNum increment matches a line_margin added
   * to posY, so lineNum * line_margin equals that height minus y for the same inputs.
   */
  public int getWrapStringLineNum(String str, int len, int x, int y, int w, int h, int f, int l_space, char r_code)
  {
    if (str == null ||
        str.length() == 0)
    {
      return 0;
    }
    
    int charDrawNum = 0;
    int pointer = -1;
    // Each forced or automatic break adds one, and so does a last line that holds text.
    int lineNum = 0;
    int posX = x;
    int posY = y;

    int size = (int) (this.fontSize * this.fontScale);
    int fontImageWidth = this.imageFont.getFontWidth();
    int fontImageHeight = this.imageFont.getFontHeight();
    int fontWidth = Math.round(fontImageWidth * this.fontScale);
    int fontHeight = Math.round(fontImageHeight * this.fontScale);
    int line_margin = size + l_space;

    while (charDrawNum < len)
    {
      if ((posY - y) > h)
      {
        break;
      }
    
      pointer++;
      
      if (pointer >= str.length())
      {
        break;
      }
      
      char ch = str.charAt(pointer);
      
      if(ch == r_code)
      {
        posY += line_margin;
        lineNum++;
        posX = x;
        continue;
      }
      else if (Character.isISOControl(ch))
      {
        continue;
      }
      
      // 文字描画幅を線形にして計算
      if (isHalfSizeChar(ch))
      {
        posX += size / 2;
      }
      else
      {
        posX += size;
      }
      
      // 線形計算して描画幅が w を超えていたら改行
      if ((posX - x) >= w)
      {
        if(ch != '。' && ch != '、') {
          // カーソル位置の移動
          posY += line_margin;
          lineNum++;
          
          if (isHalfSizeChar(ch))
          {
            posX = x + size / 2;
          }
          else
          {
            posX = x + size;
          }
        }
      }
      
      charDrawNum++;
    }
    
    if (posX != x)
    {
      posY += line_margin;
      lineNum++;
    }
    
    return lineNum;
  }

  public void openPackFile(int idx, String packFileName)
  {
    // Reopening the name already in the slot is a no-op. A different name replaces the slot's
    // contents.
    if (this.packFileName[idx].equals(packFileName) == false)
    {
      this.packFile[idx].use(getFile(packFileName));
      this.packFileName[idx] = packFileName;
    }
  }

  public void closePackFile(int idx)
  {
    this.packFile[idx].unuse();
    this.packFileName[idx] = "";
  }

  /**
   * Slot 0 shortcuts for callers that use a single pack.
   */
  public void usePackFile(String packFileName)
  {
    openPackFile(0, packFileName);
  }

  public void unusePackFile()
  {
    closePackFile(0);
  }
  
  /**
   * Checks sources in the same order as getFile. Pack entries are unpacked and assets read in full
   * just to test for existence.
   */
  public boolean fileExists(String fileName)
  {
    boolean exists = true;
    byte[] data = null;

    if (this.recordStore.isRecord(fileName))
    {
      Log.v("[Core::fileExists] レコードストアに" + fileName + "が見つかりました。");
      return exists;
    }

    for (int i = 0; i < this.packFile.length; i++)
    {
      data = this.packFile[i].unpackData(fileName);

      if (data != null)
      {
        Log.v("[Core::getFile] パックファイル(" + this.packFileName[i] + ")に" + fileName + "が見つかりました。");
        return exists;
      }
    }
    
    if (localFileExists(fileName))
    {
      Log.v("[Core::getFile] ローカルファイルに" + fileName + "が見つかりました。");
      return exists;
    }

    data = getAssetResource(fileName);

    if (data != null)
    {
      Log.v("[Core::getFile] アセットに" + fileName + "が見つかりました。");
      return exists;
    }
    
    return false;
  }
  
  /**
   * Returns the first match. A record-store entry hides a pack file of the same name, which hides
   * a local file, which hides an asset. Returns null when no source has the name.
   */
  public byte[] getFile(String fileName)
  {
    byte[] data = null;

    if (this.recordStore.isRecord(fileName))
    {
      Log.v("[Core::getFile] レコードストアから" + fileName + "を読み込みました。");
      data = loadRecord(fileName);
      return data;
    }

    for (int i = 0; i < this.packFile.length; i++)
    {
      data = this.packFile[i].unpackData(fileName);

      if (data != null)
      {
        Log.v("[Core::getFile] パックファイル(" + this.packFileName[i] + ")から" + fileName + "を読み込みました。");
        return data;
      }
    }
    
    if (localFileExists(fileName))
    {
      Log.v("[Core::getFile] ローカルファイルから" + fileName + "を読み込みました。");
      data = loadLocalFile(fileName);
      return data;
    }

    data = getAssetResource(fileName);

    if (data != null)
    {
      Log.v("[Core::getFile] アセットから" + fileName + "を読み込みました。");
      return data;
    }

    return null;
  }

  /**
   * Reads an asset in 64 KiB chunks into memory. Returns null when the asset is missing or a read
   * fails. Both streams are closed in finally, and close errors are ignored.
   */
  public byte[] getAssetResource(String fileName)
  {
    InputStream is = null;
    ByteArrayOutputStream bos = null;
    byte[] data = null;

    try
    {
      AssetManager as = view.getContext().getResources().getAssets();
      is = as.open(fileName);

      if (is != null)
      {
        byte[] buff = new byte[65536];
        int val = 0;

        bos = new ByteArrayOutputStream();

        while (true)
        {
          val = is.read(buff, 0, buff.length);
          if (val < 0)
            break;

          bos.write(buff, 0, val);
        }

        Log.v("[Core::getAssetResource] ファイルを読み込みました。(" + fileName + ")");
        data = bos.toByteArray();
      }
    }
    catch (FileNotFoundException e)
    {
      Log.w("[Core::getAssetResource] ファイルが見つかりません。(" + fileName + ")");
      Log.i("[Core::getAssetResource] " + e.toString());
      data = null;
    }
    catch (IOException e)
    {
      Log.w("[Core::getAssetResource] 読み込みに失敗しました。(fileName = " + fileName + ")");
      Log.i("[Core::getAssetResource] " + e.toString());
      data = null;
    }
    finally
    {
      if (bos != null)
      {
        try
        {
          bos.close();
        }
        catch (Exception e)
        {
        }
      }

      if (is != null)
      {
        try
        {
          is.close();
        }
        catch (Exception e)
        {
        }
      }
    }

    return data;
  }

  /**
   * Same read loop for a file in the app's private files directory, opened through openFileInput.
   */
  public byte[] loadLocalFile(String fileName)
  {
    InputStream is = null;
    ByteArrayOutputStream bos = null;
    byte[] data = null;

    try
    {
      is = context.openFileInput(fileName);

      if (is != null)
      {
        byte[] buff = new byte[65536];
        int val = 0;

        bos = new ByteArrayOutputStream();

        while (true)
        {
          val = is.read(buff, 0, buff.length);
          if (val < 0)
            break;

          bos.write(buff, 0, val);
        }

        Log.v("[Core::openFileInputStream] ファイルを読み込みました。(" + fileName + ")");
        data = bos.toByteArray();
      }
    }
    catch (FileNotFoundException e)
    {
      Log.w("[Core::openFileInputStream] ファイルが見つかりません。(fileName = " + fileName + ")");
      data = null;
    }
    catch (IOException e)
    {
      Log.w("[Core::openFileInputStream] 読み込みに失敗しました。(fileName = " + fileName + ")");
      data = null;
    }
    finally
    {
      if (bos != null)
      {
        try
        {
          bos.close();
        }
        catch (Exception e)
        {
        }
      }

      if (is != null)
      {
        try
        {
          is.close();
        }
        catch (Exception e)
        {
        }
      }
    }

    return data;
  }

  /**
   * data must be non-null, because its length is logged first. MODE_PRIVATE overwrites any
   * existing file. Returns false on any I/O failure.
   */
  public boolean saveLocalFile(String fileName, byte[] data)
  {
    boolean ret = false;
    
    Log.d("[Core::saveLocalFile] " + fileName + " / " + data.length + "byte");
    
    try
    {
      FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);

      fos.write(data);            
      fos.close();
      Log.d("[Core::saveLocalFile] 保存に成功しました");
      return true;
    }
    catch (FileNotFoundException e)
    {
    }
    catch (IOException e)
    {
    }

    Log.d("[Core::saveLocalFile] 保存に失敗しました");
    
    return ret;
  }
  
  /**
   * Tests existence by opening and closing the file. FileNotFoundException is an IOException, so a
   * missing file lands in the catch and yields false.
   */
  public boolean localFileExists(String fileName)
  {
    boolean ret = false;
    
    try
    {
      context.openFileInput(fileName).close();
      ret = true;
    }
    catch (IOException e)
    {
    }
    
    return ret;
  }
  
  /**
   * Removes a private local file only. Record-store entries are removed through deleteRecord.
   */
  public boolean deleteFile(String fileName)
  {
    return context.deleteFile(fileName);
  }
  
  public byte[] loadRecord(String fileName)
  {
    return recordStore.loadRecord(fileName);
  }

  public boolean saveRecord(String fileName, byte[] data)
  {
    return recordStore.saveRecord(fileName, data);
  }

  public void deleteRecord(String fileName)
  {
    recordStore.deleteRecord(fileName);
  }

  /**
   * Assets larger than 100 KiB (102400 bytes) are streamed, and smaller ones go to SoundPool. A
   * 150 KB file is therefore streamed. If openFd throws, isStream stays true.
   */
  public boolean openSound(int idx, String fileName)
  {
    AssetManager as = view.getContext().getResources().getAssets();

    boolean isStream = true;

    try
    {
      AssetFileDescriptor afd = as.openFd(fileName);
      if (afd.getLength() > (100 * 1024))
      {
        isStream = true;
      }
      else
      {
        isStream = false;
      }
      afd.close();
    }
    catch (IOException e)
    {
    }

    return openSound(idx, fileName, isStream);
  }

  public boolean openSound(int idx, String fileName, boolean isStream)
  {
    boolean ret;

    // The slot is cleared first. A failed load also clears it, so the slot is null afterwards.
    closeSound(idx);

    this.sounds[idx] = new Sound();

    if (isStream)
    {
      ret = this.sounds[idx].initWithAsset(view.getContext(), fileName);
    }
    else
    {
      ret = this.sounds[idx].initWithAssetToSoundPool(view.getContext(), fileName);
    }

    if (ret)
    {
      Log.v("[Core::openSound] [" + idx + "] に " + fileName + "を読み込みました。(" + isStream + ")");
    }
    else
    {
      Log.w("[Core::openSound] [" + idx + "] に " + fileName + "を読み込めませんでした。(" + isStream + ")");
      closeSound(idx);
    }

    return ret;
  }

  public boolean openSoundEx(int idx, String fileName)
  {
    AssetManager as = view.getContext().getResources().getAssets();

    boolean isStream = true;

    try
    {
      AssetFileDescriptor afd = as.openFd(fileName);
      if (afd.getLength() > (100 * 1024))
      {
        isStream = true;
      }
      else
      {
        isStream = false;
      }
      afd.close();
    }
    catch (IOException e)
    {
    }

    return openSoundEx(idx, fileName, isStream);
  }

  /**
   * Like openSound, but the slot currently playing as BGM is left untouched and false is returned
   * for it.
   */
  public boolean openSoundEx(int idx, String fileName, boolean isStream)
  {
    boolean ret = false;

    if (idx != bgmIdx)
    {
      closeSound(idx);

      this.sounds[idx] = new Sound();

      if (isStream)
      {
        ret = this.sounds[idx].initWithAsset(view.getContext(), fileName);
      }
      else
      {
        ret = this.sounds[idx].initWithAssetToSoundPool(view.getContext(), fileName);
      }

      if (ret)
      {
        Log.v("[Core::openSound] [" + idx + "] に " + fileName + "を読み込みました。(" + isStream + ")");
      }
      else
      {
        Log.w("[Core::openSound] [" + idx + "] に " + fileName + "を読み込めませんでした。(" + isStream + ")");
        closeSound(idx);
      }
    }

    return ret;
  }
  
  /**
   * Clearing the BGM slot also resets bgmIdx, so a later playBgm with this index plays again.
   */
  public void closeSound(int idx)
  {
    if (this.sounds[idx] != null)
    {
      this.sounds[idx].release();
      this.sounds[idx] = null;

      if (bgmIdx == idx)
      {
        bgmIdx = -1;
      }
    }
  }

  public void stopSound(int track)
  {
    soundManager.stopSound(track);
  }

  public void stopBgm()
  {
    stopSound(TRACK_BGM);
  }

  public void stopSe()
  {
    stopSound(TRACK_SE);
  }
  
  /**
   * Stops only this sound's SoundPool stream. The slot must hold a loaded sound.
   */
  public void stopSe(int idx)
  {
    SoundPool sp = sounds[idx].getSoundPool();
    sp.stop(sounds[idx].mStreamId);

  }
  
  public void stopCV()
  {
    stopSound(TRACK_CV);
  }
  
  public void stopCV(int idx)
  {
    SoundPool sp = sounds[idx].getSoundPool();
    sp.stop(sounds[idx].mStreamId);
  }

  /**
   * The track is stopped even when sound is off, so disabling sound also silences new requests.
   * Looping passes 0 to the sound manager and one-shot passes 1.
   */
  public void playSound(int idx, int track, boolean isLoop)
  {
    stopSound(track);
    
    Log.v("[Core::playSound] idx = " + idx + " active = " + soundActive);

    if (soundActive == false)
    {
      return;
    }

    soundManager.playSound(track, isLoop ? 0 : 1, this.sounds[idx]);
  }

  public void playBgm(int idx)
  {
    Log.v("[Core::playBgm] idx = " + idx + " bgmIdx = " + bgmIdx);

    // Repeating the current index does nothing. The index is recorded even while sound is off.
    if (idx != bgmIdx)
    {
      bgmIdx = idx;
      playSound(idx, TRACK_BGM, true);
    }
  }

  /**
   * Plays once on the BGM track without changing bgmIdx. A following playBgm with the old index is
   * therefore ignored.
   */
  public void playJingle(int idx)
  {
    playSound(idx, TRACK_BGM, false);
  }

  public void playSe(int idx)
  {
    playSound(idx, TRACK_SE, false);
  }
  
  public void playCV(int idx)
  {
    playSound(idx, TRACK_CV, false);
  }

  /**
   * Turning sound on restarts the remembered BGM. Turning it off stops all three tracks.
   */
  public void setSoundActive(boolean bActive)
  {
    if (soundActive != bActive)
    {
      soundActive = bActive;

      if (soundActive)
      {
        if (bgmIdx != -1)
        {
          playSound(bgmIdx, TRACK_BGM, true);
        }
      }
      else
      {
        stopSound(TRACK_BGM);
        stopSound(TRACK_SE);
        stopSound(TRACK_CV);
      }
    }
  }

  /**
   * Volume changes are dropped while sound is off.
   */
  private void setVolume(int idx, float vol)
  {
    if (soundActive == false)
      return;

    soundManager.setVolume(idx, vol);
  }

  public void volumeSe(float vol)
  {
    setVolume(TRACK_SE, vol);
  }

  public void volumeBgm(float vol)
  {
    setVolume(TRACK_BGM, vol);
  }
  
  public void volumeCV(float vol)
  {
    setVolume(TRACK_CV, vol);
  }
  
  public void webTo(String url)
  {
    view.webTo(url);
  }

  public PhaseBase createPhase(int phaseId)
  {
    return PhaseFactory.createPhase(phaseId);
  }

  public void openTextBox(String str)
  {
    ((GLView) getView()).showTextInputDialog(str);
  }

  public String getTextBoxString()
  {
    return ((GLView) getView()).getTextInput();
  }

  public String getUserAgent()
  {
    return view.getUserAgent();
  }

  public boolean isTrial()
  {
    return (isTrial & false);
  }

  public void printDebug()
  {
    try
    {
      Log.v("[Core::printDebug] ----------------------------------");
      Log.v("[Core::printDebug] ImageList");

      for (int i = 0; i < this.images.length; i++)
      {
        if (this.images[i] != null)
        {
          Log.v("[Core::printDebug] (" + i + ") " + this.images[i].toString());
        }
      }

      Log.v("[Core::printDebug] ----------------------------------");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Copies the first entry of a zip asset into the files directory and loads it as a typeface.
   * Returns null when the archive has no entry or extraction throws before the path is set.
   */
  public Typeface getFontType(String filename)
  {
    final int BUF_SIZE = 1024;
    String path = null;
    
    try
    {
      InputStream is = this.context.getResources().getAssets().open(filename, AssetManager.ACCESS_STREAMING);
      ZipInputStream zis = new ZipInputStream(is);
      ZipEntry ze = zis.getNextEntry();

      if (ze != null)
      {
        path = this.context.getFilesDir().toString() + "/" + ze.getName();
        FileOutputStream fos = new FileOutputStream(path, false);
        byte[] buf = new byte[BUF_SIZE];
        int size = 0;

        while ((size = zis.read(buf, 0, BUF_SIZE)) > -1)
        {
          fos.write(buf, 0, size);
        }

        fos.close();
        zis.closeEntry();
      }

      zis.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    
    Typeface typefaceOriginal = null;
    
    if (path != null)
    {
      typefaceOriginal = Typeface.createFromFile(path);
    }
    
    return typefaceOriginal;
  }
  
  public void setFontSize(int size)
  {
    fontSize = size;
  }
  
  /**
   * num is passed to Vibrator.vibrate as a duration in milliseconds.
   */
  public void setVibration(int num)
  {
    if(vib != null)
    {
      vib.vibrate(num);
    }
  }
  
  public void setVibrationPattern(long[] pattern, int loop)
  {
    if(vib != null)
    {
      vib.vibrate(pattern, loop);
    }
  }
  
  public void stopVibration()
  {
    if(vib != null)
    {
      vib.cancel();
    }
  }
}
