/*
 * Holds one shared Registry, a DefaultDescriptorRegistry created when the class loads.
 */
package app.di;

public final class RegistryHolder {
    private static Registry registry = new DefaultDescriptorRegistry();

    public static Registry getRegistry() {
        return registry;
    }
}
