/*
 * Concrete binding for fragment_alert_detail that maps the layout's views into an eight-slot array
 * and passes them to AlertDetailBinding. No variables or observed fields exist, so the only state
 * is mDirtyFlags. invalidateAll sets it, hasPendingBindings tests it and executeBindings clears
 * it, each while holding the object's lock.
 */
package com.vallenor.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public class AlertDetailBindingImpl extends AlertDetailBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each id to a slot in the bindings array. Slots 0 and 1 hold the root RelativeLayout and
    // the inner LinearLayout, which are not listed here.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.waitSpinnerProgressBar, 2);
    sViewsWithIds.put(R.id.content, 3);
    sViewsWithIds.put(R.id.title, 4);
    sViewsWithIds.put(R.id.date, 5);
    sViewsWithIds.put(R.id.description, 6);
    sViewsWithIds.put(R.id.link, 7);
  }

  // views
  @NonNull
  private final RelativeLayout mboundView0;

  @NonNull
  private final LinearLayout mboundView1;

  // state
  private long mDirtyFlags = -1L;

  public AlertDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private AlertDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts read the slots set above. For example, content was put at 3, so bindings[3] is
    // cast to ScrollView and passed as content. The 0 means no local fields are observed.
    super(bindingComponent, root, 0
        , (android.widget.ScrollView) bindings[3]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.Button) bindings[7]
        , (android.widget.TextView) bindings[4]
        , (android.widget.ProgressBar) bindings[2]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 sets the single dirty bit. The field starts at -1, so a new binding reports pending
        // work at once.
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
    // No variable is stored; the call ignores its arguments and returns true.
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
