package permissions.dispatcher;

/** Stands in for PermissionsDispatcher 2.x's PermissionRequest: the answer to a rationale. */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
