/*
 * Shows the signed-in user's details: the email, a phone number that can be edited in place, and
 * optionally the church campus with a spinner of its services. onCreateView inflates the layout,
 * routes toolbar navigation to the activity's authenticateBackPressed, and fills the fields from
 * tHubUtils.getUser(). Phone editing swaps a read-only TextView for an EditText. Tapping the card
 * opens the editor. An editor action or a touch outside the card clears focus, and the focus
 * listener then saves through userProfileUtil and swaps back. The hasPhone flag, set in setPhone,
 * lets the card click tell a real number from the hint text.
 */
package com.vallenor.library.thub;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;
import com.vallenor.library.area.ServicesArea;
import com.vallenor.library.area.UserDetailsArea;
import com.vallenor.library.model.Service;
import com.vallenor.library.model.User;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.Utils;

import java.util.List;

public class MyDetailsFragment extends AbstractUserDetailsFragment<UserDetailsArea>
        implements Spinner.OnItemSelectedListener {

  private static final boolean DEBUG = false;
  private static final String TAG = MyDetailsFragment.class.getSimpleName();

  /* UI */

  private TextView emailView;
  private TextView phoneView;
  /**
   * Hidden except while an edit is in progress; at any time only one of it and phoneView is
   * visible.
   */
  private EditText phoneViewEdit;
  private TextView campusView;
  private Spinner servicesSpinner;

  /* Data */
  private boolean hasPhone;
  private List<Service> services;
  private ServicesArea servicesArea;

  private Toolbar toolbar;

  public static MyDetailsFragment newInstance(final Bundle arguments) {
    MyDetailsFragment fragment = new MyDetailsFragment();
    fragment.setArguments(arguments);
    return fragment;
  }

  /**
   * Runs when the editor loses focus. It stores the trimmed text, which may be empty, then hides
   * the editor. It then calls setPhone, which rereads the user so the label shows what was stored
   * rather than the raw input.
   */
  private void saveAndClearPhoneEdit() {
    final String phone = phoneViewEdit.getText().toString().trim();
    userProfileUtil.setUserPhoneNumber(phone);
    phoneViewEdit.clearFocus();
    phoneViewEdit.setVisibility(View.GONE);
    phoneView.setVisibility(View.VISIBLE);
    phoneViewEdit.setText(null);
    setPhone();
    Utils.hideSoftKeyboard(phoneViewEdit, activity);
  }

  /**
   * Blank or missing numbers show the hint string in light gray and set hasPhone to false.
   */
  private void setPhone() {
    final String phone = tHubUtils.getUser().getPhoneNumber();

    hasPhone = StringUtils.isNotBlank(phone);
    if (hasPhone) {
      phoneView.setText(phone);
      phoneView.setTextColor(Color.BLACK);
    }
    else {
      phoneView.setText(R.string.activity_thub_my_details_core_info_phone_hint);
      phoneView.setTextColor(getResources().getColor(R.color.lightGray));
    }
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    // This may be null when the church has no "services" area; the check further down handles that
    // case.
    servicesArea = (ServicesArea) church.getAreaByType("services");

    View rootView = inflater.inflate(R.layout.fragment_user_details, container, false);

    toolbar = rootView.findViewById(R.id.toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        ((ChurchActivity) activity).authenticateBackPressed();
      }
    });

    // Account section
    emailView = rootView.findViewById(R.id.core_info_email);
    phoneView = rootView.findViewById(R.id.core_info_phone);
    phoneViewEdit = rootView.findViewById(R.id.core_info_phone_editor);
    campusView = rootView.findViewById(R.id.church_info_campus);
    servicesSpinner = rootView.findViewById(R.id.church_info_services);

    User user = tHubUtils.getUser();
    emailView.setText(user.getEmail());
    setPhone();

    final View phoneCard = rootView.findViewById(R.id.core_info_phone_card);
    phoneCard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        // Without hasPhone the editor would be prefilled with the hint text shown in phoneView.
        phoneViewEdit.setText(hasPhone ? phoneView.getText() : null);
        phoneView.setVisibility(View.GONE);
        phoneViewEdit.setVisibility(View.VISIBLE);
        Utils.focusEditText(phoneViewEdit, activity);
      }
    });

    phoneViewEdit.setVisibility(View.GONE);
    phoneViewEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(final View v, final boolean hasFocus) {
        if (!hasFocus) {
          saveAndClearPhoneEdit();
        }
      }
    });
    // The editor action, such as Done, only clears focus, and the focus listener does the saving;
    // returning true consumes the action.
    phoneViewEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        v.clearFocus();
        return true;
      }
    });

    // While editing, an ACTION_DOWN outside the phone card ends the edit. A tap at raw (10, 900)
    // that lies outside the card's global rect clears focus and triggers a save. Returning false
    // leaves the touch to normal handling.
    rootView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && phoneViewEdit.isFocused()) {
          final Rect r = new Rect();
          phoneCard.getGlobalVisibleRect(r);
          if (!r.contains((int) event.getRawX(), (int) event.getRawY())) {
            phoneViewEdit.clearFocus();
          }
        }
        return false;
      }
    });

    // The services section is hidden if the display flag is off, the area is missing, or its list
    // is null or empty.
    if (!church.isDisplayServices() || servicesArea == null || servicesArea.getServices() == null || servicesArea.getServices().size() <= 0) {
      rootView.findViewById(R.id.church_info_label).setVisibility(View.GONE);
      rootView.findViewById(R.id.church_info_card).setVisibility(View.GONE);
    }
    else {
      campusView.setText(church.getName());
      services = servicesArea.getServices();

      final ServicesAdapter servicesAdapter = new ServicesAdapter(getContext(), services);
      servicesSpinner.setAdapter(servicesAdapter);
      servicesSpinner.setOnItemSelectedListener(this);

      // Default to prefered services
      final String preferedService = ServicesArea.getPreferedServiceTitle(church.getId());
      // The counter i matches adapter positions because the adapter wraps the same list. The first
      // service whose title equals the stored one is selected; with no match the spinner keeps
      // position 0.
      if (preferedService != null) {
        int i = 0;
        for (final Service service : services) {
          if (preferedService.equals(service.getTitle())) {
            servicesSpinner.setSelection(i);
            break;
          }
          i++;
        }
      }
    }

    return rootView;
  }

  /**
   * The selection is not recorded here; the chosen service only appears in the spinner.
   */
  @Override
  public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
  }

  @Override
  public void onNothingSelected(final AdapterView<?> parent) {
    // fall back to the first position
    servicesSpinner.setSelection(0);
  }

  /**
   * Positions double as item ids, and each row shows a service's title and its day and time.
   */
  public class ServicesAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private final List<Service> services;

    public ServicesAdapter(@NonNull Context context, @NonNull List<Service> services) {
      this.context = context;
      this.services = services;
      this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
      return services.size();
    }

    @Override
    public Service getItem(final int position) {
      return services.get(position);
    }

    @Override
    public long getItemId(final int position) {
      return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
      // A new row is inflated on each call.
      View view = inflater.inflate(R.layout.spinneritem_services, null);
      TextView title = (TextView) view.findViewById(R.id.title);
      TextView time = (TextView) view.findViewById(R.id.time);
      Service service = getItem(position);

      title.setText(service.getTitle());

      // If start equals end, a single time is shown, for example "Sunday @ 9:00". Otherwise a
      // range is shown, for example "Sunday @ 9:00 - 10:30". getStart() must be non-null for the
      // equals call.
      time.setText(service.getStart().equals(service.getEnd()) ? String.format("%1$s @ %2$s", service.getDay(), service.getStart()) : String.format("%1$s @ %2$s - %3$s", service.getDay(), service.getStart(), service.getEnd()));
      return view;
    }
  }
}
