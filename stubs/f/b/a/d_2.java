// Stand-in for XXPermissions' OnPermissionCallback (not served).
package f.b.a;

import java.util.List;

public interface d_2 {

    /** onGranted: all is true when every requested permission was granted. */
    void a(List<String> permissions, boolean all);

    /** onDenied: never is true when the user asked not to be asked again. */
    default void b(List<String> permissions, boolean never) {
    }
}
