package app.di.dependency;

/** One dependency of a module, as {@link app.di.descriptor.ModuleDescriptor#getDependencies()} lists them. */
public interface ModuleDependency {
}
