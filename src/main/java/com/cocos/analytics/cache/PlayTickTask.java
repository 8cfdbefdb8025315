package com.cocos.analytics.cache;

/**
 * Adds one second of play time; EventManager.onTick schedules it once a second while playing.
 */
final class PlayTickTask
  implements Runnable
{
  private EventManager eventManager;
  
  PlayTickTask(EventManager eventManager)
  {
    this.eventManager = eventManager;
  }
  
  @Override
  public final void run()
  {
    // Each run adds exactly one, so the field counts whole seconds of play.
    this.eventManager.playTime += 1L;
  }
}
