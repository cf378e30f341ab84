/*
 * Shows the sign-in and sign-up splash screen with a toolbar whose menu closes the authentication
 * sheet. Both buttons are routed to the fragment's own onClick, which switches on the view id and
 * asks the hosting ChurchActivity to open the password login or account creation.
 */
package com.vallenor.library.thub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;

@SuppressWarnings("Convert2Lambda")
public class ProfileSplashFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = ProfileSplashFragment.class.getSimpleName();
    private static final boolean DEBUG = false;
    private Toolbar toolbar;

    @Override
    public void onClick(View v) {
        // The cast assumes the host is a ChurchActivity; ids other than the two buttons are
        // ignored.
        if (v.getId() == R.id.sign_in_button) {
            ((ChurchActivity)getActivity()).openUserPasswordLogin();
        } else if (v.getId() == R.id.sign_up_button) {
            ((ChurchActivity)getActivity()).openCreateAccount();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_user_profile_splash, container, false);

        toolbar = view.findViewById(R.id.toolbar);
        // Title and navigation icon are cleared so the toolbar shows only the menu's close item,
        // tinted light gray.
        toolbar.setTitle(null);
        toolbar.setNavigationIcon(null);
        toolbar.inflateMenu(R.menu.menu_user_login);
        toolbar.getMenu().findItem(R.id.menu_close).getIcon().setTint(
                getResources().getColor(R.color.lightGray));
        // Any menu item click closes the sheet and is reported as handled.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ((ChurchActivity)getActivity()).closeAuthenticationSheet();
                return true;
            }
        });

        view.findViewById(R.id.sign_in_button).setOnClickListener(this);
        view.findViewById(R.id.sign_up_button).setOnClickListener(this);

        return view;
    }
}
