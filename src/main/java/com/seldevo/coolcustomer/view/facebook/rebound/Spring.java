package com.seldevo.coolcustomer.view.facebook.rebound;

/**
 * A spring of a BaseSpringSystem, moving its current value towards its end value. The physics is
 * the Rebound library's; listeners of this package are told about it.
 */
public class Spring {

  private final com.facebook.rebound.Spring mSpring;

  Spring(com.facebook.rebound.Spring spring) {
    mSpring = spring;
  }

  public Spring setEndValue(double endValue) {
    mSpring.setEndValue(endValue);
    return this;
  }

  public double getCurrentValue() {
    return mSpring.getCurrentValue();
  }

  public Spring addListener(final SpringListener listener) {
    mSpring.addListener(new com.facebook.rebound.SpringListener() {
      @Override
      public void onSpringUpdate(com.facebook.rebound.Spring spring) {
        listener.onSpringUpdate(Spring.this);
      }

      @Override
      public void onSpringActivate(com.facebook.rebound.Spring spring) {
        listener.onSpringActivate(Spring.this);
      }

      @Override
      public void onSpringAtRest(com.facebook.rebound.Spring spring) {
        listener.onSpringAtRest(Spring.this);
      }

      @Override
      public void onSpringEndStateChange(com.facebook.rebound.Spring spring) {
        listener.onSpringEndStateChange(Spring.this);
      }
    });
    return this;
  }
}
