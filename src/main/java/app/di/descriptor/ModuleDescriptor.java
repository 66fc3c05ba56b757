/*
 * Describes a module by its class, its dependencies and a parent descriptor.
 */
package app.di.descriptor;

import app.di.dependency.ModuleDependency;

public interface ModuleDescriptor {
    Class<?> getModuleClass();
    ModuleDependency[] getDependencies();
    ModuleDescriptor getParent();
}
