/*
 * Asks for runtime permissions as Rx streams. requestEach answers the granted ones itself and
 * hands the rest to a headless RequestFragment, found again by tag, which holds one pending
 * request in a ReplaySubject and fills it from the system callback. request folds those answers
 * into one Boolean.
 */
package c.d.a.d;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

/**
 * Runtime permissions as Rx streams, asked through a headless fragment of the activity:
 * requestEach(...) emits one answer (Permission) per permission, request(...) emits once whether all
 * were granted.
 * Permissions already granted are answered at once without asking.
 */
public class RxPermissions {
    /**
     * Fragment tag, so the requests of one activity share one fragment.
     */
    private static final String TAG = "c.d.a.d.b";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** True when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        // toList waits for every answer before deciding; no permissions give an empty list and so
        // true.
        return requestEach(permissions).toList().map(answers -> {
            for (Permission answer : answers) {
                if (!answer.granted) {
                    return false;
                }
            }
            return true;
        }).toObservable();
    }

    /** One answer per permission, in the order asked. */
    public Observable<Permission> requestEach(String... permissions) {
        // defer runs the checks on each subscription, not when requestEach is called, so a
        // permission granted in the meantime counts as granted.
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
            // The already granted permissions come first, then the asked ones in the order the
            // fragment's callback lists them.
            return Observable.concat(Observable.fromIterable(granted), requestFragment().ask(missing.toArray(new String[0])));
        });
    }

    private RequestFragment requestFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow attaches the fragment at once, because ask calls requestPermissions on it
            // straight away.
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /** The headless fragment that asks the system and hears the answers. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private ReplaySubject<Permission> pending;

        Observable<Permission> ask(String[] permissions) {
            if (pending != null) {
                // A request is still open: wait until its subject completes, then ask again, so
                // only one system request runs at a time.
                return pending.ignoreElements().andThen(Observable.defer(() -> ask(permissions)));
            }
            pending = ReplaySubject.create();
            ReplaySubject<Permission> subject = pending;
            requestPermissions(permissions, REQUEST_CODE);
            return subject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || pending == null) {
                return;
            }
            ReplaySubject<Permission> subject = pending;
            // pending is cleared before onComplete, so a queued ask resumed by that completion
            // finds it null and starts its own request.
            pending = null;
            for (int i = 0; i < permissions.length; i++) {
                // If grantResults is shorter than permissions, each permission without an entry
                // counts as denied.
                subject.onNext(new Permission(permissions[i], grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED));
            }
            subject.onComplete();
        }
    }
}
