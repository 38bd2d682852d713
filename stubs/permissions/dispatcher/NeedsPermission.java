package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Stands in for PermissionsDispatcher 2.x's @NeedsPermission (its dispatcher classes are committed, not generated). */
@Target(ElementType.METHOD)
public @interface NeedsPermission {
    String[] value();
}
