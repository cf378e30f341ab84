/*
 * Concrete binding for listitem_alert that maps the row's views into a six-slot array and passes
 * them to AlertItemBinding. With no variables or observed fields, mDirtyFlags is the only state.
 * invalidateAll sets it, hasPendingBindings tests it and executeBindings clears it, each while
 * holding the object's lock.
 */
package com.vallenor.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public class AlertItemBindingImpl extends AlertItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot 0 holds the root RelativeLayout; the ids below fill slots 1 to 5.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.readStatus, 1);
    sViewsWithIds.put(R.id.title, 2);
    sViewsWithIds.put(R.id.date, 3);
    sViewsWithIds.put(R.id.description, 4);
    sViewsWithIds.put(R.id.next, 5);
  }

  // views
  @NonNull
  private final RelativeLayout mboundView0;

  // state
  private long mDirtyFlags = -1L;

  public AlertItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private AlertItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts read the slots set above. For example, readStatus was put at 1, so bindings[1]
    // becomes the readStatus image.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 sets the single dirty bit. The field starts at -1, so pending work is reported from
        // construction on.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // The call ignores its arguments and returns true.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
