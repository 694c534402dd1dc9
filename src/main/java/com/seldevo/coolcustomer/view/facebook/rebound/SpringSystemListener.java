package com.seldevo.coolcustomer.view.facebook.rebound;

/**
 * The <code>SpringSystemListener</code> listens for the phase transitions of a spring system.
 */
public interface SpringSystemListener {

  /**
   * This is called once at the beginning of a new integration pass.
   * @param springSystem The spring system that is about to enter the integration phase.
   */
  void onBeforeIntegrate(BaseSpringSystem springSystem);

  /**
   * This is called once at the end of an integration pass.
   * @param springSystem The spring system that just completed the integration phase.
   */
  void onAfterIntegrate(BaseSpringSystem springSystem);
}
