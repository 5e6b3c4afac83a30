/*
 * Base class for a screen in a tree of phases. Each phase has ordinary components and one child
 * phase. proc, drawNode and eventChildren visit this phase's own hooks and components first, then
 * recurse into the child phase, so the deepest phase runs and draws last and gets events last.
 * changePhase only flags the request on the owning phase. That owner's next proc replaces its
 * child phase through core.createPhase, releasing the old one first. suspend and resume follow the
 * same chain downward.
 */
package com.pelreren.fw;

import android.view.KeyEvent;

import com.pelreren.app.dialog.ExitDialog;

/**
 * A screen. Besides its components it holds one child phase slot, filled by entry and replaced
 * through changePhase. Phases are always enabled and visible and cover the screen.
 */
public abstract class PhaseBase extends Component
{
  /**
   * Built for every phase but not added: the phases that use it call add(exitDialog) themselves.
   */
  protected ExitDialog exitDialog = new ExitDialog();

  /**
   * The single child phase. It is kept apart from the component list, so it is never hit-tested
   * and it draws above the components.
   */
  private PhaseBase childPhase;

  /**
   * The pending switch. It is set by changePhase, often on the parent phase, and consumed at the
   * start of proc.
   */
  private boolean phaseChangeRequested;
  private int nextPhaseId;

  protected PhaseBase()
  {
    // Phases never switch themselves on.
    enableFlag = true;
    visibleFlag = true;
  }

  protected void onDraw(Graphics g, int pc)
  {
  }

  protected void onDrawOverlay(Graphics g, int pc)
  {
  }

  /**
   * key is a DK_* index; only called for ACTION_DOWN.
   */
  protected boolean onKeyDown(int key)
  {
    return false;
  }

  protected void onSuspend()
  {
  }

  protected void onResume()
  {
  }

  /**
   * Opens this phase as the root of the tree (id is its event id; 0 for the root).
   */
  public void init(Core core, int id)
  {
    this.core = core;
    setEventId(id);
    setPos(0, 0, Core.SCREEN_W, Core.SCREEN_H);
    openNode();
  }

  /**
   * Fills the child phase slot now, releasing any phase already in it.
   */
  protected void entry(int phaseId)
  {
    setChildPhase(core.createPhase(phaseId));
  }

  /**
   * Asks the owning phase to replace this phase by phaseId (0 ends the app). The switch happens at
   * the start of the owner's next proc, which is the one Core runs once a transition has covered
   * the screen; the new phase then gets its first onProc in that same call.
   */
  protected void changePhase(int phaseId)
  {
    // A phase with a phase parent asks that parent to replace it. A root phase instead flags
    // itself, so its own child slot is replaced.
    PhaseBase owner = (parent instanceof PhaseBase) ? (PhaseBase) parent : this;
    owner.nextPhaseId = phaseId;
    owner.phaseChangeRequested = true;
  }

  /**
   * True while a child phase exists; components do not count.
   */
  public boolean hasChild()
  {
    return childPhase != null;
  }

  private void setChildPhase(PhaseBase next)
  {
    if (childPhase != null)
    {
      // release() leaves the slot through removeChild.
      childPhase.release();
    }

    childPhase = next;
    if (next != null)
    {
      // core and parent are set before openNode, so the new phase can use core and call
      // changePhase from its open hooks.
      next.core = this.core;
      next.parent = this;
      // Phases read their size in onOpen.
      next.setPos(0, 0, Core.SCREEN_W, Core.SCREEN_H);
      next.openNode();
    }
  }

  @Override
  void removeChild(Component c)
  {
    // The child phase is not in the component list, so it is only taken out of its slot here.
    if (c == childPhase)
    {
      childPhase = null;
      return;
    }
    super.removeChild(c);
  }

  @Override
  void releaseChildPhase()
  {
    // The child phase goes first, while what this phase's onClose releases (the DataCache for
    // AppMain) is still alive.
    phaseChangeRequested = false;
    if (childPhase != null)
    {
      childPhase.release();
    }
  }

  public void suspend()
  {
    onSuspend();
    if (childPhase != null)
    {
      childPhase.suspend();
    }
  }

  public void resume()
  {
    onResume();
    if (childPhase != null)
    {
      childPhase.resume();
    }
  }

  /**
   * A pending phase switch first, then onProc, the components and the child phase.
   */
  @Override
  public void proc()
  {
    if (phaseChangeRequested)
    {
      // The flag is cleared before the switch, so a changePhase made while the new phase opens
      // stays pending for the next proc instead of being lost.
      phaseChangeRequested = false;
      setChildPhase(core.createPhase(nextPhaseId));
    }

    syncDrawPc();
    // A phase that is switched off neither runs itself nor passes proc down to its child phase.
    if (!enableFlag)
      return;

    runOnProc();
    procChildren();

    if (childPhase != null)
    {
      childPhase.proc();
    }
  }

  /**
   * onDraw, the components, the child phase, then onDrawOverlay on top.
   */
  @Override
  void drawNode(Graphics g, int px, int py)
  {
    if (!visibleFlag)
      return;

    // The child phase and the components are drawn relative to this phase's origin.
    int ox = px + getX();
    int oy = py + getY();

    onDraw(g, getDrawPc());
    drawChildren(g, ox, oy);

    if (childPhase != null)
    {
      childPhase.drawNode(g, ox, oy);
    }

    onDrawOverlay(g, getDrawPc());
  }

  /**
   * The components first, then the child phase, which gets every event without a hit test.
   */
  @Override
  boolean eventChildren(int eventId, int wParam, int lParam, int ox, int oy)
  {
    if (super.eventChildren(eventId, wParam, lParam, ox, oy))
      return true;

    if (childPhase != null)
    {
      // Any event the components do not consume goes down to the child phase, so the deepest phase
      // gets what is left over.
      return childPhase.eventNode(eventId, wParam, lParam, ox, oy);
    }
    return false;
  }

  /**
   * Keys reach onKeyDown on ACTION_DOWN only, so one press is handled once.
   */
  @Override
  boolean onInput(int eventId, int wParam, int lParam)
  {
    if (eventId == Core.EVENT_KEY)
    {
      // Key repeats and ACTION_UP come back false and are not consumed.
      if (lParam == KeyEvent.ACTION_DOWN)
        return onKeyDown(wParam);
      return false;
    }
    return super.onInput(eventId, wParam, lParam);
  }
}
