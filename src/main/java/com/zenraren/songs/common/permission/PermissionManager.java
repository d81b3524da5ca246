/*
 * Checks each permission first and, only when one is missing, registers a one-shot launcher with
 * the activity's ActivityResultRegistry under a fresh key, launches the system request and
 * unregisters from inside the result callback. callback must be set before request, since both the
 * at-once path and the result path call it with no null check. with() makes a new instance for
 * each request, and each instance holds its activity and callback.
 */
package com.zenraren.songs.common.permission;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;

/**
 * Runtime permissions: with(activity).callback(callback).request(permissions...). onGranted runs
 * when every permission is granted (at once when they already are), otherwise onDenied.
 */
public class PermissionManager {

    /**
     * Shared by all instances and only ever incremented, it gives each registration a distinct
     * key, e.g. PermissionManager#1, then PermissionManager#2.
     */
    private static int requestSeq;
    private final FragmentActivity activity;
    private OnPermissionCallback callback;

    private PermissionManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionManager with(FragmentActivity activity) {
        return new PermissionManager(activity);
    }

    public PermissionManager callback(OnPermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request(final String... permissions) {
        boolean allGranted = true;
        for (String permission : permissions) {
            // &= keeps checking every permission; an empty array leaves allGranted true, so
            // onGranted runs at once.
            allGranted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted) {
            callback.onGranted();
            return;
        }
        // The callback must unregister the launcher, but the launcher only exists once register
        // returns, so a one-element array carries it into the anonymous class.
        final ActivityResultLauncher<?>[] holder = new ActivityResultLauncher<?>[1];
        // The registry form that takes a key and no lifecycle owner may be called at any point,
        // unlike registerForActivityResult, which has to run before the activity is started.
        ActivityResultLauncher<String[]> launcher = activity.getActivityResultRegistry().register(
                "PermissionManager#" + (++requestSeq), new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        // Unregistering first frees the key's entry whatever the outcome.
                        holder[0].unregister();
                        boolean granted = true;
                        boolean doNotAskAgain = false;
                        for (String permission : permissions) {
                            // A missing entry counts as denied, just like false.
                            if (!Boolean.TRUE.equals(result.get(permission))) {
                                granted = false;
                                // Denied with no rationale to show: the user chose not to be asked again.
                                doNotAskAgain |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                            }
                        }
                        if (granted) {
                            callback.onGranted();
                        } else {
                            // doNotAskAgain is true if any denied permission shows no rationale;
                            // e.g. one denied for good plus one denied once gives true.
                            callback.onDenied(doNotAskAgain);
                        }
                    }
                });
        // Filled before launch, so the holder is set by the time any result can arrive.
        holder[0] = launcher;
        launcher.launch(permissions);
    }

    public interface OnPermissionCallback {
        void onGranted();

        void onDenied(boolean doNotAskAgain);
    }
}
