package app.eventbus;

import java.lang.reflect.InvocationTargetException;

import org.greenrobot.eventbus.android.AndroidComponentsImpl;

/**
 * Loads the platform specific module following this scheme:<br>
 * If EventBus is used in a Android environment, the android-specific class is loaded from the
 * android-specific module. If used in a desktop environment, nothing is loaded.
 */
public class AndroidComponentsLoader {

  public static boolean hasAndroidComponents() {
    try {
      // never runs; lets the checked catch below compile
      if (false) {
        throw (ClassNotFoundException) null;
      }
      Class<?> clazz = AndroidComponentsImpl.class;
      return true;
    } catch (ClassNotFoundException | NoClassDefFoundError e) {
      return false;
    }
  }

  public static AndroidComponents createAndroidComponents() {
    try {
      // Catching Throwable turns any failure, including a constructor exception, into null.
      return (AndroidComponents) AndroidComponentsImpl.class.getConstructor().newInstance();
    } catch (Throwable t) {
      return null;
    }
  }

  public static boolean hasMainLooper() {
    try {
      // Looper is found by reflection so this also runs off Android and returns false there. The
      // null receiver suits the static getMainLooper.
      return Class.forName("android.os.Looper").getDeclaredMethod("getMainLooper").invoke(null)
          != null;
    } catch (ClassNotFoundException
        | NoSuchMethodException
        | IllegalAccessException
        | InvocationTargetException e) {
      return false;
    }
  }
}
