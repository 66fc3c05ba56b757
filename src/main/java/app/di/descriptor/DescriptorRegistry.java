/*
 * Looks up the ModuleDescriptor for a given module class.
 */
package app.di.descriptor;

public interface DescriptorRegistry {
    ModuleDescriptor getDescriptor(Class<?> moduleClass);
}
