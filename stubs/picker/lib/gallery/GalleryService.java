// Stand-in for the image picker library's gallery service (lib.gallery): picks pictures and emits one Result each.
package lib.gallery;

import android.app.Activity;

import io.reactivex.Observable;
import lib.picker.result.Result;

public interface GalleryService {
    Observable<Result> pick(Activity activity, GalleryConfig config);
}
