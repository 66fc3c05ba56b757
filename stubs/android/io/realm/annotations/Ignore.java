// Stand-in for Realm's io.realm.annotations.Ignore (the real one needs native code): marks a field Realm does not store; the in-memory stand-in keeps whole objects.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}
