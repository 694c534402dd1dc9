package com.seldevo.coolcustomer.view.facebook.rebound;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A set of springs advanced together by one looper. The physics is done by the Rebound library
 * (com.facebook.rebound); this class hands its loop to this package's SpringLooper and its
 * callbacks to this package's listeners.
 */
public class BaseSpringSystem {

  private final com.facebook.rebound.BaseSpringSystem mSystem;
  private final CopyOnWriteArraySet<SpringSystemListener> mListeners = new CopyOnWriteArraySet<>();

  public BaseSpringSystem(final SpringLooper springLooper) {
    springLooper.setSpringSystem(this);
    mSystem = new com.facebook.rebound.BaseSpringSystem(new com.facebook.rebound.SpringLooper() {
      @Override
      public void start() {
        springLooper.start();
      }

      @Override
      public void stop() {
        springLooper.stop();
      }
    });
    mSystem.addListener(new com.facebook.rebound.SpringSystemListener() {
      @Override
      public void onBeforeIntegrate(com.facebook.rebound.BaseSpringSystem springSystem) {
        for (SpringSystemListener listener : mListeners) {
          listener.onBeforeIntegrate(BaseSpringSystem.this);
        }
      }

      @Override
      public void onAfterIntegrate(com.facebook.rebound.BaseSpringSystem springSystem) {
        for (SpringSystemListener listener : mListeners) {
          listener.onAfterIntegrate(BaseSpringSystem.this);
        }
      }
    });
  }

  /**
   * @return true when every spring of the system is at rest
   */
  public boolean getIsIdle() {
    return mSystem.getIsIdle();
  }

  public Spring createSpring() {
    return new Spring(mSystem.createSpring());
  }

  /**
   * Advances all active springs; called by the looper on each frame.
   */
  public void loop(double ellapsedMillis) {
    mSystem.loop(ellapsedMillis);
  }

  public void addListener(SpringSystemListener listener) {
    mListeners.add(listener);
  }
}
