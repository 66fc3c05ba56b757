/*
 * Lets the event bus detect the Android main thread and deliver main-thread events through a
 * handler bound to the main looper.
 */
package app.eventbus;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.HandlerPoster;
import org.greenrobot.eventbus.MainThreadSupport;
import org.greenrobot.eventbus.Poster;

/** Main-thread support backed by the Android main looper. */
public class AndroidMainThreadSupport implements MainThreadSupport {

  public AndroidMainThreadSupport() {}


  @Override
  public Poster createPoster(EventBus eventBus) {
    return new HandlerPoster(eventBus, Looper.getMainLooper(), 10);
  }

  @Override
  public boolean isMainThread() {
    // Threads without a looper get null from myLooper, so they report false.
    return Looper.getMainLooper() == Looper.myLooper();
  }
}
