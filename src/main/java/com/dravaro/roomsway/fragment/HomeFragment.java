/*
 * Runs the home search screen: the user picks a city, then one or more of its areas, then a room
 * type and an option, and Search hands area ids, option and room type to the host activity through
 * OnFragmentInteractionListener. Each resume rebinds the buttons and, when Extension reports a
 * connection, loads cities with a get_city request. Picking a city clears every later choice and
 * loads its areas with get_area_by_city. The Rent or Buy choice lives in HomeActivity.selectedType
 * and changes the room type labels and whether the option button shows.
 */
package com.dravaro.roomsway.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.dravaro.roomsway.R;
import com.dravaro.roomsway.activity.HomeActivity;
import com.dravaro.roomsway.dao.CommanDao;
import com.dravaro.roomsway.dao.DetailClass;
import com.dravaro.roomsway.util.AsyncCallback;
import com.dravaro.roomsway.util.Constant;
import com.dravaro.roomsway.util.Extension;
import com.dravaro.roomsway.util.ValidationTemplate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so shared by every instance. Both are filled in the same loop in getCity, so index i
     * of the array is the name of element i of the list, and a picker index selects both.
     */
    public static ArrayList<DetailClass> mCityList;
    public static String[] mCityArray;
    private Button mCityBtn, mAreaBtn, mOptionBtn, mRoomTypeBtn, mSearchBtn;
    /**
     * option and room_type hold picker indexes as strings, with "" meaning not chosen; they start
     * as null until resetAllView or the Rent/Buy dialog sets them.
     */
    private String area_id, option, room_type;
    private OnFragmentInteractionListener mListener;
    /**
     * Kept aligned with mAreaArray and mCheckAreaArray: index 0 is the "Select All" row, with a
     * null list entry, and area k of the reply sits at index k+1.
     */
    private ArrayList<DetailClass> mAreaList;
    private String[] mAreaArray;
    private boolean[] mCheckAreaArray;
    /**
     * Comma-separated ids of the checked areas; empty means no area is chosen, which blocks the
     * room type picker and Search.
     */
    private String areaStr = "";
    private Extension extension;
    private ArrayList<DetailClass> mOptionList;
    private ArrayList<DetailClass> mTypeList;
    /**
     * Set by getArea so onDestroyView can close a dialog still open when the view goes away.
     */
    private ProgressDialog progressDialog;

    public HomeFragment() {
    }

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * The views are looked up and listeners set again on every resume, and the city list is
     * requested again each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().findViewById(R.id.select_icon).setVisibility(View.VISIBLE);

        if (getView() != null) {
            View view = getView();
            mCityBtn = view.findViewById(R.id.city);
            mAreaBtn = view.findViewById(R.id.aria);
            mOptionBtn = view.findViewById(R.id.option);
            mRoomTypeBtn = view.findViewById(R.id.room_type);
            mSearchBtn = view.findViewById(R.id.search);

            mCityBtn.setOnClickListener(this);
            mAreaBtn.setOnClickListener(this);
            mOptionBtn.setOnClickListener(this);
            mRoomTypeBtn.setOnClickListener(this);
            mSearchBtn.setOnClickListener(this);

            extension = new Extension();
            // With no connection only a toast is shown; mCityArray keeps whatever an earlier load
            // left, so the city picker may still open.
            if (extension.executeStrategy(getActivity(), "", ValidationTemplate.INTERNET)) {
                getCity();
            } else {
                Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }

            // The Rent/Buy selector lives in the activity layout; onResume shows it and onPause
            // hides it again.
            LinearLayout icon = getActivity().findViewById(R.id.select_icon);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewSet();
                }
            });

            TextView textView = getActivity().findViewById(R.id.selected_txt);
            textView.setText("Rent");
        }
    }

    /**
     * Shows a Rent or Buy choice with the current HomeActivity.selectedType preselected. The null
     * item listener leaves clicks only moving the check, and OK reads it from the list view.
     */
    private void viewSet() {
        final String items[] = new String[]{"For Rent", "For Buy"};

        /* Create an Alert Dialog Builder class object and pass
          Context as a parameter to its constructor */
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        /* Provide all the names which you want to show into dialog
           as radio button and specify the selected radio button index */
        builder.setSingleChoiceItems(items, HomeActivity.selectedType, null);

        builder.setTitle("Select Type");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                // The checked position is the value stored in HomeActivity.selectedType: 0 for
                // Rent, 1 for Buy.
                ListView lw = ((AlertDialog) dialog).getListView();
                HomeActivity.selectedType = lw.getCheckedItemPosition();

                TextView textView = getActivity().findViewById(R.id.selected_txt);
                // "For Rent" becomes " Rent", with the leading space kept.
                textView.setText(items[HomeActivity.selectedType].replaceAll("For", ""));

                // In both cases room type and option are cleared, so a choice made under the other
                // type is never sent (room type index 6 is Hostel for rent but Plot for buy).
                mRoomTypeBtn.setText(getString(R.string.room_type));
                room_type = "";
                // Buy hides the option button, and openPicker only shows it again under Rent.
                if (HomeActivity.selectedType == 1) {
                    mOptionBtn.setVisibility(View.GONE);
                    option = "";
                } else {
                    mOptionBtn.setVisibility(View.VISIBLE);
                    mOptionBtn.setText(getString(R.string.option));
                    option = "";
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Fails at attach when the host does not implement the listener, so later Search clicks can
     * use mListener without a null check.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Shows the Rent/Buy selector again when this page becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            getActivity().findViewById(R.id.select_icon).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.city:
                // Does nothing until getCity has filled the city arrays.
                if (mCityArray != null && mCityArray.length != 0 && mCityList.size() != 0) {
                    openPicker("City", mCityArray);
                }
                break;

            case R.id.aria:
                // mAreaArray is null until a city's areas load. Once loaded it always has the
                // "Select All" row, so a city with no areas still opens the dialog with that one
                // row.
                if (mAreaArray != null && mAreaArray.length != 0 && mAreaList.size() != 0) {
                    setMultiChoiceDialog();
                } else {
                    Toast.makeText(getActivity(), "No area available in selected city.",
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.room_type:
                if (areaStr != null && !areaStr.equals("")) {
                    if (HomeActivity.selectedType == 0) {
                        // The two label sets differ only at index 6, and only the index is stored
                        // in room_type.
                        openPicker("RoomType", new String[]{"Single Room", "1 BHK", "2 BHK", "3 BHK", "4 BHK", "House/Villa", "Hostel", "Shop/Office"});
                    } else {
                        openPicker("RoomType", new String[]{"Single Room", "1 BHK", "2 BHK", "3 BHK", "4 BHK", "House/Villa", "Plot", "Shop/Office"});
                    }
                } else {
                    Toast.makeText(getActivity(), "Select area first.",
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.option:
                if (room_type != null && !room_type.isEmpty()) {
                    openPicker("Option", new String[]{"Boys", "Girls", "Family", "All"});
                } else {
                    Toast.makeText(getActivity(), "Select RoomType first.",
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.search:
                // Reaching a non-empty areaStr needs a picked city, whose resetAllView already set
                // option and room_type to "", so neither is null here.
                if (areaStr != null && !areaStr.isEmpty()) {
                    mListener.onHomeFragmentInteraction(areaStr, option, room_type);
                } else {
                    Toast.makeText(getActivity(), "Select city and area first.",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void getArea(String city_id) {
        // Not cancelable. The callback dismisses it first on every path, including errors, or
        // onDestroyView does if the view goes first.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Please wait",
                "Loading...", false, false);
        this.progressDialog = progressDialog;

        // Request body, for example {"method":"get_area_by_city","city_id":"3"}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("method", "get_area_by_city");
            jsonObject.put("city_id", city_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CommanDao getAreaDao = new CommanDao(jsonObject.toString());
        getAreaDao.query(new AsyncCallback<String>() {
            @Override
            public void onOperationCompleted(String result, Exception ex) {
                // Dismissed before any check, so the dialog also closes on failure.
                progressDialog.dismiss();

                Log.e("result area", "" + result);
                // A network failure or empty reply ends silently; the area arrays keep their
                // earlier contents.
                if (result == null || ex != null) {
                    return;
                }
                try {
                    JSONObject resultObject = new JSONObject(result);
                    // A reply without a "result" or "message" key throws JSONException, which is
                    // caught and printed below.
                    if (resultObject.getString("result").equals("success")) {
                        JSONArray message = resultObject.getJSONArray("message");

                        mAreaList = new ArrayList<>();
                        // A reply with 3 areas gives arrays of length 4: "Select All" at 0 and the
                        // areas at 1 to 3, all unchecked.
                        mAreaArray = new String[message.length() + 1];
                        mAreaArray[0] = "Select All";
                        mAreaList.add(null);
                        mCheckAreaArray = new boolean[message.length() + 1];
                        mCheckAreaArray[0] = false;

                        for (int i = 0; i < message.length(); i++) {
                            JSONObject object = message.getJSONObject(i);
                            DetailClass detailClass = new DetailClass();
                            detailClass.setId(object.getString("id"));
                            detailClass.setCity_name(object.getString("area"));
                            // The city id of the area is kept in the status field.
                            detailClass.setStatus(object.getString("city_id"));
                            mAreaList.add(detailClass);
                            mAreaArray[i + 1] = object.getString("area");
                            mCheckAreaArray[i + 1] = false;
                        }
                    } else if (getActivity() != null) {
                        Toast.makeText(getActivity(), resultObject.getString("message"),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads cities into the static arrays without a progress dialog. Failures and non-success
     * replies leave the earlier arrays in place.
     */
    private void getCity() {
        CommanDao getCityDao = new CommanDao("{\"method\":\"get_city\"}");
        getCityDao.query(new AsyncCallback<String>() {
            @Override
            public void onOperationCompleted(String result, Exception ex) {
                if (result != null && ex == null) {
                    Log.e("result city", "" + result);
                    try {
                        JSONObject resultObject = new JSONObject(result);
                        if (resultObject.getString("result").equals("success")) {
                            JSONArray message = resultObject.getJSONArray("message");

                            mCityList = new ArrayList<>();
                            // The array is sized from the reply, so an empty list leaves
                            // mCityArray of length 0, which onClick treats as not loaded.
                            mCityArray = new String[message.length()];
                            for (int i = 0; i < message.length(); i++) {
                                JSONObject object = message.getJSONObject(i);
                                DetailClass detailClass = new DetailClass();
                                detailClass.setId(object.getString("id"));
                                detailClass.setCity_name(object.getString("city_name"));
                                detailClass.setStatus(object.getString("status"));
                                mCityList.add(detailClass);
                                mCityArray[i] = object.getString("city_name");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Called after a new city is picked, so areas, room type and option from the previous city are
     * never sent with it. The option button's visibility and the area check array are left as they
     * are.
     */
    private void resetAllView() {
        mAreaBtn.setText(getActivity().getString(R.string.select_area));
        mOptionBtn.setText(getActivity().getString(R.string.option));
        mRoomTypeBtn.setText(getActivity().getString(R.string.room_type));

        //resetting values
        area_id = "";
        areaStr = "";
        room_type = "";
        option = "";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog belongs to the activity's window, which may be gone before the reply comes.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the selector that onResume showed, so it only appears while this fragment is in
        // front.
        getActivity().findViewById(R.id.select_icon).setVisibility(View.GONE);
    }

    /**
     * Shows a wheel of the given labels and, on OK, stores the chosen index according to type.
     * array must not be empty, since the maximum value is array.length - 1.
     */
    private void openPicker(final String type, final String[] array) {
        final Dialog dialog = new Dialog(getActivity(), R.style.PauseDialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_picker);

        final NumberPicker picker = dialog.findViewById(R.id.picker);
        Button mCancel = dialog.findViewById(R.id.cancel);
        Button mOk = dialog.findViewById(R.id.ok);

        picker.setMinValue(0);
        picker.setMaxValue(array.length - 1);
        picker.setDisplayedValues(array);
        Constant.setNumberPickerTextColor(picker, Color.WHITE);

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker value is still read after dismiss, since the NumberPicker keeps its
                // value.
                dialog.dismiss();

                switch (type) {
                    case "City":
                        mCityBtn.setText(array[picker.getValue()]);
                        // Cleared before the new areas load, so a slow reply never sits next to
                        // stale choices.
                        resetAllView();
                        if (extension.executeStrategy(getActivity(), "", ValidationTemplate.INTERNET)) {
                            // The picker index picks the city id from mCityList, which getCity
                            // filled in the same order as mCityArray.
                            getArea(mCityList.get(picker.getValue()).id);
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case "Area":
                        mAreaBtn.setText(array[picker.getValue()]);
                        area_id = mAreaList.get(picker.getValue()).id;
                        break;

                    case "RoomType":
                        mRoomTypeBtn.setText(array[picker.getValue()]);
                        // The index is stored, not the label: "2 BHK" gives "2".
                        room_type = Integer.toString(picker.getValue());
                        // Shop/Office hides the option button and clears option. Other room types
                        // show it only under Rent, so under Buy it stays hidden.
                        if (array[picker.getValue()].equals("Shop/Office")) {
                            mOptionBtn.setVisibility(View.GONE);
                            option = "";
                        } else {
                            if (HomeActivity.selectedType == 0) {
                                mOptionBtn.setVisibility(View.VISIBLE);
                            }
                        }
                        break;

                    case "Option":
                        mOptionBtn.setText(array[picker.getValue()]);
                        // Boys gives "0", Girls "1", Family "2" and All "3".
                        option = Integer.toString(picker.getValue());
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Lets the user check several areas and, on OK, rebuilds areaStr and the area button label
     * from the checked rows.
     */
    private void setMultiChoiceDialog() {
        // Cleared on open, so until OK is pressed, or if No is chosen, areaStr stays empty and
        // room type and Search stay blocked.
        areaStr = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The same mCheckAreaArray is passed in each time, so reopening shows the earlier checks.
        builder.setMultiChoiceItems(mAreaArray, mCheckAreaArray, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Row 0 is "Select All": it sets every row, including itself, to its own new
                // state, on screen and in mCheckAreaArray.
                if (which == 0) {
                    ListView v = ((AlertDialog) dialog).getListView();
                    for (int i = 0; i < mAreaArray.length; i++) {
                        v.setItemChecked(i, isChecked);
                        mCheckAreaArray[i] = isChecked;
                    }
                } else {
                    // Unchecking any single area also unchecks "Select All"; checking every area
                    // one by one does not check it.
                    if (!isChecked) {
                        ListView v = ((AlertDialog) dialog).getListView();
                        mCheckAreaArray[0] = false;
                        v.setItemChecked(0, isChecked);
                        mCheckAreaArray[0] = isChecked;
                    }
                }
                // Records the clicked row's own state whatever branch ran above.
                mCheckAreaArray[which] = isChecked;
            }
        });

        // Back and outside taps cannot close the dialog, so it ends only through OK or No.
        builder.setCancelable(false);
        builder.setTitle("Your preferred Area?");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String area = "";
                // Starts at 1 so the "Select All" row and its null list entry are skipped.
                for (int i = 1; i < mCheckAreaArray.length; i++) {
                    boolean checked = mCheckAreaArray[i];
                    if (checked) {
                        // The first checked row starts the strings and later rows are appended:
                        // rows 1 and 3 with ids 12 and 15 give areaStr "12,15".
                        if (areaStr.isEmpty()) {
                            area = mAreaArray[i];
                            areaStr = mAreaList.get(i).getId();
                        } else {
                            areaStr = areaStr + "," + mAreaList.get(i).getId();
                            area += "," + mAreaArray[i];
                        }
                    }
                }
                // With no row checked, areaStr stays empty and the button keeps its previous text.
                if (!area.isEmpty()) {
                    mAreaBtn.setText(area);
                } else {
                    Toast.makeText(getActivity(), "Select at least one area.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Implemented by the host activity: it receives the comma-separated area ids and the option
     * and room type indexes as strings.
     */
    public interface OnFragmentInteractionListener {
        void onHomeFragmentInteraction(String areaid, String option, String roomType);
    }
}
