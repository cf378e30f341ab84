/*
 * Base for the library's fragments. On attach it captures the host activity as type AC, the
 * application singleton, its loader and the activity's church, then resolves its area from the
 * arguments. On detach it drops these references, keeping only areaId. It also tints options-menu
 * icons, refreshes the toolbar up arrow and the home message on resume, and offers static liveness
 * checks for activities and fragments, including through weak references.
 */
package com.vallenor.library.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.model.Church;
import com.vallenor.library.util.BannerHelper;
import com.vallenor.library.util.IOUtils;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.ThemeHelper;

import java.lang.ref.WeakReference;

/**
 * A is the concrete area type and AC the concrete activity type, so subclasses can use both
 * without casting.
 */
public class AbstractFragment<A extends AbstractArea, AC extends LibAbstractActivity> extends Fragment
{
	private static final boolean DEBUG = false;
	private static final String TAG = AbstractFragment.class.getSimpleName();
	
	protected String areaId;
	protected BannerHelper bannerHelper;
	public LibApplication application;
	public AC activity;
	protected Church church;
	protected A area;
	/**
	 * One-shot flag: when set, the next non-null setArea updates the activity title and then
	 * clears the flag.
	 */
	private boolean setTitleOnAreaLoad = false;
	protected IOUtils loader;

	
	public static boolean isLiveActivity(LibAbstractActivity act)
	{
		// An activity is live only if it is non-null, not destroyed and not finishing.
		return act != null && !act.isDestroyed() && !act.isFinishing();
	}

	public static boolean isLiveActivity(WeakReference<? extends LibAbstractActivity> actWeakRef)
	{
		// The weak reference itself must be non-null; only its target may have been cleared.
		return isLiveActivity(actWeakRef.get());
	}
	
	public static boolean isLiveFragment(Fragment fragment)
	{
		// Live means added to a host and not detached; a null fragment is never live.
		return fragment != null && !fragment.isDetached() && fragment.isAdded();
	}
	
	public static boolean isLiveFragment(LibAbstractActivity act, Fragment fragment)
	{
		return act != null && isLiveFragment(fragment);
	}

	public static boolean isLiveFragment(WeakReference<? extends Fragment> fragmentWeakRef)
	{
		return isLiveFragment(fragmentWeakRef.get());
	}

	public static boolean isLiveFragment(WeakReference<? extends LibAbstractActivity> actWeakRef, Fragment fragment)
	{
		return isLiveFragment(actWeakRef.get(), fragment);
	}
	
	public int LogMethod_d(String tag, String msg)
	{
		return Log.d(tag, this.getClass().getSimpleName()+"."+msg);
	}
	
	protected void loadAreaFromArguments()
	{
		// The argument's areaId is used only if none is set yet, so an id given earlier through
		// setArea takes precedence.
		if(areaId == null)
		{
			Bundle args = getArguments();
			if(args != null)
			{
				areaId = args.getString("com.vallenor.XTRA_AREA_ID");
			}
		}


		// With no church or a blank id, area is left unchanged. The cast is unchecked, so a
		// mismatched area type only fails where A is used.
		if(church != null && StringUtils.isNotBlank(areaId))
		{
			area = (A) church.getAreaById(areaId);
		}
	}

	public LibApplication getApplication()
	{
		return application;
	}
	
	public A getArea()
	{
		return area;
	}
	
	public BannerHelper getBannerHelper()
	{
		return bannerHelper;
	}
	
	public Church getChurch()
	{
		return church;
	}

	public ThemeHelper getThemeHelper()
	{
		return activity.getThemeHelper();
	}

	public String getTitle()
	{
		return area != null ? area.getLongTitle() : null;
	}
	
	public boolean isLiveFragment()
	{
		return isLiveFragment(activity, this);
	}
	
	@Override
	public void onAttach(@NonNull Context context)
	{
		super.onAttach(context);
		
		
		// !!! Save 'activity'.
		activity = null;
		// A context that is not an Activity leaves activity null.
		if(context instanceof Activity)
		{
			activity = (AC) context;
		}
		
		application = LibApplication.getInstance();
		loader = application.getLoader();
		// church must be set before loadAreaFromArguments, which needs it to resolve the area.
		church = activity.getChurch();

		
		// !!! Load 'area' from arguments.
		loadAreaFromArguments();
	}
	
	public boolean onBackPressed()
	{
		return false;
	}

	@Override
	public void onDetach()
	{
		// Clearing these releases the activity, church and area after detach. areaId survives, so
		// a later attach resolves the same area again.
		loader = null;
		application = null;
		activity = null;
		church = null;
		area = null;

		
		super.onDetach();
	}
	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		// !!! Fill menu icons color.
		if(menu.hasVisibleItems())
		{
			// Runs only when some item is visible. Each icon gets the enabled color filter or the
			// disabled one, according to its item's enabled state.
			int menuItemColor = activity.getMenuItemColor();
			ColorFilter menuItemColorFilter = activity.getMenuItemColorFilter(menuItemColor);
			ColorFilter menuItemDisabledColorFilter = activity.getMenuItemDisabledColorFilter();
			
			for (int i = 0, len = menu.size(); i < len; i++)
			{
	            MenuItem menuItem = menu.getItem(i);
	            Drawable icon = menuItem.getIcon();
	            if(icon != null)
	            {
			        icon.setColorFilter(menuItem.isEnabled() ? menuItemColorFilter : menuItemDisabledColorFilter);
				}
			}
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// !!! Make sure proper back arrow is set on toolbar.
		activity.setupDisplayHomeUp();
		
		// !!! Show HOME message if needed.
		if(activity instanceof ChurchActivity)
		{
			if(area != null)
			{
				((ChurchActivity) activity).showHomeMessagePanel(area);
			}
		}
	}
	
	public void setArea(A area)
	{
		if(area != null)
		{
			this.areaId = area.getId();
		}

		this.area = area;
		
		
		// !!! TITLE.
		if(setTitleOnAreaLoad && area != null)
		{
			// The title is the area's long title.
			activity.setTitle(getTitle());
			setTitleOnAreaLoad = false;
		}
		
		
		// !!! Show HOME message if needed.
		if(activity instanceof ChurchActivity)
		{
			if(this.area != null)
			{
				((ChurchActivity)activity).showHomeMessagePanel(this.area);
			}
		}
	}
	
	public void setSetTitleOnAreaLoad(boolean setTitleOnAreaLoad)
	{
		this.setTitleOnAreaLoad = setTitleOnAreaLoad;
	}

	public boolean shouldDisplayHomeUp()
	{
		// Up navigation is wanted only while this fragment has entries on its child back stack;
		// for example, one pushed child entry gives true.
		return isLiveFragment(this) && getChildFragmentManager().getBackStackEntryCount() > 0;
	}

}
