package com.cocos.analytics.cache;

/**
 * Not final because EventAddedTask extends it and inherits this run.
 */
class UploadCheckTask
  implements Runnable
{
  private EventManager eventManager;
  
  UploadCheckTask(EventManager eventManager)
  {
    this.eventManager = eventManager;
  }
  
  @Override
  public void run()
  {
    EventManager.checkAndUploadLog(this.eventManager);
  }
}
