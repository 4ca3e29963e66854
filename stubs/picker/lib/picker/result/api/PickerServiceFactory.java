// Stand-in for the image picker library's service factory (lib.picker.result.api): gives the picker service the
// app asks for. GalleryService picks through the system's document picker (ACTION_GET_CONTENT) from a headless
// fragment, keeps at most maxSelectable items that pass the size filters (a toast for each left out) and emits
// them in order, the last with "is_last_choose". A cancelled pick completes without items.
package lib.picker.result.api;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import lib.gallery.GalleryConfig;
import lib.gallery.GalleryConfigs;
import lib.gallery.GalleryService;
import lib.picker.filter.SizeFilter;
import lib.picker.result.Result;

public final class PickerServiceFactory {
    private PickerServiceFactory() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> service) {
        if (service == GalleryService.class) {
            return (T) (GalleryService) PickerServiceFactory::pick;
        }
        throw new IllegalArgumentException("No picker service " + service.getName());
    }

    private static Observable<Result> pick(Activity activity, GalleryConfig config) {
        return Observable.create(emitter -> {
            if (!(activity instanceof FragmentActivity)) {
                emitter.onError(new IllegalArgumentException("The gallery needs a FragmentActivity"));
                return;
            }
            PickFragment fragment = new PickFragment();
            fragment.emitter = emitter;
            fragment.config = config;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "lib.picker.PickFragment").commitAllowingStateLoss();
        });
    }

    /** Starts the system picker once attached and reports its answer to the emitter. */
    public static class PickFragment extends Fragment {
        private static final int REQUEST_PICK = 0x5e1;
        ObservableEmitter<Result> emitter;
        GalleryConfig config;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (emitter == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, GalleryConfigs.maxSelectable(config) > 1);
            startActivityForResult(intent, REQUEST_PICK);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_PICK || emitter == null) {
                return;
            }
            List<Uri> picked = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        picked.add(data.getClipData().getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    picked.add(data.getData());
                }
            }
            List<Uri> kept = new ArrayList<>();
            for (Uri uri : picked) {
                if (kept.size() >= GalleryConfigs.maxSelectable(config)) {
                    break;
                }
                SizeFilter refused = GalleryConfigs.refusedBy(config, sizeOf(uri));
                if (refused != null) {
                    Toast.makeText(requireContext(), refused.getMessageRes(), Toast.LENGTH_SHORT).show();
                } else {
                    kept.add(uri);
                }
            }
            for (int i = 0; i < kept.size(); i++) {
                Bundle extras = new Bundle();
                extras.putBoolean("is_last_choose", i == kept.size() - 1);
                emitter.onNext(new Result(kept.get(i), extras));
            }
            emitter.onComplete();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }

        private long sizeOf(Uri uri) {
            try (Cursor cursor = requireContext().getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getLong(0);
                }
            } catch (RuntimeException ignored) {
                // An unreadable size counts as unknown.
            }
            return -1;
        }
    }
}
