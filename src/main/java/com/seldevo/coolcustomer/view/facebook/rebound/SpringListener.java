package com.seldevo.coolcustomer.view.facebook.rebound;

/**
 * Observes the movement of a {@link Spring} over time and responds as that change occurs.
 *
 * Rendering operations taken in response to the Spring movement should be triggered from the
 * <code>SpringListener.onSpringUpdate</code> method.
 */
public interface SpringListener {

  /**
   * This method allows a listener to respond to a Spring moving. The SpringListener
   * will be called on each frame until the Spring has reached equilibrium.
   *
   * @param spring the Spring being updated.
   */
  void onSpringUpdate(Spring spring);

  /**
   * This method allows a listener to respond to a Spring beginning to move. The SpringListener
   * will be called once when the Spring is placed into motion in the system.
   *
   * @param spring This is the Spring which has just become activated.
   */
  void onSpringActivate(Spring spring);

  /**
   * This method allows a listener to respond to a Spring coming to rest. The SpringListener will
   * be called once when a Spring is observed to be at rest for the first time.
   *
   * @param spring This is the Spring at rest.
   */
  void onSpringAtRest(Spring spring);

  /**
   * This method will be called on each Spring that has not yet reached its end state if a new
   * end point is set.
   *
   * @param spring This is the Spring which has just had its end point changed.
   */
  void onSpringEndStateChange(Spring spring);
}
