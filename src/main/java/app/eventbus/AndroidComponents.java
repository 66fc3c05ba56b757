package app.eventbus;

import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.MainThreadSupport;

/** The main component interface of a Android specific setups for {@link EventBus}. */
public abstract class AndroidComponents {

  private static final AndroidComponents instance;

  static {
    // Decided once at class load. Without an Android main looper, or if creation fails, instance
    // stays null and isInstalled() is false for the whole process.
    instance = AndroidComponentsLoader.hasMainLooper() ? AndroidComponentsLoader.createAndroidComponents() : null;
  }

  public final Logger dispatcher;

  public final MainThreadSupport mainThreadSupport;

  public AndroidComponents(Logger dispatcher, MainThreadSupport mainThreadSupport) {
    this.dispatcher = dispatcher;
    this.mainThreadSupport = mainThreadSupport;
  }

  /** @return true if the components can/should be used. */
  public static boolean isInstalled() {
    return instance != null;
  }

  /** @return the {@link AndroidComponents} or null, if the components aren't installed. */
  public static AndroidComponents getInstance() {
    return instance;
  }
}
