/*
 * Runs the customer's profile screen. It loads the profile from the server, fills the form, and
 * caches picture name, state, city, mobile and drawer name in PreferenceManager. It also fills the
 * state and city spinners from those cached values. PreferenceManager is the shared state that
 * links the asynchronous callbacks. The profile callback stores the state id before fetchStates
 * selects by it, a state selection triggers fetchCities, and a city selection writes the city id
 * and name that the update request later reads. The screen also lists dependants with delete, adds
 * dependants through a popup, picks a gallery picture (cropped on older platforms) and submits the
 * update.
 */
package com.raldetor.ultrabusinesscustomer.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.squareup.picasso.Picasso;
import com.raldetor.ultrabusinesscustomer.activity.MainActivity;
import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.dataproviders.DependantsDataProvider;
import com.raldetor.ultrabusinesscustomer.dataproviders.UserProfileDataProvider;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.City;
import com.raldetor.ultrabusinesscustomer.model.State;
import com.raldetor.ultrabusinesscustomer.model.UserDependant;
import com.raldetor.ultrabusinesscustomer.model.request.AddDependantRequest;
import com.raldetor.ultrabusinesscustomer.model.request.ProfileUpdateRequest;
import com.raldetor.ultrabusinesscustomer.model.response.AddDependantResponse;
import com.raldetor.ultrabusinesscustomer.model.response.MyProfileResponse;
import com.raldetor.ultrabusinesscustomer.model.response.ProfileUpdateResponse;
import com.raldetor.ultrabusinesscustomer.network.apis.DependantsAPI;
import com.raldetor.ultrabusinesscustomer.network.apis.UserProfileAPI;
import com.raldetor.ultrabusinesscustomer.network.apis.UserUpdateAPI;
import com.raldetor.ultrabusinesscustomer.network.reachability.Reachability;
import com.raldetor.ultrabusinesscustomer.util.AllFileUploads;
import com.raldetor.ultrabusinesscustomer.util.Enums;
import com.raldetor.ultrabusinesscustomer.util.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Fragment for the user profile screen with the user's dependants.
 */

public class UserProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request codes that let onActivityResult tell a gallery pick from a crop result; they must
     * differ from each other.
     */
    private static final int REQUEST_CODE_PICK_FROM_GALLERY = 101;
    private static final int REQUEST_CODE_CROP = 102;
    private RadioButton radioButtonFemale, radioButtonMale;
    private CircleImageView imageViewProfile;
    private EditText editTextFirstName, editTextMiddleName, editTextLastName, editTextMobileNo, editTextAdditionalMobileNo, editTextEmailId;
    private TextView textViewDOB, textViewAnniversary, bt_add_dependant;
    /**
     * Formats picked dates as two-digit day, two-digit month and four-digit year joined by
     * hyphens, the text later sent in the update request.
     */
    private SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy");
    private Spinner spinnerState, spinnerCity;
    private RadioGroup radioGroupGender;
    private LinearLayout linLayDependants;
    private Button buttonAddDependant;
    /**
     * Image URL from the loaded profile; the last path segment of it is cached as the picture
     * name.
     */
    String img = "";
    /**
     * Local file path of the gallery image, read from the media store and reused by the crop step
     * for the upload.
     */
    String picturePath = "";
    /**
     * File name returned by the upload and sent with the update; while empty, the update falls
     * back to the cached picture name.
     */
    String pictureName = "";
    String f_name = "";
    String m_name = "";
    String l_name = "";
    String dob = "";
    String anniv = "";
    /**
     * Gender code sent in the update, kept in step with the radio group by the listener set in
     * onViewCreated: "m" for male, "f" for female, empty until a button is checked.
     */
    String gender = "";
    String mob = "";
    String oMob = "";
    String email = "";
    String stateId = "";
    String state = "";
    String cityId = "";
    String city = "";
    /**
     * Starts as the locally cached dependant list; only the cached list is stored here, while the
     * server list stays local to its callback.
     */
    private List<UserDependant> userDependants = new ArrayList<>();
    ProgressDialog deleteProgressDialog;
    String title;
    TableLayout tb_1;

    public static UserProfileFragment newInstance() {
        UserProfileFragment fragment = new UserProfileFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root attaches nothing here; the fragment manager adds the returned
        // view to its container.
        return inflater.inflate(R.layout.fragment_user_profile, null);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be looked up before the data loads, because the network callbacks write
        // straight into these fields.
        initUiElements(view);
        getUserData();
        getDependantList();
        Log.e("DEPENDANT_SIZE_2", " = " + userDependants.size());


        // Replaces the empty listener set in initUiElements, since a RadioGroup keeps only one.
        // The profile callback arrives after this line has run, so its check of a button lands
        // here and sets gender to match the loaded profile.
        radioGroupGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioButtonMale) {
                    gender = "m";
                } else if (checkedId == R.id.radioButtonFemale) {
                    gender = "f";
                }
            }
        });

    }

    /**
     * Shows the cached dependants at once, then redraws the list when the server answers. The
     * stored count it writes is what onClick uses to cap new dependants at five.
     */
    private void getDependantList() {

        userDependants = DependantsDataProvider.getInstance().provideLocalData();
        Log.e("Dependant_RESPO_1", "" + userDependants);
        setupUserDependants(userDependants);

        DependantsDataProvider.getInstance().getDependants(new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(final Object data) {
                // This local list shadows the field, so the server result is drawn but the field
                // still holds the cached list.
                List<UserDependant> userDependants = (List<UserDependant>) data;

                Log.e("Dependant_RESPO_2_SIZE", " = " + userDependants.size());
                // The count is stored on every successful fetch, so adding or deleting only
                // changes the limit check after the list has been fetched again.
                PreferenceManager.setDepeCount(mContext, userDependants.size());
                Log.e("Dependant_RESPO_2", "" + data);
                setupUserDependants(userDependants);
            }

            @Override
            public void onRequestFailure(final int errorCode, final Object errorMessage) {
                Log.e("Dependant_RESPO_3", errorCode + " ," + errorMessage);
                // On failure the stored count becomes 0, so the add button is not blocked.
                PreferenceManager.setDepeCount(mContext, 0);
            }
        });

    }

    /**
     * Loads the profile behind the shared progress indicator. On success it caches key values,
     * starts the state list and fills the form. A null response resets the state id to "0", and a
     * failure shows the server message as a toast.
     */
    private void getUserData() {

        showProgress();

        UserProfileAPI.getProfile(mContext, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(final Object data) {
                hideProgress();
                Log.e("LOGIN_Respo", " = " + data.toString());
                final MyProfileResponse myProfileResponse = (MyProfileResponse) data;
                if (myProfileResponse != null) {

                    img = myProfileResponse.getX_UIMG();
                    // The full image URL is cached as the display picture, while the next lines
                    // keep only its file name for updates.
                    PreferenceManager.setDP(mContext, img);

                    // Only the file name is kept for reuse as the picture name on update. For
                    // example, "a/b/pic.jpg" gives "pic.jpg". With no "/", lastIndexOf returns -1,
                    // so the whole string is kept.
                    // file name part of the image URL
                    String fileName = img.substring(img.lastIndexOf("/") + 1);
                    Log.e("PROFILE_IMG_TEXT", " = " + fileName);
                    PreferenceManager.setPic(mContext, fileName);
                    // These cached values feed the drawer, the state and city spinners
                    // (fetchStates, fetchCities) and the update request, which reads state and
                    // city ids from preferences rather than from the spinners.
                    PreferenceManager.setDrawerName(mContext, myProfileResponse.getX_UFNAME());
                    PreferenceManager.setStateId(mContext, myProfileResponse.getX_USTATE_ID());
                    PreferenceManager.setCityId(mContext, myProfileResponse.getX_UCITY_id());
                    PreferenceManager.setCityName(mContext, myProfileResponse.getX_UCITY());
                    PreferenceManager.setMob(mContext, myProfileResponse.getX_UMOB());
                    // The states load once the profile's state id is stored, as they select by it.
                    fetchStates();

                    // This local variable shadows the gender field. Any value other than exactly
                    // "m" checks the female button, and that check fires the listener, which then
                    // sets the field.
                    String gender = myProfileResponse.getX_GENDER();
                    Log.e("GENDER_TEXT", " = " + gender);
                    if (gender.equals("m")) {
                        radioGroupGender.check(R.id.radioButtonMale);
                    } else {
                        radioGroupGender.check(R.id.radioButtonFemale);
                    }
                    setDataDirectly(mContext, myProfileResponse);
                } else {
                    // With no profile, state id "0" is stored and the first state row is chosen.
                    PreferenceManager.setStateId(mContext, "0");
                    spinnerState.setSelection(0);
                    showToastShort(getString(R.string.wrong));
                }
            }

            @Override
            public void onRequestFailure(final int errorCode, final Object errorMessage) {
                hideProgress();
                // Toast message for failure case
                showToastShort((String) errorMessage);
            }
        });
    }

    /**
     * Copies the profile into the form and loads the picture through ImageUtils. Prefixing ""
     * turns every value into text, so a null getter result shows as the word "null". The mContext
     * parameter shadows the field of the same name.
     */
    private void setDataDirectly(Context mContext, MyProfileResponse result) {

        Log.e("IMG_URL", " = " + result.getX_UIMG());

        ImageUtils.profileImgLoad(mContext, result.getX_UIMG(), imageViewProfile);
        editTextFirstName.setText("" + result.getX_UFNAME());
        editTextMiddleName.setText("" + result.getX_UMNAME());
        editTextLastName.setText("" + result.getX_ULNAME());
        textViewDOB.setText("" + result.getX_UBDATE());
        textViewAnniversary.setText("" + result.getX_ANUDATE());
        editTextMobileNo.setText("" + result.getX_UMOB());
        editTextAdditionalMobileNo.setText("" + result.getX_UADNO());
        editTextEmailId.setText("" + result.getX_UEMAIL());
    }

    /**
     * Fills the form from separate strings rather than from a response object.
     */
    private void setData(String fname, String mname, String lname, String dob, String anv, String gender, String mob, String oMob, String email, String state_id, String state, String city_id, String city) {

        if (!img.equals("") && !img.equals(null)) {
            Picasso.get().load(R.drawable.ic_default_profile_icon).into(imageViewProfile);
        } else {
            Picasso.get().load(R.drawable.ic_default_profile_icon).into(imageViewProfile);
            Picasso.get().load(R.drawable.ic_default_profile_icon).into(imageViewProfile);
        }
        editTextFirstName.setText("" + fname);
        editTextMiddleName.setText("" + mname);
        editTextLastName.setText("" + lname);
        textViewDOB.setText("" + dob);
        textViewAnniversary.setText("" + anv);
        editTextMobileNo.setText("" + mob);
        editTextAdditionalMobileNo.setText("" + oMob);
        editTextEmailId.setText("" + email);
        // The state id is used directly as a zero-based spinner position, so "3" selects the
        // fourth row; a non-numeric id throws NumberFormatException.
        spinnerState.setSelection(Integer.parseInt(state_id));
        Log.e("CCC_StateId", " = " + state_id + " ," + state);
        Log.e("CCC_CityId", " = " + city_id + " ," + city);
    }

    /**
     * Fills the state spinner, then selects the row for the cached state id. That selection fires
     * the state listener, which stores the id again and loads that state's cities. Failure leaves
     * the spinner empty.
     */
    private void fetchStates() {
        UserProfileDataProvider.getInstance().getStatesList(new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(final Object data) {
                List<State> states = (List<State>) data;
                String id = PreferenceManager.getStateId(mContext);
                spinnerState.setAdapter(new ArrayAdapter<>(mContext, R.layout.spinner_dropdown_item, states));
                Log.e("STATE_ID2", " = " + id);
                // The id is read after the adapter is set, because the selection needs rows to
                // exist.
                setSpinnerState(id);
            }

            @Override
            public void onRequestFailure(final int errorCode, final Object errorMessage) {
            }
        });
    }

    /**
     * Maps the cached state id to a zero-based position by subtracting 1, for example id "4" gives
     * position 3, so rows must be ordered by id starting at 1. An empty id selects the first row.
     * The position is parsed from preferences again, not from the parameter.
     */
    private void setSpinnerState(String id) {
        if (!id.isEmpty()) {
            if (!id.equals(null)) {
                spinnerState.setSelection(Integer.parseInt(PreferenceManager.getStateId(mContext)) - 1);
            } else {
                spinnerState.setSelection(0);
            }
        } else {
            spinnerState.setSelection(0);
        }
    }

    /**
     * Loads the cities of one state into the city spinner. It then selects the row whose text
     * equals the cached city name. Failure is ignored and leaves the previous city list.
     */
    private void fetchCities(final String stateId) {
        UserProfileDataProvider.getInstance().getCitiesList(new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(final Object data) {
                List<City> cities = (List<City>) data;
                ArrayAdapter adapter = new ArrayAdapter<>(mContext, R.layout.spinner_dropdown_item, cities);
                spinnerCity.setAdapter(adapter);

                // This position is only logged; the loop below does the selection.
                int spinnerPosition = adapter.getPosition(PreferenceManager.getCityName(mContext));
                Log.e("POSI_ADDR_OR", " = " + PreferenceManager.getCityName(mContext));
                Log.e("POSI_ADDR", " = " + spinnerPosition);

                // The trimmed cached name is compared with each item's toString and the first
                // equal row wins. With no match the spinner keeps its default row, and whatever
                // row is selected is written back as the current city by the city listener.
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (PreferenceManager.getCityName(mContext).trim().equals(adapter.getItem(i).toString())) {
                        spinnerCity.setSelection(i);
                        break;
                    }
                }
            }

            @Override
            public void onRequestFailure(final int errorCode, final Object errorMessage) {}
        }, stateId);
    }

    /**
     * Rebuilds the dependant rows from scratch, so calling it twice (cached list, then server
     * list) leaves no duplicates; an empty list leaves the container empty. Each row shows first
     * and last name and a delete icon that asks for confirmation first.
     */
    private void setupUserDependants(final List<UserDependant> userDependants) {
        linLayDependants.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        Log.e("DEPENDANTS_LIST", " = " + userDependants.toString());
        Log.e("DEPENDANTS_SIZE", " = " + userDependants.size());
        for (final UserDependant dependant : userDependants) {
            LinearLayout container = (LinearLayout) layoutInflater.inflate(R.layout.each_dependant_item, null);
            // The delete icon is the view with id tv_count in each row layout.
            ImageView delete = container.findViewById(R.id.tv_count);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new AlertDialog.Builder(mContext, R.style.MyDialogTheme)
                            .setIcon(R.drawable.delete)
                            .setTitle("Delete Dependant\n")
                            .setMessage("Are you sure you want to delete " + dependant.getFirstName() + " " + dependant.getLastName() + "...?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the "Yes" button deletes; the id comes from the
                                    // dependant captured for this row.
                                    DeleteConfirm(dependant.getId());
                                }

                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            });
            TextView textViewFirstName = container.findViewById(R.id.editTextFirstName);
            TextView textViewLastName = container.findViewById(R.id.editTextLastName);
            textViewFirstName.setText(dependant.getFirstName());
            textViewLastName.setText(dependant.getLastName());
            linLayDependants.addView(container);
        }
    }

    /**
     * Deletes a dependant on the server behind a modal progress dialog. On success it passes the
     * USER_PROFILE page number to pageChangeListener so the profile screen is shown again. On
     * failure it shows a retry toast, and the row stays.
     */
    private void DeleteConfirm(final String id) {
        deleteProgressDialog = new ProgressDialog(mContext);
        deleteProgressDialog.setMessage("Deleting...please wait");
        deleteProgressDialog.show();
        title = getString(R.string.app_name);

        DependantsAPI.deleteDependants(mContext, id, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(final Object data) {
                deleteProgressDialog.dismiss();
                // The dialog is dismissed before switching pages, so it does not outlive the
                // screen.
                pageChangeListener.onPageChanged(Enums.Page.USER_PROFILE.getNumber(), null);
            }

            @Override
            public void onRequestFailure(final int errorCode, final Object errorMessage) {
                deleteProgressDialog.dismiss();
                Toast.makeText(mContext, "Something went wrong...please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Looks up every view and registers this fragment as the click listener for the picture, both
     * date fields, add dependant, back and update. onClick tells them apart by view id.
     */
    private void initUiElements(View view) {
        imageViewProfile = view.findViewById(R.id.imageViewProfile);
        imageViewProfile.setOnClickListener(this);
        editTextFirstName = view.findViewById(R.id.editTextFirstName);
        editTextMiddleName = view.findViewById(R.id.editTextMiddleName);
        editTextLastName = view.findViewById(R.id.editTextLastName);
        textViewDOB = view.findViewById(R.id.textViewDOB);
        textViewDOB.setOnClickListener(this);
        textViewAnniversary = view.findViewById(R.id.textViewAnniversary);
        textViewAnniversary.setOnClickListener(this);
        radioGroupGender = view.findViewById(R.id.radioGroupGender);
        // Placeholder listener; onViewCreated installs the one that sets gender.
        radioGroupGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });
        radioButtonFemale = view.findViewById(R.id.radioButtonFemale);
        radioButtonMale = view.findViewById(R.id.radioButtonMale);
        editTextMobileNo = view.findViewById(R.id.editTextMobileNo);
        editTextAdditionalMobileNo = view.findViewById(R.id.editTextAdditionalMobileNo);
        editTextEmailId = view.findViewById(R.id.editTextEmailId);
        spinnerState = view.findViewById(R.id.spinnerState);
        spinnerCity = view.findViewById(R.id.spinnerCity);
        // Fires both when the user picks a state and when code calls setSelection. It stores the
        // state's id and loads that state's cities, so the city list always follows the current
        // state.
        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                State state = (State) parent.getAdapter().getItem(position);
                PreferenceManager.setStateId(mContext, state.getId());
                fetchCities(state.getId());
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
                // With nothing selected the stored state id is written back unchanged, so the last
                // state is kept.
                PreferenceManager.setStateId(mContext, PreferenceManager.getStateId(mContext));
            }
        });
        // Keeps the cached city id and name in step with the spinner. The update request reads the
        // id, and fetchCities matches rows by the name.
        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                City city = (City) parent.getAdapter().getItem(position);
                PreferenceManager.setCityId(mContext, city.getId());
                PreferenceManager.setCityName(mContext, city.getName());
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
                // Rewrites the stored city values unchanged when nothing is selected.
                PreferenceManager.setCityId(mContext, PreferenceManager.getCityId(mContext));
                PreferenceManager.setCityName(mContext, PreferenceManager.getCityName(mContext));
            }
        });

        linLayDependants = view.findViewById(R.id.linLayDependants);
        tb_1 = view.findViewById(R.id.tb_1);

        bt_add_dependant = view.findViewById(R.id.bt_add_dependant);
        bt_add_dependant.setOnClickListener(this);

        view.findViewById(R.id.buttonBack).setOnClickListener(this);
        view.findViewById(R.id.buttonUpdateProfile).setOnClickListener(this);

    }

    @Override
    public void onClick(final View view) {
        //Switch case to detect which view was clicked.
        switch (view.getId()) {
            case R.id.bt_add_dependant: {

                Log.e("DEPENDANT_SIZE", " = " + PreferenceManager.getDepeCount(mContext));

                // The count comes back as text. Null, empty or "null" means no count was stored
                // yet and is treated as room to add. Otherwise a count of 4 opens the popup and 5
                // or more shows the limit message.
                if (PreferenceManager.getDepeCount(mContext) == null || PreferenceManager.getDepeCount(mContext).equals("") || PreferenceManager.getDepeCount(mContext).equals("null")) {
                    showAddDependantDialog();
                } else if (Integer.parseInt(PreferenceManager.getDepeCount(mContext)) < 5) {
                    showAddDependantDialog();
                } else {
                    showToastShort(getString(R.string.max_user_dependants));
                }
            }
            break;
            case R.id.buttonBack: {
                getActivity().onBackPressed();
            }
            break;
            case R.id.buttonUpdateProfile: {
                // No network check is made before the update when offline; only a long toast is
                // shown.
                if (Reachability.isNetworkAvailable(mContext)) {

                    // An empty pictureName means no picture was uploaded on this screen, so the
                    // file name cached from the loaded profile is sent and the current picture is
                    // kept.
                    if (pictureName.equals("") || pictureName.equals(null)) {
                        pictureName = PreferenceManager.getPic(mContext);
                        Log.e("FINAL_IMAGE_NAME", "" + pictureName);
                    }

                    if (isValidUpdateRequest()) {
                        // Builds the request from trimmed fields, the state and city ids cached by
                        // the spinner listeners, the gender field, the fixed code "cu" and the
                        // access token. First, middle and last names are passed again so the
                        // drawer name can be updated on success.
                        requestUpdate(new ProfileUpdateRequest(editTextFirstName.getText().toString().trim(), editTextMiddleName.getText().toString().trim(), editTextLastName.getText().toString().trim(), pictureName, editTextMobileNo.getText().toString().trim(), editTextAdditionalMobileNo.getText().toString().trim(), PreferenceManager.getStateId(mContext), PreferenceManager.getCityId(mContext), editTextEmailId.getText().toString().trim(), textViewDOB.getText().toString().trim(), gender, textViewAnniversary.getText().toString().trim(), "cu", PreferenceManager.getAccessToken(mContext)), editTextFirstName.getText().toString().trim(), editTextMiddleName.getText().toString().trim(), editTextLastName.getText().toString().trim());
                    }
                } else {
                    showToastLong("Internet connection is not available...");
                }
            }
            break;
            case R.id.imageViewProfile: {
                // Opens a chooser over the gallery; if no app can handle it the exception is only
                // printed.
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(Intent.createChooser(intent, "Choose your Profile Picture.."), REQUEST_CODE_PICK_FROM_GALLERY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

            case R.id.textViewAnniversary: {
                // Both pickers open at the current day, not at the date already shown in the
                // field.
                showDatePickerDialog(Calendar.getInstance(), textViewAnniversary);
            }
            break;
            case R.id.textViewDOB: {
                showDatePickerDialog(Calendar.getInstance(), textViewDOB);
            }
            break;
        }
    }

    /**
     * Runs all five checks before deciding, so every empty field shows its error at once. Only
     * emptiness after trimming is tested; middle name, anniversary and additional mobile are
     * optional. A field counts as valid only when its error was cleared to null.
     */
    private boolean isValidUpdateRequest() {

        if ("".equals(editTextFirstName.getText().toString().trim())) {
            editTextFirstName.setError(getString(R.string.error_invalid_first_name));
        } else {
            editTextFirstName.setError(null);
        }

        if ("".equals(editTextLastName.getText().toString().trim())) {
            editTextLastName.setError(getString(R.string.error_invalid_last_name));
        } else {
            editTextLastName.setError(null);
        }

        if ("".equals(textViewDOB.getText().toString().trim())) {
            textViewDOB.setError(getString(R.string.error_invalid_dob));
        } else {
            textViewDOB.setError(null);
        }

        if ("".equals(editTextEmailId.getText().toString().trim())) {
            editTextEmailId.setError(getString(R.string.error_invalid_email_id));
        } else {
            editTextEmailId.setError(null);
        }

        if ("".equals(editTextMobileNo.getText().toString().trim())) {
            editTextMobileNo.setError(getString(R.string.error_invalid_mobile_no));
        } else {
            editTextMobileNo.setError(null);
        }

        return editTextFirstName.getError() == null && editTextLastName.getError() == null &&
                editTextEmailId.getError() == null && editTextMobileNo.getError() == null && textViewDOB.getError() == null;

    }

    /**
     * Shows a date picker starting at the given calendar. On confirmation the calendar is set to
     * the picked date and written into dateView in dd-MM-yyyy form.
     */
    private void showDatePickerDialog(final Calendar calendar, final TextView dateView) {
        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                // The picker's month is zero-based like Calendar.MONTH, so it is passed through
                // without adjusting.
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                dateView.setText(sdfDate.format(calendar.getTime()));
            }
        };
        new DatePickerDialog(mContext, onDateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        ).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Handles the gallery result: it looks up the file path of the chosen image, then shows
        // and uploads it, or starts the crop. Cancelled picks and missing data are ignored.
        if (requestCode == REQUEST_CODE_PICK_FROM_GALLERY
                && resultCode == Activity.RESULT_OK) {
            // After getting picture from gallery
            if (data != null && data.getData() != null) {
                try {
                    Uri selectedImage = data.getData();
                    // The media store DATA column holds the file path, which both the upload and
                    // the crop need as a plain path.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor =
                            mContext.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    Log.e("selectedFilePath ", " :" + filePathColumn);
                    try {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        picturePath = cursor.getString(columnIndex);
                        Log.e("selectedFilePathNew ", " :" + picturePath);
                    } finally {
                        // The cursor is closed in finally, even when reading the path fails.
                        cursor.close();
                    }
                    // Above SDK 23 the picked file is shown and uploaded straight away, and the
                    // returned name goes into pictureName for the next update. Otherwise the crop step
                    // runs first.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        imageViewProfile.setImageBitmap(BitmapFactory
                                .decodeFile(picturePath));
                        AllFileUploads fileUploads = new AllFileUploads();
                        Log.e("picturePath", "=>" + picturePath);
                        // The upload goes to the "usrprofiles" folder, and the returned name
                        // replaces pictureName for the next update.
                        pictureName = fileUploads.uploadFile(picturePath, "usrprofiles", "https://appserver.example/upload/");
                        System.out.println("Path_XXX = " + pictureName);
                    } else {
                        // on older versions crop the picked image first
                        performCrop(picturePath);
                        // The uncropped image is shown while the crop screen is open; the crop
                        // result then replaces it.
                        ImageUtils.loadImageWithGlide(mContext, picturePath, imageViewProfile);
                    }
                } catch (Exception e) {
                    // Any failure in the lookup, decode or upload is only printed; pictureName
                    // keeps its earlier value unless the upload line already assigned it.
                    e.printStackTrace();
                }

            }
        }
        // Crop result: the cropped bitmap is only displayed. The upload uses picturePath from the
        // gallery step, and the returned name is stored both as the display picture and in pictureName.
        if (requestCode == REQUEST_CODE_CROP
                && resultCode == Activity.RESULT_OK) {
            // The bitmap is under the "data" extra because performCrop asked for return-data.
            Bundle bundle = data.getExtras();
            final Bitmap bitmap = bundle.getParcelable("data");
            imageViewProfile.setImageBitmap(bitmap);
            AllFileUploads fileUploads = new AllFileUploads();
            Log.e("picturePath", "=>" + picturePath);
            pictureName = fileUploads.uploadFile(picturePath, "usrprofiles", "https://appserver.example/upload/");
            // Only this path also caches the uploaded name as the display picture.
            PreferenceManager.setDP(mContext, pictureName);
            System.out.println("Path_XXX = " + pictureName);
        }
        // Passing the result to the superclass lets it handle any request code not used here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks an external app to crop the file at picUri into a 1:1 square, returned as a 280 by 280
     * bitmap in the result extras rather than saved to a file. The result comes back under
     * REQUEST_CODE_CROP. If no app handles the crop action, a toast is shown and the picture stays
     * uncropped.
     */
    private void performCrop(String picUri) {
        try {
            //Start Crop Activity
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            // Setting file and ratio
            File f = new File(picUri);
            Log.e("XXXXXXXXXX_f ", " :" + f);
            // Uri.fromFile builds a file: URI from the plain path.
            Uri contentUri = Uri.fromFile(f);
            cropIntent.setDataAndType(contentUri, "image/*");
            Log.e("XXXXXXXXXX_contentUri ", " :" + contentUri);
            // Set crop properties
            cropIntent.putExtra("crop", "true");
            // indicate aspect of desired crop
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            // indicate output X and Y
            cropIntent.putExtra("outputX", 280);
            cropIntent.putExtra("outputY", 280);
            // retrieve data on return
            cropIntent.putExtra("return-data", true);
            // start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, REQUEST_CODE_CROP);
        } catch (ActivityNotFoundException anfe) {
            showToastShort(getString(R.string.error_crop_options));
        }
    }

    /**
     * Shows a popup with first, middle and last name and relation fields. These local EditTexts
     * shadow the profile fields of the same names. The positive button gets a null listener so
     * that a click does not close the popup by itself; the request is sent only after validation
     * passes.
     */
    public void showAddDependantDialog() {
        LayoutInflater li = LayoutInflater.from(mContext);
        View dialogview = li.inflate(R.layout.popup_add_dependant, null);

        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setView(dialogview);
        EditText editTextFirstName, editTextMiddleName, editTextLastName, editTextRelation;
        editTextFirstName = dialogview.findViewById(R.id.editTextFirstName);
        editTextMiddleName = dialogview.findViewById(R.id.editTextMiddleName);
        editTextLastName = dialogview.findViewById(R.id.editTextLastName);
        editTextRelation = dialogview.findViewById(R.id.editTextRelation);

        dialog.setCancelable(false)
                .setTitle("Add Dependant")
                .setMessage("(Maximum 5 Dependant)")
                .setPositiveButton("Add", null)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        // The dialog is shown before getButton is called, because an AlertDialog's buttons exist
        // only once it has been shown.
        AlertDialog addDependantDialog = dialog.create();
        addDependantDialog.show();
        // Add is handled here, not by the builder, so that the popup stays open on invalid input.
        addDependantDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isValidAddDependantRequest(editTextFirstName, editTextLastName)) {
                    addDependantDialog.dismiss();
                    // The popup closes before the request starts, so the progress indicator is not
                    // hidden behind it.
                    requestDependant(new AddDependantRequest(editTextFirstName.getText().toString().trim(), editTextMiddleName.getText().toString().trim(), editTextLastName.getText().toString().trim(), editTextRelation.getText().toString().trim(), "cu", PreferenceManager.getAccessToken(mContext)));
                }
            }
        });
    }

    /**
     * Sends the new dependant behind the progress indicator. Status "1" shows success, restarts
     * MainActivity and finishes this activity with a fade-out. Any other status only hides the
     * progress. A null response or a failure shows the invalid-update toast.
     */
    private void requestDependant(AddDependantRequest request) {

        showProgress();

        DependantsAPI.requestAddDependant(mContext, request, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object data) {
                hideProgress();
                final AddDependantResponse userDependantAddResponse = (AddDependantResponse) data;
                if (userDependantAddResponse != null) {
                    Log.e("GETTING_UPDATE_s1", " = " + data.toString());
                    Log.e("GETTING_UPDATE_s2", " = " + data);
                    if (userDependantAddResponse.getStatus().equals("1")) {
                        showToastShort(getString(R.string.success_add_Dependant));
                        startActivity(new Intent(getActivity(), MainActivity.class));
                        getActivity().finish();
                        getActivity().overridePendingTransition(0, R.anim.splash_fade_out);
                    }
                } else {
                    showToastShort(getString(R.string.invalid_update));
                }
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorMessage) {
                Log.e("GETTING_UPDATE_f1", " = " + errorMessage.toString() + ", " + errorCode);
                Log.e("GETTING_UPDATE_f2", " = " + errorMessage);
                hideProgress();
                showToastShort(getString(R.string.invalid_update));
            }
        });
    }

    /**
     * Checks the popup's own fields, not the profile form. Both checks run so both errors can show
     * together, and only first and last name are required.
     */
    private boolean isValidAddDependantRequest(EditText editTextFirstName, EditText editTextLastName) {

        if ("".equals(editTextFirstName.getText().toString().trim())) {
            editTextFirstName.setError(getString(R.string.error_invalid_first_name));
        } else {
            editTextFirstName.setError(null);
        }

        if ("".equals(editTextLastName.getText().toString().trim())) {
            editTextLastName.setError(getString(R.string.error_invalid_last_name));
        } else {
            editTextLastName.setError(null);
        }


        return editTextFirstName.getError() == null && editTextLastName.getError() == null;
    }

    /**
     * Submits the update behind the progress indicator. On status "1" it stores first and last
     * name joined by a space as the drawer name, for example "Ann" and "Lee" give "Ann Lee", then
     * restarts MainActivity. Other statuses only hide the progress. A null response or a failure
     * shows the invalid-update toast.
     */
    private void requestUpdate(ProfileUpdateRequest request, String firstName, String middleName, String lastName) {

        showProgress();

        UserUpdateAPI.requestUpdate(mContext, request, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object data) {
                hideProgress();
                final ProfileUpdateResponse profileUpdateResponse = (ProfileUpdateResponse) data;
                if (profileUpdateResponse != null) {
                    Log.e("GETTING_UPDATE_s1", " = " + data.toString());
                    Log.e("GETTING_UPDATE_s2", " = " + data);
                    if (profileUpdateResponse.getStatus().equals("1")) {
                        PreferenceManager.setDrawerName(mContext, firstName + " " + lastName);
                        showToastShort(getString(R.string.success_update_profile));
                        startActivity(new Intent(getActivity(), MainActivity.class));
                        getActivity().finish();
                        getActivity().overridePendingTransition(0, R.anim.splash_fade_out);
                    }
                } else {
                    showToastShort(getString(R.string.invalid_update));
                }
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorMessage) {
                Log.e("GETTING_UPDATE_f1", " = " + errorMessage.toString() + ", " + errorCode);
                Log.e("GETTING_UPDATE_f2", " = " + errorMessage);
                hideProgress();
                showToastShort(getString(R.string.invalid_update));
            }
        });
    }

}
