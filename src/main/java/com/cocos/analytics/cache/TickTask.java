package com.cocos.analytics.cache;

/**
 * Each run forwards to EventManager.onTick, which holds the per-tick logic.
 */
final class TickTask
  implements Runnable
{
  private EventManager eventManager;
  
  TickTask(EventManager eventManager)
  {
    this.eventManager = eventManager;
  }
  
  @Override
  public final void run()
  {
    EventManager.onTick(this.eventManager);
  }
}
