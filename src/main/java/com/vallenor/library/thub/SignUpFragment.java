/*
 * Runs a three-page sign-up form: page 0 takes username and password, page 1 first and last name,
 * page 2 a PIN and its confirmation. The shared step field indexes the parallel titles, dividers
 * and fields arrays. nextStep validates the current page through verifyStep, then either animates
 * forward with animateToStep or, on the last page, calls createAccount. createAccount sends the
 * form to tHubUtils.createUserAccount on a background AsyncTask. A null result starts
 * LoginAsyncTask with the same credentials, which routes the owning activity by the login outcome;
 * any other result resets to page 0 and shows an error dialog.
 */
package com.vallenor.library.thub;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.ThemeHelper;
import com.vallenor.library.util.Utils;
import com.vallenor.library.view.ClearErrorTextWatcher;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;

public class SignUpFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Argument keys written by newInstanceWithData and read back in onCreateView to prefill the
     * form.
     */
    public static final String ARGS_EMAIL = "ARGS_EMAIL";
    public static final String ARGS_FIRST_NAME = "ARGS_FIRST_NAME";
    public static final String ARGS_LAST_NAME = "ARGS_LAST_NAME";
    private static final boolean DEBUG = false;
    private static final String TAG = SignUpFragment.class.getSimpleName();
    private ChurchActivity owner;
    private THubUtils tHubUtils;
    private Toolbar toolbar;
    /**
     * Current page, 0 to 2. animateToStep reads it as the page being left and only overwrites it
     * at its end, so callers pass the target page instead of changing this first.
     */
    private int step = 0;

    /**
     * dividers, titles and fields are indexed by page. buttons has only two blocks: buttons[0] is
     * shown on page 0, buttons[1] on pages 1 and 2.
     */
    private View[] dividers = new View[3];
    private View[] titles = new View[3];
    private View[] fields = new View[3];
    private View[] buttons = new View[2];

    private TextInputLayout usernameView;
    private TextInputLayout passwordView;
    private TextInputLayout firstNameView;
    private TextInputLayout lastNameView;
    private TextInputLayout pinView;
    private TextInputLayout confirmPinView;
    private Button prevButton;
    private Button nextButton;
    private Button loginButton;

    /**
     * Overlay shown while a request runs; cpd is drawn as the background of prog and is started
     * and stopped together with it.
     */
    private View waitSpinner;
    private ImageView prog;
    private CircularProgressDrawable cpd;

    /**
     * When the target equals the current page, the layout is set up at once with no animation;
     * this happens on first display and after a failed account creation. Otherwise old and new
     * titles, field groups and, when needed, button blocks slide in parallel while the dividers
     * swap weight and colour.
     */
    private void animateToStep(final int step) {
        View prevDivider = dividers[this.step];
        final View newDivider = dividers[step];
        if (this.step == step) {
            // setup for initial step
            ((ViewWeightAnimationWrapper) new ViewWeightAnimationWrapper(dividers[0])).setWeight(3f);
            // startTransition(0) jumps the divider background straight to its second layer,
            // marking page 0 as current without a visible fade.
            TransitionDrawable transition = (TransitionDrawable) (prevDivider.getBackground());
            transition.startTransition(0);
            titles[0].setVisibility(View.VISIBLE);
            titles[1].setVisibility(View.GONE);
            titles[2].setVisibility(View.GONE);
            fields[0].setVisibility(View.VISIBLE);
            fields[1].setVisibility(View.GONE);
            fields[2].setVisibility(View.GONE);
            buttons[0].setVisibility(View.VISIBLE);
            buttons[1].setVisibility(View.GONE);
        } else {
            // Direction follows the move: going forward (e.g. 0 to 1) the old content slides out
            // left and the new one enters from the right; going back reverses both.
            Animation fadeOutText = AnimationUtils.loadAnimation(getContext(), this.step < step ? R.anim.slide_out_left : R.anim.slide_out_right);
            Animation fadeInText = AnimationUtils.loadAnimation(getContext(), this.step < step ? R.anim.slide_in_right : R.anim.slide_in_left);
            // Captured because this.step is overwritten at the end of this method, before the
            // listeners run when the animations finish.
            final int previousStep = this.step;
            fadeOutText.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The old title is hidden only once it has slid out, so it stays visible
                    // during the animation.
                    titles[previousStep].setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            fadeInText.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The new title starts GONE, so it must be made visible as its slide-in begins
                    // or nothing would be drawn.
                    titles[step].setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // The old divider shrinks from weight 3 to 1 while the new one grows from 1 to 3, both
            // over 500 ms. ObjectAnimator drives the wrapper's setWeight through the "weight"
            // property name.
            ObjectAnimator prevWeightAnimation = ObjectAnimator.ofFloat(new ViewWeightAnimationWrapper(prevDivider), "weight", 3f, 1f);
            prevWeightAnimation.setDuration(500);
            ObjectAnimator.ofFloat(new ViewWeightAnimationWrapper(prevDivider), "weight", 3f, 1f);
            ObjectAnimator nextWeightAnimation = ObjectAnimator.ofFloat(new ViewWeightAnimationWrapper(newDivider), "weight", 1f, 3f);
            nextWeightAnimation.setDuration(500);
            // Background colours cross-fade over the same 500 ms as the weight change: the old
            // divider reverses its transition and the new one runs it forward.
            TransitionDrawable prevTransition = (TransitionDrawable) prevDivider.getBackground();
            prevTransition.reverseTransition(500);
            TransitionDrawable nextTransition = (TransitionDrawable) newDivider.getBackground();
            nextTransition.startTransition(500);

            Animation prevAnimationOut = AnimationUtils.loadAnimation(getContext(), this.step < step ? R.anim.slide_out_left : R.anim.slide_out_right);
            Animation prevAnimationIn = AnimationUtils.loadAnimation(getContext(), this.step < step ? R.anim.slide_in_right : R.anim.slide_in_left);
            prevAnimationOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The old field group is removed from layout only after its slide-out
                    // finishes.
                    fields[previousStep].setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            prevAnimationIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    fields[step].setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Focus moves to the new field group once it has fully arrived.
                    fields[step].requestFocus();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // bottom buttons only change when leaving or returning to the first step
            View prevButtonsBlock = (this.step == 0 ? buttons[0] : step == 0 ? buttons[1] : null);
            // Examples: 0 to 1 slides buttons[0] out and buttons[1] in; 1 to 0 does the opposite.
            // For 1 to 2 or 2 to 1 both blocks are null and the buttons stay put.
            View nextButtonsBlock = (this.step == 0 ? buttons[1] : step == 0 ? buttons[0] : null);

            Animation prevButtonsOut = null;
            Animation nextButtonsIn = null;
            // Button animations are built only when both blocks exist; otherwise both stay null
            // and are skipped when animations start.
            if (prevButtonsBlock != null && nextButtonsBlock != null){
                // Final copies let the anonymous listeners capture the chosen blocks.
                final View outView = prevButtonsBlock;
                final View inView = nextButtonsBlock;
                prevButtonsOut = AnimationUtils.loadAnimation(getContext(), this.step < step ? R.anim.slide_out_left : R.anim.slide_out_right);
                nextButtonsIn = AnimationUtils.loadAnimation(getContext(), this.step < step ? R.anim.slide_in_right : R.anim.slide_in_left);
                prevButtonsOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        outView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                nextButtonsIn.setAnimationListener(new Animation.AnimationListener() {
                     @Override
                     public void onAnimationStart(Animation animation) {
                         inView.setVisibility(View.VISIBLE);
                     }

                     @Override
                     public void onAnimationEnd(Animation animation) {

                     }

                     @Override
                     public void onAnimationRepeat(Animation animation) {

                     }
                });
            }

            // Every animation is started together here, after all listeners are attached, so the
            // first visibility callbacks are not missed.
            prevWeightAnimation.start();
            nextWeightAnimation.start();
            titles[this.step].startAnimation(fadeOutText);
            titles[step].startAnimation(fadeInText);
            fields[this.step].startAnimation(prevAnimationOut);
            fields[step].startAnimation(prevAnimationIn);
            if (prevButtonsOut != null){
                prevButtonsBlock.startAnimation(prevButtonsOut);
            }
            if (nextButtonsIn != null) {
                nextButtonsBlock.startAnimation(nextButtonsIn);
            }
        }

        // Updated last because everything above reads this.step as the page being left.
        this.step = step;
    }

    /**
     * Hides the keyboard and shows the spinner before the request. All five values are read on the
     * main thread, since views must not be touched from the background task. The confirmation PIN
     * is not sent; verifyStep has already checked it against the PIN.
     */
    private void createAccount(View view) {
        Utils.hideSoftKeyboard(view, owner);
        waitSpinner.setVisibility(View.VISIBLE);
        cpd.start();
        final String username = usernameView.getEditText().getText().toString();
        final String password = passwordView.getEditText().getText().toString();
        final String firstName = firstNameView.getEditText().getText().toString();
        final String lastName = lastNameView.getEditText().getText().toString();
        final String pin = pinView.getEditText().getText().toString();
        pinView.clearFocus();
        confirmPinView.clearFocus();

        // By convention a null result means success and any non-null string is an error message.
        // An exception is turned into the message "Error", so the error branch always has text to
        // show.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    String result = tHubUtils.createUserAccount(username, password, firstName, lastName, pin);
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                    return "Error";
                }
            }

            @Override
            protected void onPostExecute(String errorMessage) {
                // The spinner animation stops here in both branches; on success LoginAsyncTask
                // restarts it in its onPreExecute.
                cpd.stop();
                if (errorMessage == null) {
                    // Success
                    new LoginAsyncTask(owner, SignUpFragment.this, tHubUtils).execute(username, password);
                } else {
                    // ERROR
                    waitSpinner.setVisibility(View.VISIBLE);
                    // Setting step before calling animateToStep with the same value takes its
                    // reset branch, which jumps to page 0 without sliding.
                    step = 0;
                    animateToStep(step);

                    errorDialog(errorMessage);
                }
            }
        }.execute();
    }

    /**
     * "Ok, try again" hides the spinner and leaves the form on page 0 with the entered values
     * intact. "Cancel" closes the whole authentication sheet through the owning activity.
     */
    private void errorDialog(String errorMessage) {
        owner.showDialog(new MaterialAlertDialogBuilder(owner)
                .setTitle(R.string.activity_thub_signup_dialog_title)
                .setMessage("Error creating the account.\n" + errorMessage)
                .setPositiveButton("Ok, try again", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        waitSpinner.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        owner.closeAuthenticationSheet();
                    }
                })
        );
    }

    public static SignUpFragment newInstance() {
        return new SignUpFragment();
    }

    /**
     * Prefills the form. onCreateView locks the username field only when the email is not blank,
     * and fills both names only when the first name is not blank.
     */
    public static SignUpFragment newInstanceWithData(String email, String firstName, String lastName) {

        Bundle args = new Bundle();
        args.putString(ARGS_EMAIL, email);
        args.putString(ARGS_FIRST_NAME, firstName);
        args.putString(ARGS_LAST_NAME, lastName);

        SignUpFragment fragment = new SignUpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * view is only used by createAccount to hide the keyboard. Pages 0 and 1 advance by one page
     * after validation; page 2 submits instead.
     */
    private void nextStep(View view) {
        if (verifyStep()) {
            if (step < 2) {
                animateToStep(step + 1);
            } else {
                createAccount(view);
            }
        }
    }

    /**
     * Every check for the page runs even after one fails, so all missing fields are flagged at
     * once. ClearErrorTextWatcher listeners clear each error when the user edits that field. A
     * step outside 0 to 2 fails.
     */
    private boolean verifyStep() {
        boolean result = true;
        switch (step) {
            case 0:
                String username = usernameView.getEditText().getText().toString();
                String password = passwordView.getEditText().getText().toString();

                if (StringUtils.isBlank(username)) {
                    usernameView.setError(getString(R.string.activity_thub_signup_error_required_field));
                    result = false;
                }
                if (StringUtils.isBlank(password)) {
                    passwordView.setError(getString(R.string.activity_thub_signup_error_required_field));
                    result = false;
                }
                break;
            case 1:
                String firstName = firstNameView.getEditText().getText().toString();
                String lastName = lastNameView.getEditText().getText().toString();

                if (StringUtils.isBlank(firstName)) {
                    firstNameView.setError(getString(R.string.activity_thub_signup_error_required_field));
                    result = false;
                }
                if (StringUtils.isBlank(lastName)) {
                    lastNameView.setError(getString(R.string.activity_thub_signup_error_required_field));
                    result = false;
                }
                break;
            case 2:
                String pin = pinView.getEditText().getText().toString();
                String confirmpin = confirmPinView.getEditText().getText().toString();

                if (StringUtils.isBlank(pin)) {
                    pinView.setError(getString(R.string.activity_thub_signup_error_required_field));
                    result = false;
                }
                // Checked separately from the blank test. For example, pin "1234" with
                // confirmation "1243" flags the confirmation field, while two empty values pass
                // this test but fail the blank check above.
                if (pin != null && !pin.equals(confirmpin)) {
                    confirmPinView.setError("Should be equal to Pin");
                    result = false;
                }
                break;
            default:
                result = false;
        }
        return result;
    }


    /**
     * Prev is ignored on page 0. The login button inside the page-0 field group and the next
     * button both go through the same validate-and-advance path.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.prev_button) {
            if (step > 0) {
                animateToStep(step - 1);
            }
        } else if (id == R.id.next_button || id == R.id.login_button) {
            nextStep(view);
        } else if (id == R.id.signin_message) {
            owner.openUserPasswordLogin();
        } else if (id == R.id.fb_button) {
            owner.openFacebookLoginForGignUp();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity must be a ChurchActivity, or this cast throws; owner handles all
        // navigation and dialogs.
        owner = (ChurchActivity) getActivity();
        tHubUtils = LibApplication.getInstance().getTHubUtils();

        final View root = inflater.inflate(R.layout.fragment_thub_sign_up, container, false);

        toolbar = root.findViewById(R.id.toolbar);
        toolbar.setTitle(null);
        toolbar.setNavigationIcon(null);
        toolbar.inflateMenu(R.menu.menu_user_login);
        // Tints the close icon of the inflated menu, which the listener below maps to closing the
        // authentication sheet.
        toolbar.getMenu().findItem(R.id.menu_close).getIcon().setTint(getResources().getColor(R.color.lightGray));
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                owner.closeAuthenticationSheet();

                return true;
            }
        });


        // Array slots must follow page order, since animateToStep and verifyStep use step directly
        // as the index.
        titles[0] = root.findViewById(R.id.title1);
        titles[1] = root.findViewById(R.id.title2);
        titles[2] = root.findViewById(R.id.title3);

        dividers[0] = root.findViewById(R.id.divider1);
        dividers[1] = root.findViewById(R.id.divider2);
        dividers[2] = root.findViewById(R.id.divider3);

        fields[0] = root.findViewById(R.id.fieldsGroup1);
        fields[1] = root.findViewById(R.id.fieldsGroup2);
        fields[2] = root.findViewById(R.id.fieldsGroup3);

        buttons[0] = root.findViewById(R.id.bottomGroup1);
        buttons[1] = root.findViewById(R.id.bottomGroup2);

        // Each input is looked up inside its own page's field group.
        usernameView = fields[0].findViewById(R.id.username);
        passwordView = fields[0].findViewById(R.id.password);
        loginButton = fields[0].findViewById(R.id.login_button);

        firstNameView = fields[1].findViewById(R.id.firstname);
        lastNameView = fields[1].findViewById(R.id.lastname);

        pinView = fields[2].findViewById(R.id.pin);
        confirmPinView = fields[2].findViewById(R.id.confirmpin);

        prevButton = root.findViewById(R.id.prev_button);
        nextButton = root.findViewById(R.id.next_button);

        waitSpinner = root.findViewById(R.id.waitSpinner);
        prog = waitSpinner.findViewById(R.id.waitSpinnerImage);
        // A progress drawable in the app colours with a 4 dp stroke, installed as the spinner
        // image's background.
        cpd = new CircularProgressDrawable(getContext());
        cpd.setColorSchemeColors(getResources().getColor(R.color.cyvaroTHubPrimary),
                getResources().getColor(R.color.cyvaroTHubSecondary));
        cpd.setStrokeWidth(ThemeHelper.dipToPixels(4f));
        prog.setBackground(cpd);
        // Starts hidden; only createAccount and LoginAsyncTask show it.
        waitSpinner.setVisibility(View.GONE);

        // Each watcher clears the error that verifyStep put on its field once the user types in
        // it.
        usernameView.getEditText().addTextChangedListener(new ClearErrorTextWatcher(usernameView));
        passwordView.getEditText().addTextChangedListener(new ClearErrorTextWatcher(passwordView));
        firstNameView.getEditText().addTextChangedListener(new ClearErrorTextWatcher(firstNameView));
        lastNameView.getEditText().addTextChangedListener(new ClearErrorTextWatcher(lastNameView));
        pinView.getEditText().addTextChangedListener(new ClearErrorTextWatcher(pinView));
        confirmPinView.getEditText().addTextChangedListener(new ClearErrorTextWatcher(confirmPinView));

        // Keyboard actions on every field go to onEditorAction, which either moves focus or
        // submits the current page.
        usernameView.getEditText().setOnEditorActionListener(this);
        passwordView.getEditText().setOnEditorActionListener(this);
        firstNameView.getEditText().setOnEditorActionListener(this);
        lastNameView.getEditText().setOnEditorActionListener(this);
        pinView.getEditText().setOnEditorActionListener(this);
        confirmPinView.getEditText().setOnEditorActionListener(this);

        loginButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        root.findViewById(R.id.signin_message).setOnClickListener(this);
        root.findViewById(R.id.fb_button).setOnClickListener(this);

        // With a prefilled email the username is fixed and page 0's title changes to ask only for
        // a password.
        Bundle args = getArguments();
        if (args != null) {
            String email = args.getString(ARGS_EMAIL);
            if (StringUtils.isNotBlank(email)) {
                usernameView.getEditText().setText(email);
                usernameView.setEnabled(false);
                ((TextView) root.findViewById(R.id.title1)).setText(R.string.activity_thub_signup_password_title);
            }
            String first_name = args.getString(ARGS_FIRST_NAME);
            String last_name = args.getString(ARGS_LAST_NAME);
            // Only the first name is tested for blankness before both names are trimmed and filled
            // in.
            if (StringUtils.isNotBlank(first_name)) {
                first_name = first_name.trim();
                last_name = last_name.trim();
                firstNameView.getEditText().setText(first_name);
                lastNameView.getEditText().setText(last_name);
            }
        }

        // Here step still equals this.step, so animateToStep runs its reset branch and shows page
        // 0 without animation.
        animateToStep(step);

        return root;
    }

    /**
     * "Next" on the first field of a page (username, first name, PIN) moves focus to its partner
     * field. "Next" on any other field, or "Done" on any field, validates and advances like the
     * next button. Other actions return false and get default handling.
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_NEXT) {
            View next = null;
            if (textView.getId() == R.id.username_text) {
                next = passwordView;
            } else if (textView.getId() == R.id.firstname_text) {
                next = lastNameView;
            } else if (textView.getId() == R.id.pin_text) {
                next = confirmPinView;
            } else {
                nextStep(textView);
                return true;
            }

            // Focus goes to the TextInputLayout of the partner field.
            next.requestFocus();
            return true;
        }
        if (i == EditorInfo.IME_ACTION_DONE) {
            nextStep(textView);
            return true;
        }
        return false;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // region AsyncTask(s)

    private class LoginAsyncTask extends THubUtils.AbstractLoginUserAsyncTask<SignUpFragment> {

        /**
         * Login run after a successful account creation. The base class, given the activity, this
         * fragment and tHubUtils, performs the login and supplies fragmentRef and errorMessage.
         */
        public LoginAsyncTask(ChurchActivity activity, SignUpFragment fragment, THubUtils tHubUtils) {
            super(activity, fragment, tHubUtils);
        }

        /**
         * Shows the spinner again, since createAccount stopped it before starting this task.
         */
        @Override
        protected void onPreExecute() {
            waitSpinner.setVisibility(View.VISIBLE);
            cpd.start();
        }

        @Override
        protected void onPostExecute(THubUtils.LOGIN_RESULT loginResult) {
            // When fragmentRef yields null nothing is touched. Otherwise the spinner is cleared
            // before the result is acted on.
            SignUpFragment fragment = fragmentRef.get();
            if (fragment != null) {
                waitSpinner.setVisibility(View.GONE);
                cpd.stop();
                // A login that restored data finishes the activity; a plain login opens the user
                // profile; a failed one shows a dialog with the base class's errorMessage.
                switch (loginResult) {
                    case LOGGED_IN_AND_DATA_RESTORED:
                        owner.finish();
                        break;
                    case LOGGED_IN:
                        owner.openUserProfile();
                        break;
                    case NOT_LOGGED_IN:
                        // "Try again" only dismisses the dialog, leaving the user on this form;
                        // "skip" also closes the authentication sheet.
                        owner.showDialog(new MaterialAlertDialogBuilder(owner)
                                .setTitle(R.string.activity_thub_userpassword_authenticating_error_dialog_title)
                                .setMessage(errorMessage)
                                .setPositiveButton(R.string.activity_thub_userpassword_authenticating_error_dialog_tryagain_button, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton(R.string.activity_thub_userpassword_authenticating_error_dialog_skip_button, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        owner.closeAuthenticationSheet();
                                    }
                                })
                        );
                        break;
                }
            }
        }

        /**
         * A cancelled login clears the spinner the same way a finished one does.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            SignUpFragment fragment = fragmentRef.get();
            if (fragment != null) {
                waitSpinner.setVisibility(View.GONE);
                cpd.stop();
            }
        }
    }

    //endregion

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // region ViewWeightAnimationWrapper

    public class ViewWeightAnimationWrapper {
        /**
         * Exposes a view's LinearLayout weight as a float property so ObjectAnimator can animate
         * it.
         */
        private View view;

        /**
         * Fails early unless the view's layout params are LinearLayout params, which every cast
         * below depends on.
         */
        public ViewWeightAnimationWrapper(View view) {
            if (!(view.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
                throw new IllegalArgumentException("The view should have LinearLayout as parent");
            }
            this.view = view;
        }

        /**
         * Read as the property getter when an animator needs a current value.
         */
        public float getWeight() {
            return ((LinearLayout.LayoutParams) view.getLayoutParams()).weight;
        }

        /**
         * Changes the layout params in place, then asks the parent to lay out again so the new
         * weight takes effect; an animator calls this on every frame.
         */
        public void setWeight(float weight) {
            ((LinearLayout.LayoutParams) view.getLayoutParams()).weight = weight;
            view.getParent().requestLayout();
        }
    }

    //endregion

}
