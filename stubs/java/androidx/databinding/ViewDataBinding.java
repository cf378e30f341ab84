/*
 * Stand-in for the androidx.databinding runtime: ViewDataBinding, the base of the generated
 * bindings. It inflates a layout, gets its binding from the app's mapper, fills the binding slots
 * from the view tree and runs executeBindings after a rebind request.
 */
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public abstract class ViewDataBinding {
    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final String LAYOUT_TAG_PREFIX = "layout";

    /**
     * Root view to its binding, set by setRootTag; both sides are weak so neither keeps the other.
     */
    private static final WeakHashMap<View, WeakReference<ViewDataBinding>> sRootBindings = new WeakHashMap<>();

    private final View mRoot;
    private final Handler mUiThreadHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRebindRunnable = this::executePendingBindings;
    private boolean mPendingRebind;

    /**
     * androidx keeps the component and makes localFieldCount field observers; this drops both, so
     * no observable field is watched.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object variable);

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
    }

    public void executePendingBindings() {
        synchronized (this) {
            mPendingRebind = false;
        }
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /**
     * Posts one executePendingBindings to the main thread; repeated requests before it runs are
     * coalesced.
     */
    protected void requestRebind() {
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        // This posts to a main-thread Handler, while androidx posts a Choreographer frame callback
        // on API 16 and up.
        mUiThreadHandler.post(mRebindRunnable);
    }

    protected void setRootTag(View root) {
        // The view's tag is left alone here, while androidx sets the R.id.dataBinding tag on the
        // root.
        synchronized (sRootBindings) {
            sRootBindings.put(root, new WeakReference<>(this));
        }
    }

    @SuppressWarnings("unchecked")
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent && parent != null) {
            // inflate returned the parent; the layout's root is the child just added.
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return (T) bind(bindingComponent, view, layoutId);
    }

    /**
     * The binding already linked to this root, else a new one from the app's mapper.
     */
    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        synchronized (sRootBindings) {
            WeakReference<ViewDataBinding> ref = sRootBindings.get(view);
            ViewDataBinding binding = ref == null ? null : ref.get();
            if (binding != null) {
                return binding;
            }
        }
        return DataBindingUtil.getMapper().getDataBinder((DataBindingComponent) bindingComponent, view, layoutId);
    }

    /**
     * Walks the tree from root, root first: the root tagged "layout..._N" goes to slot N, a view
     * tagged "binding_N" to slot N, a view whose id is in viewsWithIds to that slot if still empty.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, true, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapBindings(View view, boolean isRoot, Object[] bindings, SparseIntArray viewsWithIds) {
        Object tag = view.getTag();
        String tagString = tag instanceof String ? (String) tag : null;
        int index = -1;
        if (isRoot && tagString != null && tagString.startsWith(LAYOUT_TAG_PREFIX)) {
            index = Integer.parseInt(tagString.substring(tagString.lastIndexOf('_') + 1));
        } else if (tagString != null && tagString.startsWith(BINDING_TAG_PREFIX)) {
            index = Integer.parseInt(tagString.substring(BINDING_TAG_PREFIX.length()));
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), false, bindings, viewsWithIds);
            }
        }
    }

    /**
     * Included layouts of a binding; no layout here has any, so this is only a declared type.
     */
    public static class IncludedLayouts {
    }
}
