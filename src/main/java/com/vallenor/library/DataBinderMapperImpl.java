/*
 * Maps an inflated layout's root view to the binding class that serves it. getDataBinder first
 * checks that the root's tag names the layout whose resource id was passed, then picks the binding
 * Impl by the tag's exact string. Each case pairs one tag with one constructor given the same
 * component and view. Only the featured content card item layout has a separate small-screen
 * variant. A tag with no case yields null rather than an error.
 */
package com.vallenor.library;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.databinding.AboutUsBindingImpl;
import com.vallenor.library.databinding.AlertDetailBindingImpl;
import com.vallenor.library.databinding.AlertItemBindingImpl;
import com.vallenor.library.databinding.BibleBindingImpl;
import com.vallenor.library.databinding.ChurchBindingImpl;
import com.vallenor.library.databinding.EventDetailBindingImpl;
import com.vallenor.library.databinding.EventDetailItemBindingImpl;
import com.vallenor.library.databinding.EventImageItemBindingImpl;
import com.vallenor.library.databinding.FeaturedContentHorizontalItemTextImpl;
import com.vallenor.library.databinding.GivingtemBindingImpl;
import com.vallenor.library.databinding.HorizontalCardListBindingImpl;
import com.vallenor.library.databinding.HorizontalCardListItemBindingImpl;
import com.vallenor.library.databinding.ItemDetailBindingImpl;
import com.vallenor.library.databinding.ItemImageBindingImpl;
import com.vallenor.library.databinding.ItemImageTitleBindingImpl;
import com.vallenor.library.databinding.NewsFeedItemBindingImpl;
import com.vallenor.library.databinding.PageLayoutFeaturedContentCardsBindingImpl;
import com.vallenor.library.databinding.PageLayoutFeaturedContentCardsItemBindingImpl;
import com.vallenor.library.databinding.PageLayoutFeaturedContentCardsItemBindingSmallImpl;
import com.vallenor.library.databinding.PageLayoutFeaturedContentHorizontalBindingImpl;
import com.vallenor.library.databinding.PageLayoutFeaturedContentVerticalBindingImpl;
import com.vallenor.library.databinding.PageLayoutFeaturedContentVerticalItemBindingImpl;
import com.vallenor.library.databinding.PageLayoutListViewBindingImpl;
import com.vallenor.library.databinding.PageLayoutSquareBindingImpl;
import com.vallenor.library.databinding.PageLayoutStackedBindingImpl;
import com.vallenor.library.databinding.PageLayoutThumbnailBindingImpl;
import com.vallenor.library.databinding.PhotosDetailBindingImpl;
import com.vallenor.library.databinding.PodCastDetailBindingImpl;
import com.vallenor.library.databinding.PodcastImageItemBindingImpl;
import com.vallenor.library.databinding.PrayerWallPostDetailBindingImpl;
import com.vallenor.library.databinding.SermonSerieItemBindingImpl;
import com.vallenor.library.databinding.SermonSeriesListLastPlayedBindingImpl;
import com.vallenor.library.databinding.StylableGridItemBindingImpl;
import com.vallenor.library.databinding.VideoDetailBindingImpl;

/**
 * The layout-to-binding mapping that the data binding toolchain would generate: the inflated root's
 * tag ("layout/name_0", or "layout-small/name_0" for the small variant) picks the binding Impl.
 * DataBindingUtil finds this class by name.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // The tag is the only link from a view back to its layout, so a root inflated without one
        // cannot be mapped at all.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // The tag must name the layout that was asked for.
        String name = view.getResources().getResourceEntryName(layoutId);
        // Since equals is called on the tag, a tag that is not a String fails both checks and
        // throws here, so the String cast in the switch below cannot fail.
        if (!tag.equals("layout/" + name + "_0") && !tag.equals("layout-small/" + name + "_0")) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
        }
        // The switch goes by the tag, not by layoutId; after the check above both name the same
        // layout, and the tag also tells the small variant apart from the default one.
        switch ((String) tag) {
            case "layout/fragment_about_us_0":
                return new AboutUsBindingImpl(bindingComponent, view);
            case "layout/fragment_alert_detail_0":
                return new AlertDetailBindingImpl(bindingComponent, view);
            case "layout/fragment_bible_0":
                return new BibleBindingImpl(bindingComponent, view);
            case "layout/fragment_event_detail_0":
                return new EventDetailBindingImpl(bindingComponent, view);
            case "layout/fragment_photos_grid_0":
                return new PhotosDetailBindingImpl(bindingComponent, view);
            case "layout/fragment_podcast_detail_0":
                return new PodCastDetailBindingImpl(bindingComponent, view);
            case "layout/fragment_prayerwall_post_detail_0":
                return new PrayerWallPostDetailBindingImpl(bindingComponent, view);
            case "layout/fragment_video_detail_0":
                return new VideoDetailBindingImpl(bindingComponent, view);
            case "layout/griditem_featuredcontent_card_item_layout_0":
                return new PageLayoutFeaturedContentCardsItemBindingImpl(bindingComponent, view);
            // The only small-screen case: the same card item layout inflated from the small
            // resource folder gets its own binding class.
            case "layout-small/griditem_featuredcontent_card_item_layout_0":
                return new PageLayoutFeaturedContentCardsItemBindingSmallImpl(bindingComponent, view);
            case "layout/griditem_featuredcontent_cards_page_layout_0":
                return new PageLayoutFeaturedContentCardsBindingImpl(bindingComponent, view);
            case "layout/griditem_featuredcontent_horizontal_page_layout_0":
                return new PageLayoutFeaturedContentHorizontalBindingImpl(bindingComponent, view);
            case "layout/griditem_featuredcontent_horizontal_text_layout_0":
                return new FeaturedContentHorizontalItemTextImpl(bindingComponent, view);
            case "layout/griditem_featuredcontent_vertical_item_layout_0":
                return new PageLayoutFeaturedContentVerticalItemBindingImpl(bindingComponent, view);
            case "layout/griditem_featuredcontent_vertical_page_layout_0":
                return new PageLayoutFeaturedContentVerticalBindingImpl(bindingComponent, view);
            case "layout/griditem_horizontal_cards_list_0":
                return new HorizontalCardListBindingImpl(bindingComponent, view);
            case "layout/griditem_horizontal_cards_list_item_0":
                return new HorizontalCardListItemBindingImpl(bindingComponent, view);
            case "layout/griditem_listview_page_layout_0":
                return new PageLayoutListViewBindingImpl(bindingComponent, view);
            case "layout/griditem_square_page_layout_0":
                return new PageLayoutSquareBindingImpl(bindingComponent, view);
            case "layout/griditem_stacked_page_layout_0":
                return new PageLayoutStackedBindingImpl(bindingComponent, view);
            case "layout/griditem_thumbnail_page_layout_0":
                return new PageLayoutThumbnailBindingImpl(bindingComponent, view);
            case "layout/listitem_alert_0":
                return new AlertItemBindingImpl(bindingComponent, view);
            case "layout/listitem_event_date_0":
                return new EventDetailItemBindingImpl(bindingComponent, view);
            case "layout/listitem_event_image_0":
                return new EventImageItemBindingImpl(bindingComponent, view);
            case "layout/listitem_generic_date_0":
                return new ItemDetailBindingImpl(bindingComponent, view);
            case "layout/listitem_generic_grid_0":
                return new StylableGridItemBindingImpl(bindingComponent, view);
            case "layout/listitem_generic_image_0":
                return new ItemImageBindingImpl(bindingComponent, view);
            case "layout/listitem_generic_image_title_0":
                return new ItemImageTitleBindingImpl(bindingComponent, view);
            case "layout/listitem_giving_0":
                return new GivingtemBindingImpl(bindingComponent, view);
            case "layout/listitem_newsfeed_0":
                return new NewsFeedItemBindingImpl(bindingComponent, view);
            case "layout/listitem_podcast_image_0":
                return new PodcastImageItemBindingImpl(bindingComponent, view);
            // The search list item maps to the church binding.
            case "layout/listitem_search_0":
                return new ChurchBindingImpl(bindingComponent, view);
            case "layout/listitem_sermon_serie_0":
                return new SermonSerieItemBindingImpl(bindingComponent, view);
            case "layout/listitem_sermonserieslist_lastplayed_0":
                return new SermonSeriesListLastPlayedBindingImpl(bindingComponent, view);
            // Tags that passed the check but have no case here, such as a small variant of any
            // other layout, get no binding and the caller receives null.
            default:
                return null;
        }
    }
}
