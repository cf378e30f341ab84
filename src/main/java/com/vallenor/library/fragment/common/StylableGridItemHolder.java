/*
 * Binds one entry into a grid cell that has two alternative card layouts, and computes the card
 * elevations that both the cell and the grid spacing use. getElevations turns the area's margin
 * into a minimum and maximum elevation in dp. bindViewEntry converts these to pixels, picks the
 * labelled card or the image-only card, and applies the area's colours, corner radius, title,
 * image and aspect ratio.
 */
package com.vallenor.library.fragment.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.graphics.ColorUtils;

import com.bumptech.glide.Glide;
import com.vallenor.library.R;
import com.vallenor.library.area.AbstractStylableFeedArea;
import com.vallenor.library.databinding.StylableGridItemBinding;
import com.vallenor.library.model.Entry;
import com.vallenor.library.util.ThemeHelper;

public class StylableGridItemHolder<I extends Entry,A extends StylableAreaItemsAdapter,LF extends StylableAbstractPullToRefreshListAreaFragment<I,?,?,?>> extends AreaItemHolder<I,StylableGridItemBinding,A,LF> {

	static private final String TAG = StylableGridItemHolder.class.getSimpleName();
	static private final boolean DEBUG = false;

	/**
	 * Elevation values in dp; MIN_ELEVATION is the result at a margin of 10, not a floor, and
	 * MAX_ELEVATION is reached at a margin of 20 or more.
	 */
	static private final float MIN_ELEVATION = 3.4f;
	static private final float MAX_ELEVATION = 6.0f;
	static private final float MAX_ELEVATION_FACTOR = 1.3f;

	public StylableGridItemHolder(StylableGridItemBinding i_binding,LF i_fragment,A i_adapter) {
		super(i_binding,i_fragment,i_adapter);
	}

	// Card elevations for StylableGridItemBinding, scaled with the area's margin
	static public float[] getElevations(AbstractStylableFeedArea area) {
		float mMinElevation;
		float mMaxElevation;

		final int MAX_MARGIN = 20;
		int margin = area.getMargin();

		if (margin < MAX_MARGIN) {
			// Maps margin 10 to 0 and margin 20 to 1, so margins below 10 give a negative factor
			// and elevations under MIN_ELEVATION.
			float aFactor = (float) (margin - (MAX_MARGIN / 2)) / (float) (MAX_MARGIN / 2);
			float aRange = MAX_ELEVATION - MIN_ELEVATION;
			mMinElevation = MIN_ELEVATION + (aRange * aFactor);
			// Worked values: margin 15 gives factor 0.5, min 4.7 and max 5.405; margin 0 gives
			// factor -1, min 0.8 and max 0.56; margin 20 would give 6.0 and 7.8, the same as the
			// else branch.
			mMaxElevation = (aFactor * 0.3f + 1.0f) * mMinElevation;
		} else {
			mMinElevation = MAX_ELEVATION;
			mMaxElevation = mMinElevation * MAX_ELEVATION_FACTOR;
		}
		return new float[]{mMinElevation, mMaxElevation};
	}

	@Override
	public void bindViewEntry() {

		itemView.setTag( this ); // store reference so we CAN get it again

			AbstractStylableFeedArea area = (AbstractStylableFeedArea)((StylableAbstractPullToRefreshListAreaFragment)fragment).getArea();

			int margin = area.getMargin();
			boolean showDropShadow = area.isShowTextDropShadow();
			float labelOpacity = area.getLabelOpacity();
			// Titles and labels show only when their opacity is exactly 1, so any fractional
			// opacity hides them.
			boolean showTitles = area.getTextOpacity()==1f;
			boolean showLabels = labelOpacity == 1f;

			float[] elevations = getElevations( area);

			int elevation;
			int maxElevation;

			// setup elevations
			if(showDropShadow){
				elevation = (int)ThemeHelper.dipToPixels(elevations[0]);
				maxElevation = (int)ThemeHelper.dipToPixels(elevations[1]);
			}else{
				elevation = 0;
				maxElevation = 0;
			}

			StylableGridItemBinding gridItem = binding;

			CardView cardView;
			ConstraintLayout cardContent;
			ImageView image;
			TextView title;

			// Both branches set both visibilities because holders are recycled, and a cell may
			// last have been bound with the other layout.
			if(showLabels){
				cardView = gridItem.cardView;
				cardContent = gridItem.cardContent;
				image = gridItem.image;
				title = gridItem.title;

				// Show CardView for Labels
				gridItem.cardView.setVisibility(View.VISIBLE);
				gridItem.cardViewImageContainer.setVisibility(View.GONE);
			}else{
				cardView = gridItem.cardViewImage;
				cardContent = gridItem.cardContentImage;
				image = gridItem.imageImage;
				title = gridItem.titleImage;

				// Pad the label for the elevation if there's no color
				title.setPadding((int)elevations[0],title.getPaddingTop(),title.getPaddingRight(),title.getPaddingBottom());

				// Show CardView for Images
				gridItem.cardView.setVisibility(View.GONE);
				gridItem.cardViewImageContainer.setVisibility(View.VISIBLE);
			}

			// Apply CardView settings
			cardView.setRadius((int) ThemeHelper.dipToPixels( area.getCornerRadius()) );
			cardView.setCardBackgroundColor(area.getLabelColor());
			cardView.setCardElevation(elevation);
			cardView.setMaxCardElevation(maxElevation);

			// The label text
			if(showTitles){
				title.setVisibility(View.VISIBLE);
				title.setText(entry.getTitle());
				// Since showTitles requires an opacity of exactly 1, the alpha here always works
				// out to 255.
				int textColor = ColorUtils.setAlphaComponent(area.getTextColor(), (int)( area.getTextOpacity()*255 ) );
				title.setTextColor(textColor);
			}else{
				title.setVisibility(View.GONE);
			}

			String imgUrl;
			if (entry.hasImageURL()) {
				imgUrl = entry.getImageURL();
			}else{
				// Entries without an image use the area's placeholder URL, while the drawable
				// placeholder covers the time the load takes.
				imgUrl = area.getPlaceholderImgUrl();
			}

			// Load the entry image, or the area's placeholder image
			Glide.with(fragment)
					.load(imgUrl)
					.centerCrop()
					.placeholder(R.drawable.image_placeholder)
					.into(image);

			// The magic to put it in the right aspect ratio
			ConstraintSet set =new ConstraintSet();
			// Cloning first keeps the layout's existing constraints, so only the image's dimension
			// ratio changes when the set is applied.
			set.clone(cardContent);
			set.setDimensionRatio(image.getId(),area.getImageAspectRatio().getLayoutRatio());
			set.applyTo(cardContent);
	}
}
