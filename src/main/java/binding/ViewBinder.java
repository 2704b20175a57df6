package binding;

import android.view.View;

import butterknife.internal.Utils;

/**
 * View lookups for the hand-written *_ViewBinding classes, handed to ButterKnife's runtime.
 */
public final class ViewBinder {

    /** The view with this id as the given type; throws if it is missing or of another type. */
    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    /** The view with this id as the given type, or null if it is missing. */
    public static <T> T findViewAsType(View source, int id, String who, Class<T> cls) {
        return Utils.findOptionalViewAsType(source, id, who, cls);
    }
}
