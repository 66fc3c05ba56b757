package app.di;

/** The registry {@link RegistryHolder} creates at class load. */
public class DefaultDescriptorRegistry implements Registry {
}
