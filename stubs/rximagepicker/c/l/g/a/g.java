// Stand-in for RxImagePicker (obfuscated as c.l.g.a.g; not served): a(Class) makes the app's picker interface. Calling
// one of its methods (context, configuration) opens the screen that its @c.l.g.b.c.b names, with the configuration
// as extras; that screen hands the images picked to deliver(), which the returned Observable emits, each as a
// Result, the first and last marked, then completes. A screen that picks nothing leaves it empty.
package c.l.g.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import c.l.g.e.c_2;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public final class g {
    public static final String EXTRA_MAX_SELECTABLE = "rx_picker_max_selectable";
    public static final String EXTRA_SPAN_COUNT = "rx_picker_span_count";
    public static final String EXTRA_THEME = "rx_picker_theme";
    public static final String EXTRA_MIME_TYPES = "rx_picker_mime_types";

    private static ObservableEmitter<c.l.g.b.b> pending;

    private g() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T a(Class<T> pickerInterface) {
        return (T) Proxy.newProxyInstance(pickerInterface.getClassLoader(), new Class<?>[]{pickerInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        switch (method.getName()) {
                            case "equals":
                                return proxy == args[0];
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            default:
                                return pickerInterface.getName() + " picker";
                        }
                    }
                    c.l.g.b.c.b gallery = method.getAnnotation(c.l.g.b.c.b.class);
                    Context context = (Context) args[0];
                    c_2 config = (c_2) args[1];
                    Class<?> screen = gallery != null ? gallery.componentClazz() : null;
                    return Observable.<c.l.g.b.b>create(emitter -> {
                        if (screen == null) {
                            emitter.onComplete();
                            return;
                        }
                        pending = emitter;
                        Intent intent = new Intent(context, screen);
                        intent.putExtra(EXTRA_MAX_SELECTABLE, config.maxSelectable);
                        intent.putExtra(EXTRA_SPAN_COUNT, config.spanCount);
                        intent.putExtra(EXTRA_THEME, config.themeId);
                        intent.putStringArrayListExtra(EXTRA_MIME_TYPES, new ArrayList<>(config.mimeTypes));
                        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    });
                });
    }

    /** Called by the picker screen with what the user picked (empty when the pick was cancelled). */
    public static void deliver(List<Uri> uris) {
        ObservableEmitter<c.l.g.b.b> emitter = pending;
        pending = null;
        if (emitter == null || emitter.isDisposed()) return;
        for (int i = 0; i < uris.size(); i++) {
            Bundle extras = new Bundle();
            extras.putBoolean("is_first_choose", i == 0);
            extras.putBoolean("is_last_choose", i == uris.size() - 1);
            emitter.onNext(new c.l.g.b.b(uris.get(i), extras));
        }
        emitter.onComplete();
    }
}
