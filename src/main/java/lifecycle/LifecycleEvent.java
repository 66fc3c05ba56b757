/*
 * Six lifecycle stages, declared from creation through destruction.
 */
package lifecycle;

public enum LifecycleEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
