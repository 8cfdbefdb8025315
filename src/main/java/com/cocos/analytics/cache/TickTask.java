package com.cocos.analytics.cache;

final class TickTask
  implements Runnable
{
  private EventManager eventManager;
  
  TickTask(EventManager paramEventManager)
  {
    this.eventManager = paramEventManager;
  }
  
  @Override
  public final void run()
  {
    EventManager.onTick(this.eventManager);
  }
}
