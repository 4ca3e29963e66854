/*
 * requestEach splits the permissions into those already granted and those missing. It asks for the
 * missing ones through one RequestFragment, which it finds or adds under TAG in the activity's or
 * parent fragment's manager. The fragment pushes each answer into a PublishSubject and completes
 * it, and request folds all answers into a single boolean.
 */
package common.lib.base.permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks for runtime permissions and gives the answers as an Observable, through a fragment without
 * a view that receives the system's answer.
 */
public class PermissionRequester {

    private static final String TAG = "PermissionRequester";

    /** One permission and the user's answer. */
    public static class Permission {
        public final String name;
        public final boolean granted;
        /** Denied, but the system would still show its dialog again (not "don't ask again"). */
        public final boolean shouldShowRationale;

        public Permission(String name, boolean granted) {
            this(name, granted, false);
        }

        public Permission(String name, boolean granted, boolean shouldShowRationale) {
            this.name = name;
            this.granted = granted;
            this.shouldShowRationale = shouldShowRationale;
        }
    }

    private final FragmentActivity activity;
    private final FragmentManager fragmentManager;

    public PermissionRequester(FragmentActivity activity) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public PermissionRequester(Fragment fragment) {
        this.activity = fragment.requireActivity();
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    /** Emits true once if every permission is granted, else false. */
    public Observable<Boolean> request(String... permissions) {
        // toList waits for the stream to complete, so the one value comes after the last answer;
        // an empty permissions array yields an empty list and so true.
        return requestEach(permissions).toList().toObservable().map(list -> {
            for (Permission permission : list) {
                if (!permission.granted) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Emits each permission with its answer. */
    public Observable<Permission> requestEach(String... permissions) {
        // defer makes the check and the request happen on each subscription, not when requestEach
        // is called, so every new subscriber checks again and may ask again.
        return Observable.defer(() -> {
            List<Permission> granted = new ArrayList<>();
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(new Permission(permission, true));
                } else {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                return Observable.fromIterable(granted);
            }
            // Reusing the fragment under TAG keeps repeated requests from adding more fragments.
            RequestFragment fragment = requestFragment();
            PublishSubject<Permission> answers = PublishSubject.create();
            fragment.ask(missing.toArray(new String[0]), answers);
            // A PublishSubject passes on only items emitted after it is subscribed; concatWith
            // subscribes to it as soon as the granted list, which fromIterable emits
            // synchronously, is done.
            return Observable.fromIterable(granted).concatWith(answers);
        });
    }

    private RequestFragment requestFragment() {
        RequestFragment fragment = (RequestFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow attaches the fragment at once, so ask can call requestPermissions on it
            // straight after.
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /** Receives the system's answer to a request and hands it on. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private PublishSubject<Permission> answers;

        @SuppressWarnings("deprecation")
        void ask(String[] permissions, PublishSubject<Permission> answers) {
            this.answers = answers;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Answers to other request codes, or with no pending subject, are ignored.
            if (requestCode != REQUEST_CODE || answers == null) {
                return;
            }
            PublishSubject<Permission> subject = answers;
            // Clearing the field before emitting drops any further callback for the same request.
            answers = null;
            for (int i = 0; i < permissions.length; i++) {
                // A permission with no matching result counts as denied.
                boolean granted = grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                subject.onNext(new Permission(permissions[i], granted,
                        !granted && shouldShowRequestPermissionRationale(permissions[i])));
            }
            subject.onComplete();
        }
    }
}
