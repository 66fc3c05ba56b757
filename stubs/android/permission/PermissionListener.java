// Stand-in for XXPermissions (XXPermissions.with(..).permission(..).request(OnPermissionCallback)), under the cut-short name the app imports.
package permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions and reports the result: with(activity).permission(...).request(listener).
 * Permissions already held are reported at once; the others are asked through a headless fragment.
 */
public interface PermissionListener {
    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }

    static Request with(FragmentActivity activity) {
        return new Request(activity);
    }

    class Request {
        private final FragmentActivity activity;
        private final List<String> permissions = new ArrayList<>();

        Request(FragmentActivity activity) {
            this.activity = activity;
        }

        public Request permission(String... names) {
            permissions.addAll(Arrays.asList(names));
            return this;
        }

        public void request(PermissionListener listener) {
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(p);
                }
            }
            if (missing.isEmpty()) {
                listener.onGranted(permissions, true);
            } else if (!activity.isFinishing() && !activity.getSupportFragmentManager().isStateSaved()) {
                activity.getSupportFragmentManager().beginTransaction().add(new Asker(missing, permissions, listener), null).commitNow();
            }
        }
    }

    class Asker extends Fragment {
        private final List<String> missing;
        private final List<String> all;
        private final PermissionListener listener;

        public Asker() {
            this(new ArrayList<>(), new ArrayList<>(), (p, a) -> { });
        }

        Asker(List<String> missing, List<String> all, PermissionListener listener) {
            this.missing = missing;
            this.all = all;
            this.listener = listener;
        }

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (missing.isEmpty()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                // Every permission is asked through requestPermissions, special ones too, whereas
                // XXPermissions opens the settings page for those such as SYSTEM_ALERT_WINDOW.
                requestPermissions(missing.toArray(new String[0]), 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            List<String> granted = new ArrayList<>(all);
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    granted.remove(names[i]);
                    denied.add(names[i]);
                }
            }
            if (!granted.isEmpty()) {
                listener.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                // The never flag is always false here; XXPermissions sets it for a permission
                // denied for good, which the system will no longer ask for.
                listener.onDenied(denied, false);
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
