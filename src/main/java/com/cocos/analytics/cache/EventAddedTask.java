package com.cocos.analytics.cache;

/**
 * Runs after addEvent: the check stores the new event once the library is inited, and leaves it
 * in memory before.
 */
final class EventAddedTask
  extends UploadCheckTask
{
  /**
   * Adds nothing to UploadCheckTask, so it has the same run and differs only in type.
   */
  EventAddedTask(EventManager eventManager)
  {
    super(eventManager);
  }
}
