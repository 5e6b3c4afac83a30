/*
 * Runs a tree of components through three walks from the root. proc calls onProc and then the
 * children; draw paints onDraw, then the children bottom to top, then onDrawOverlay; event offers
 * input to the children top to bottom before the node's own hooks. Each walk iterates over a
 * snapshot of the children and skips any whose parent changed, so handlers may add or release
 * nodes mid-walk. A program counter drives onProc: joinPc reruns within the same proc and gotoPc
 * waits for the next one, while drawPc decides which pc the draw hooks see.
 */
package com.pelreren.fw;

import java.util.ArrayList;

/**
 * A node of the UI/logic tree. Positions are relative to the parent; the draw hooks get the
 * absolute origin (ox, oy). enable gates proc and events, visible gates drawing, and both gate the
 * whole subtree.
 */
public abstract class Component
{
  protected Core core;

  /**
   * Set only by add and cleared by release; a node whose parent is not this is skipped by every
   * walk.
   */
  Component parent;
  /**
   * Insertion order is paint order: the last child is drawn on top and is offered events first.
   */
  private final ArrayList<Component> children = new ArrayList<Component>();

  private int x;
  private int y;
  private int width;
  private int height;

  private int eventId;
  private int pc;
  // The pc the draw hooks get. A state entered by gotoPc inside onProc is drawn from the next proc
  // on, once it has run (PhaseGame draws its caption states with what their INIT step builds);
  // one entered by joinPc inside onProc runs at once in the same proc (so the step that joins
  // PC_GAME_START has built its captions, and PC_OPTION_GOTO_MENU, which drops the option sheets,
  // is not drawn again); any other change is drawn at once.
  private int drawPc;
  /**
   * inProc is true only inside runOnProc's loop; rerun is the request that joinPc leaves for that
   * loop.
   */
  private boolean inProc;
  private boolean rerun;

  // Stored directly: the framework never calls the overridable enable()/visible(), because
  // Dialog.enable needs the buttons that only its onOpen builds.
  boolean enableFlag;
  /**
   * Both flags start false, so a node neither runs, takes events nor draws until enable(true) and
   * visible(true) are called.
   */
  boolean visibleFlag;

  // True from onOpen until release, so release runs onClose once.
  private boolean opened;

  /**
   * Called from add once the node is attached, so core and parent are already set.
   */
  protected abstract void onOpen();

  protected abstract void onClose();

  protected void onProc(int pc)
  {
  }

  protected void onDraw(Graphics g, int pc, int ox, int oy)
  {
  }

  protected void onDrawOverlay(Graphics g, int pc, int ox, int oy)
  {
  }

  /**
   * Notification from a child's sendEvent: eventId is the child's event id, wParam the kind of
   * notification, lParam extra info.
   */
  protected boolean onEvent(int eventId, int wParam, int lParam)
  {
    return false;
  }

  protected boolean onTap(int x, int y)
  {
    return false;
  }

  /**
   * state is the event id (EVENT_PAN_START, EVENT_PAN or EVENT_PAN_END), x/y the pan start point and
   * moveX/moveY the offset from it.
   */
  protected boolean onPan(int state, int x, int y, int moveX, int moveY)
  {
    return false;
  }

  /**
   * dx/dy are the fling velocities.
   */
  protected boolean onFrick(int dx, int dy)
  {
    return false;
  }

  protected boolean onFrick(int x, int y, int dx, int dy)
  {
    return onFrick(dx, dy);
  }

  /**
   * Sets core and parent, appends the child on top of its siblings and opens it at once, so the
   * caller can configure it right after add. Its first onProc comes with the next proc.
   */
  protected void add(Component c)
  {
    // The child takes the parent's core as it is at this moment, so a child added under a node
    // whose core is still null keeps null.
    c.core = this.core;
    c.parent = this;
    children.add(c);
    c.openNode();
  }

  void openNode()
  {
    opened = true;
    onOpen();
  }

  /**
   * Runs onClose once, then releases the children still attached and leaves the parent. Calling it
   * again does nothing.
   */
  public void release()
  {
    // A node that was never added has opened false, so release on it returns here.
    if (!opened)
      return;
    opened = false;

    releaseChildPhase();

    onClose();

    // The loop walks a copy because each child's release calls removeChild on this list.
    Component[] list = children.toArray(new Component[children.size()]);
    for (int i = 0; i < list.length; i++)
    {
      list[i].release();
    }
    children.clear();

    if (parent != null)
    {
      parent.removeChild(this);
      parent = null;
    }
  }

  void releaseChildPhase()
  {
  }

  void removeChild(Component c)
  {
    children.remove(c);
  }

  public void enable(boolean enable)
  {
    this.enableFlag = enable;
  }

  public void visible(boolean visible)
  {
    this.visibleFlag = visible;
  }

  protected boolean isEnable()
  {
    return enableFlag;
  }

  protected boolean isVisible()
  {
    return visibleFlag;
  }

  public void setPos(int x, int y, int w, int h)
  {
    this.x = x;
    this.y = y;
    this.width = w;
    this.height = h;
  }

  public int getX()
  {
    return x;
  }

  public int getY()
  {
    return y;
  }

  public int getWidth()
  {
    return width;
  }

  public int getHeight()
  {
    return height;
  }

  public void setEventId(int id)
  {
    this.eventId = id;
  }

  /**
   * Calls the parent's onEvent(eventId, wParam, 0) at once. The result is not used, and the event
   * goes no further up.
   */
  protected void sendEvent(int wParam)
  {
    if (parent != null)
    {
      parent.onEvent(this.eventId, wParam, 0);
    }
  }

  /**
   * Both set the pc at once. joinPc inside onProc runs onProc again with it before the proc ends;
   * otherwise the next proc calls onProc with it.
   */
  protected void joinPc(int pc)
  {
    this.pc = pc;
    this.drawPc = pc;
    // Outside onProc rerun stays false, which makes joinPc behave exactly like gotoPc.
    this.rerun = inProc;
  }

  protected void gotoPc(int pc)
  {
    this.pc = pc;
    // Clearing rerun cancels a joinPc made earlier in the same onProc call, so the last call wins.
    this.rerun = false;
    if (!inProc)
      this.drawPc = pc;
  }

  protected int getPc()
  {
    return pc;
  }

  /**
   * onProc, then the enabled children in insertion order. Children added or released meanwhile are
   * handled by walking a copy and skipping those that left.
   */
  public void proc()
  {
    // drawPc catches up before the enable check, so a disabled node is still drawn with its latest
    // pc.
    syncDrawPc();
    if (!enableFlag)
      return;

    runOnProc();
    procChildren();
  }

  void syncDrawPc()
  {
    drawPc = pc;
  }

  void runOnProc()
  {
    inProc = true;
    // Example: onProc(A) calls joinPc(B), so onProc(B) runs in this same proc; if B then calls
    // gotoPc(C), the loop ends and C runs, and is drawn, from the next proc on. A pc that joins
    // itself every time never leaves this loop.
    do
    {
      rerun = false;
      onProc(pc);
    } while (rerun);
    inProc = false;
  }

  int getDrawPc()
  {
    return drawPc;
  }

  void procChildren()
  {
    Component[] list = children.toArray(new Component[children.size()]);
    for (int i = 0; i < list.length; i++)
    {
      // Disabled children are still visited; their own proc syncs drawPc and then returns.
      if (list[i].parent == this)
      {
        list[i].proc();
      }
    }
  }

  public void draw(Graphics g)
  {
    drawNode(g, 0, 0);
  }

  /**
   * px, py is the parent's absolute origin. Order: onDraw, children (first added at the bottom),
   * onDrawOverlay.
   */
  void drawNode(Graphics g, int px, int py)
  {
    // An invisible node hides its whole subtree, overlay included, even children that are set
    // visible.
    if (!visibleFlag)
      return;

    // Origins add up: a parent at absolute (10, 20) and a child at (5, 5) give the child's hooks
    // (15, 25).
    int ox = px + x;
    int oy = py + y;

    onDraw(g, drawPc, ox, oy);
    drawChildren(g, ox, oy);
    onDrawOverlay(g, drawPc, ox, oy);
  }

  void drawChildren(Graphics g, int ox, int oy)
  {
    Component[] list = children.toArray(new Component[children.size()]);
    for (int i = 0; i < list.length; i++)
    {
      if (list[i].parent == this)
      {
        list[i].drawNode(g, ox, oy);
      }
    }
  }

  /**
   * A system event from Core. wParam packs x in the low 16 bits and y in the high 16 bits.
   */
  public boolean event(int eventId, int wParam, int lParam, Object sender)
  {
    return eventNode(eventId, wParam, lParam, 0, 0);
  }

  boolean eventNode(int eventId, int wParam, int lParam, int px, int py)
  {
    if (!enableFlag)
      return false;

    int ox = px + x;
    int oy = py + y;

    // Children get the first chance, so a node's own hook only sees input that none of its
    // children took.
    if (eventChildren(eventId, wParam, lParam, ox, oy))
      return true;

    return onInput(eventId, wParam, lParam);
  }

  /**
   * Top-most child first; the walk stops at the first child that takes the event. A point event
   * only goes to children whose absolute rectangle holds the point (the start point for a pan).
   */
  boolean eventChildren(int eventId, int wParam, int lParam, int ox, int oy)
  {
    boolean point = isPointEvent(eventId);
    // Casting to short sign-extends each half, so a point left of the view, packed as 0xFFFF,
    // comes back as -1.
    int tx = (short) (wParam & 0xFFFF);
    int ty = (short) (wParam >> 16);

    Component[] list = children.toArray(new Component[children.size()]);
    for (int i = list.length - 1; i >= 0; i--)
    {
      Component c = list[i];
      if (c.parent != this || !c.enableFlag)
        continue;

      if (point)
      {
        int cx = ox + c.x;
        int cy = oy + c.y;
        // The bounds are half-open: a child at absolute x 0 with width 100 takes x 0 through 99.
        if (tx < cx || tx >= cx + c.width || ty < cy || ty >= cy + c.height)
          continue;
      }

      if (c.eventNode(eventId, wParam, lParam, ox, oy))
        return true;
    }
    return false;
  }

  static boolean isPointEvent(int eventId)
  {
    switch (eventId)
    {
      case Core.EVENT_TOUCH_BEGAN:
      case Core.EVENT_TOUCH_ENDED:
      case Core.EVENT_TAP:
      case Core.EVENT_DOUBLE_TAP:
      case Core.EVENT_PAN_START:
      case Core.EVENT_PAN:
      case Core.EVENT_PAN_END:
      case Core.EVENT_SWIPE_LEFT:
      case Core.EVENT_SWIPE_RIGHT:
      case Core.EVENT_FRICK:
        // Other events, such as EVENT_KEY, go to every enabled child, top-most first, until one
        // takes it.
        return true;
    }
    return false;
  }

  /**
   * The node's own hook. Coordinates are absolute. Events without a hook return false and never
   * reach onEvent, whose ids belong to child notifications.
   */
  boolean onInput(int eventId, int wParam, int lParam)
  {
    int x = (short) (wParam & 0xFFFF);
    int y = (short) (wParam >> 16);
    int mx = (short) (lParam & 0xFFFF);
    int my = (short) (lParam >> 16);

    switch (eventId)
    {
      case Core.EVENT_TAP:
      case Core.EVENT_DOUBLE_TAP:
        return onTap(x, y);

      case Core.EVENT_PAN_START:
      case Core.EVENT_PAN:
      case Core.EVENT_PAN_END:
        return onPan(eventId, x, y, mx, my);

      case Core.EVENT_FRICK:
        // For a fling, wParam holds the end point and lParam the velocity, which onFrick(x, y, dx,
        // dy) receives as they are.
        return onFrick(x, y, mx, my);
    }
    return false;
  }
}
