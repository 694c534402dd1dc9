package com.seldevo.coolcustomer.view.facebook.rebound;

/**
 * The base class for implementing an animation loop. The BaseSpringSystem starts the loop when a
 * spring becomes active and stops it when all springs are at rest.
 */
public abstract class SpringLooper {

  protected BaseSpringSystem mSpringSystem;

  /**
   * Set by the BaseSpringSystem that this looper drives.
   */
  public void setSpringSystem(BaseSpringSystem springSystem) {
    mSpringSystem = springSystem;
  }

  public abstract void start();

  public abstract void stop();
}
