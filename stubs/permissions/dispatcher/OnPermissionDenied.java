package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Stands in for PermissionsDispatcher 2.x's @OnPermissionDenied (its dispatcher classes are committed, not generated). */
@Target(ElementType.METHOD)
public @interface OnPermissionDenied {
    String[] value();
}
