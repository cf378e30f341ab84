/*
 * Concrete binding for fragment_about_us that maps the layout's views into a nine-slot array and
 * hands them to AboutUsBinding. The layout binds no variables and watches no fields, so its only
 * state is mDirtyFlags. invalidateAll sets it, hasPendingBindings reads it and executeBindings
 * clears it, each while holding the object's lock.
 */
package com.vallenor.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public class AboutUsBindingImpl extends AboutUsBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array. Slots 0 and 1 hold the root FrameLayout
    // and the inner LinearLayout, which are not listed here.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.churchName, 2);
    sViewsWithIds.put(R.id.churchAddress, 3);
    sViewsWithIds.put(R.id.mapContainer, 4);
    sViewsWithIds.put(R.id.callButton, 5);
    sViewsWithIds.put(R.id.servicesButton, 6);
    sViewsWithIds.put(R.id.websiteButton, 7);
    sViewsWithIds.put(R.id.churchDescription, 8);
  }

  // views
  @NonNull
  private final FrameLayout mboundView0;

  @NonNull
  private final LinearLayout mboundView1;

  // state
  private long mDirtyFlags = -1L;

  public AboutUsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private AboutUsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast reads a slot set above. For example, callButton was put at 5, so bindings[5]
    // becomes callButton. The 0 means no local fields are observed.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[5]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[2]
        , (com.vallenor.library.view.NoChildEventsLinearLayout) bindings[4]
        , (android.widget.Button) bindings[6]
        , (android.widget.Button) bindings[7]
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    // The tags on both bound views are cleared to null once mapping is done.
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 sets the single dirty bit. The field starts at -1, so a binding counts as pending
        // from construction on.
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

  /**
   * setVariable ignores both arguments and returns true.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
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
