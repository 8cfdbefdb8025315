package com.cocos.analytics.cache;

class UploadCheckTask
  implements Runnable
{
  private EventManager eventManager;
  
  UploadCheckTask(EventManager paramEventManager)
  {
    this.eventManager = paramEventManager;
  }
  
  @Override
  public void run()
  {
    EventManager.checkAndUploadLog(this.eventManager);
  }
}
