/*
 * Stand-in for the androidx.databinding runtime: the layout-to-binding mapper type. The app's own
 * mapper (com.vallenor.library.DataBinderMapperImpl) extends it.
 */
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {

    /**
     * Returns the binding for the inflated root view of layoutId, or null when layoutId is not a
     * binding layout.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
