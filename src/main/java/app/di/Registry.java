package app.di;

/** The registry that {@link RegistryHolder} hands out. */
public interface Registry {
}
