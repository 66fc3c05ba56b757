package app.eventbus;

import android.os.Looper;

import x7.EventBus;
import x7.HandlerPoster;
import x7.MainThreadSupport;
import x7.Poster;

/** Main-thread support backed by the Android main looper. */
public class AndroidMainThreadSupport implements MainThreadSupport {

  public AndroidMainThreadSupport() {}


  @Override
  public Poster createPoster(EventBus eventBus) {
    return new HandlerPoster(eventBus, Looper.getMainLooper(), 10);
  }

  @Override
  public boolean isMainThread() {
    // Threads without a looper get null from myLooper, so they are never reported as main.
    return Looper.getMainLooper() == Looper.myLooper();
  }
}
