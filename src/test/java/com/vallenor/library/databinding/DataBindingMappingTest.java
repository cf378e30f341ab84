/*
 * Inflates every listed binding class through its static inflate method and checks that it yields
 * the matching generated implementation. inflate builds a themed context and calls the method by
 * reflection. assertViews then checks each public view field declared on the binding type against
 * the inflated root. A second test uses small resources, where the featured-cards item binding has
 * no topCardView and the card view is the root.
 */
package com.vallenor.library.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Each binding's inflate(...) gives its Impl, with every view field holding the view of the layout
 * whose id matches the field; the layout-small variant gives the Small Impl.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBindingMappingTest {

    /**
     * Each class here must declare a static inflate(LayoutInflater, ViewGroup, boolean); a class
     * without one fails the first test with NoSuchMethodException.
     */
    private static final Class<?>[] BINDINGS = {
            AboutUsBinding.class, AlertDetailBinding.class, AlertItemBinding.class, BibleBinding.class,
            ChurchBinding.class, EventDetailBinding.class, EventDetailItemBinding.class,
            EventImageItemBinding.class, FeaturedContentHorizontalItemText.class, GivingtemBinding.class,
            HorizontalCardListBinding.class, HorizontalCardListItemBinding.class, ItemDetailBinding.class,
            ItemImageBinding.class, ItemImageTitleBinding.class, NewsFeedItemBinding.class,
            PageLayoutFeaturedContentCardsBinding.class, PageLayoutFeaturedContentCardsItemBinding.class,
            PageLayoutFeaturedContentHorizontalBinding.class, PageLayoutFeaturedContentVerticalBinding.class,
            PageLayoutFeaturedContentVerticalItemBinding.class, PageLayoutListViewBinding.class,
            PageLayoutSquareBinding.class, PageLayoutStackedBinding.class, PageLayoutThumbnailBinding.class,
            PhotosDetailBinding.class, PodCastDetailBinding.class, PodcastImageItemBinding.class,
            PrayerWallPostDetailBinding.class, SermonSerieItemBinding.class,
            SermonSeriesListLastPlayedBinding.class, StylableGridItemBinding.class, VideoDetailBinding.class,
    };

    @Test
    public void inflateGivesImplWithEveryView() throws Exception {
        for (Class<?> type : BINDINGS) {
            ViewDataBinding binding = inflate(type);
            // Compared by name, so a layout that maps to the wrong implementation fails here
            // before any field is checked.
            assertEquals(type.getName() + "Impl", binding.getClass().getName());
            assertViews(type, binding);
        }
    }

    /**
     * The qualifier makes Robolectric pick layout-small resources for this test only.
     */
    @Test
    @Config(qualifiers = "small")
    public void smallLayoutGivesSmallImpl() throws Exception {
        PageLayoutFeaturedContentCardsItemBinding binding =
                (PageLayoutFeaturedContentCardsItemBinding) inflate(PageLayoutFeaturedContentCardsItemBinding.class);
        assertEquals(PageLayoutFeaturedContentCardsItemBindingSmallImpl.class, binding.getClass());
        assertNull(binding.topCardView);
        // In the small layout the card view is the root itself, so the field and getRoot() are one
        // object.
        assertSame(binding.getRoot(), binding.cardView);
        // Passes with topCardView null because assertViews skips that field when empty; cardView
        // still passes because findViewById on the root matches the root's own id.
        assertViews(PageLayoutFeaturedContentCardsItemBinding.class, binding);
    }

    private static ViewDataBinding inflate(Class<?> type) throws Exception {
        // A themed context lets theme attributes referenced by the layouts resolve during
        // inflation.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // The method is static, so the target is null; the FrameLayout only supplies layout
        // parameters, and false makes inflate return the layout's root, not the parent.
        return (ViewDataBinding) type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                .invoke(null, LayoutInflater.from(context), new FrameLayout(context), false);
    }

    /**
     * Every non-null view field is the root or inside it, and its id's name is the field's name
     * (e.g. card_view for cardView).
     */
    private static void assertViews(Class<?> type, ViewDataBinding binding) throws Exception {
        View root = binding.getRoot();
        // Only fields declared on the binding type are seen, not those its implementation class
        // adds.
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isPublic(field.getModifiers()) || !View.class.isAssignableFrom(field.getType())) {
                continue;
            }
            View view = (View) field.get(binding);
            if (view == null && field.getName().equals("topCardView")) {
                continue;
            }
            String where = type.getSimpleName() + "." + field.getName();
            assertNotNull(where, view);
            // The view must be the first match for its id from the root, so it sits inside the
            // tree and no earlier view shares its id.
            assertSame(where, view, root.findViewById(view.getId()));
            String idName = root.getResources().getResourceEntryName(view.getId());
            // Case and underscores are dropped from both sides: topCardView and top_card_view both
            // become topcardview.
            assertEquals(where, field.getName().toLowerCase(), idName.replace("_", "").toLowerCase());
        }
    }
}
