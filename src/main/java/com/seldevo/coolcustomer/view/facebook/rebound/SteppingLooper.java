package com.seldevo.coolcustomer.view.facebook.rebound;

/**
 * This SpringLooper steps through time manually. This makes it possible to
 * step the animation frame by frame.
 */
public class SteppingLooper extends SpringLooper {

  /**
   * Flag indicating the loop has started.
   */
  private boolean mStarted;

  /**
   * Time accumulated over all steps since the start of the loop.
   */
  private long mLastTime;

  @Override
  public void start() {
    mStarted = true;
    // The clock restarts at zero on every start(); stop() leaves it as it is.
    mLastTime = 0;
  }

  /**
   * Adds deltaTime to the running clock and drives one loop at that time. Returns the system's
   * idle flag, or false if there is no spring system or start() has not been called.
   */
  public boolean step(long deltaTime) {
    if (mSpringSystem != null && mStarted) {
      long currentTime = mLastTime + deltaTime;
      mSpringSystem.loop(currentTime);
      mLastTime = currentTime;
      return mSpringSystem.getIsIdle();
    }
    return false;
  }

  @Override
  public void stop() {
    mStarted = false;
  }
}
