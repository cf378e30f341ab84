package com.vallenor.library.fragment.pagelayout;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.vallenor.library.model.ClickTarget;

/**
 * Banner row with no behaviour beyond the base holder; built through the ClickTarget constructor,
 * so pageLayoutAdapter is null.
 */
public class BannerPageLayoutHolder extends AbstractPageLayoutItemHolder<ViewDataBinding> {
    public BannerPageLayoutHolder(View itemView, PageLayoutFragment fragment, PageLayoutAdapter adapter, ClickTarget target) {
        super(itemView, fragment, adapter, target);
    }

}
