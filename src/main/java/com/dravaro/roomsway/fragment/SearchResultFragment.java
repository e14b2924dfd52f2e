/*
 * Fetches property search results for one area, room type and option from the server, splits them
 * into two lists by their post_from value and shows one list at a time in a RecyclerView that can
 * be sorted by amount. newInstance stores the search values in the argument bundle, onCreate reads
 * them back, and onCreateView wires two radio groups and starts getProperty when the internet
 * check passes. The reply fills propertyList and propertyListOwner, which both listeners then
 * re-sort in place through sortListAndSet before a fresh adapter is set. The host activity must
 * implement OnListFragmentInteractionListener, which onAttach checks and passes on to every
 * adapter.
 */
package com.dravaro.roomsway.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dravaro.roomsway.R;
import com.dravaro.roomsway.activity.HomeActivity;
import com.dravaro.roomsway.dao.CommanDao;
import com.dravaro.roomsway.model.PropertyBean;
import com.dravaro.roomsway.util.AsyncCallback;
import com.dravaro.roomsway.util.Constant;
import com.dravaro.roomsway.util.Extension;
import com.dravaro.roomsway.util.ValidationTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class SearchResultFragment extends Fragment {


    /**
     * Bundle key for the column count; the three search values use literal keys that onCreate must
     * match exactly.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * 1 or less gives a vertical list; a larger value gives a grid with that many columns.
     */
    private int mColumnCount = 1;
    /**
     * Set in onAttach and cleared in onDetach, and handed to each adapter this fragment creates.
     */
    private OnListFragmentInteractionListener mListener;
    /**
     * Set in onCreateView; getProperty and the empty-list branch of sortListAndSet look up
     * R.id.list again into a local of the same name, which refers to the same view.
     */
    RecyclerView recyclerView;
    /**
     * Read from the arguments and sent unchanged as area_id, room_type and option in the search
     * request.
     */
    private String area_id, type, option;
    /**
     * Entries whose post_from is "0"; this list is shown while broker_rb is checked.
     */
    private ArrayList<PropertyBean> propertyList = new ArrayList<>();
    private Extension extension;
    private TextView noPropertyTxt;
    /**
     * Entries with any other post_from; shown when the other from-group button is checked and
     * right after a load.
     */
    private ArrayList<PropertyBean> propertyListOwner = new ArrayList<>();
    /**
     * Kept so onDestroyView can close a dialog whose reply has not yet arrived.
     */
    private ProgressDialog progressDialog;

    /**
     * Fragments are re-created by the framework through this public no-argument constructor, so
     * state must come from the arguments, not from constructor parameters.
     */
    public SearchResultFragment() {
    }

    /**
     * The values go into the argument bundle so they survive re-creation of the fragment; onCreate
     * reads them back.
     */
    @SuppressWarnings("unused")
    public static SearchResultFragment newInstance(int columnCount, String area_id, String type, String option) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putString("area_id", area_id);
        args.putString("type", type);
        args.putString("option", option);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the mobile ads SDK before onCreateView requests a banner.
        MobileAds.initialize(getActivity().getApplicationContext(), "ca-app-pub-0000000000000000/0000000000");
        // extension is only built inside this branch, and onCreateView calls it, so the fragment
        // must be created with arguments as newInstance provides.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mColumnCount = bundle.getInt(ARG_COLUMN_COUNT);
            area_id = bundle.getString("area_id");
            type = bundle.getString("type");
            option = bundle.getString("option");

            extension = new Extension();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);
        AdView mAdView = view.findViewById(R.id.adView);
        // A new banner request is made each time the view is inflated.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        noPropertyTxt = view.findViewById(R.id.noPropertyTxt);


        final RadioGroup radioGroup = view.findViewById(R.id.sort_group);
        final RadioGroup fromGroup = view.findViewById(R.id.from_group);

        recyclerView = view.findViewById(R.id.list);


        // i is the newly checked sort button; the list chosen depends on whether broker_rb is
        // checked in the from group, and any other from button means the owner list.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (fromGroup.getCheckedRadioButtonId() == R.id.broker_rb) {
                    if (propertyList.size() != 0) {
                        sortListAndSet(i, propertyList);
                        noPropertyTxt.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        // sortListAndSet is still called for an empty list so the adapter is
                        // replaced by an empty one and stale rows disappear.
                        sortListAndSet(i, propertyList);
                        noPropertyTxt.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    if (propertyListOwner.size() != 0) {
                        sortListAndSet(i, propertyListOwner);
                        noPropertyTxt.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        sortListAndSet(i, propertyListOwner);
                        noPropertyTxt.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }

            }
        });

        // Switching the source list re-applies the current sort before showing it, so both lists
        // follow the same order choice.
        fromGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int i) {
                // The sort order comes from the sort group, not from this group
                if (i == R.id.broker_rb) {
                    if (propertyList.size() != 0) {
                        // getCheckedRadioButtonId returns -1 when no sort button is checked, and
                        // sortListAndSet treats -1 like any non-lToh id, so the list is sorted
                        // high to low.
                        sortListAndSet(radioGroup.getCheckedRadioButtonId(), propertyList);
                        noPropertyTxt.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        sortListAndSet(radioGroup.getCheckedRadioButtonId(), propertyList);
                        noPropertyTxt.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                } else {
                    if (propertyListOwner.size() != 0) {
                        sortListAndSet(radioGroup.getCheckedRadioButtonId(), propertyListOwner);
                        noPropertyTxt.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        sortListAndSet(radioGroup.getCheckedRadioButtonId(), propertyListOwner);
                        noPropertyTxt.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }

            }
        });


        // With no connection only a toast is shown: no request, no dialog, and both lists stay
        // empty.
        if (extension.executeStrategy(getActivity(), "", ValidationTemplate.INTERNET)) {
            getProperty(area_id, type, option);
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }


        return view;
    }

    /**
     * Sorts the given list in place, so the order stays in the field and is seen again when
     * switching back to it, then installs a new adapter over that list.
     */
    private void sortListAndSet(int i, ArrayList<PropertyBean> list) {
        // Sort by amount, ascending for lToh, otherwise descending
        if (list != null && list.size() != 0) {
            // Amounts are parsed with Integer.parseInt, so each must be a decimal integer string;
            // for amounts "500", "200", "900", lToh gives 200, 500, 900 and any other id gives
            // 900, 500, 200.
            if (i == R.id.lToh) {
                Collections.sort(list, new Comparator<PropertyBean>() {
                    @Override
                    public int compare(PropertyBean s1, PropertyBean s2) {
                        return Integer.parseInt(s1.getAmount()) - Integer.parseInt(s2.getAmount());
                    }
                });
            } else {
                Collections.sort(list, new Comparator<PropertyBean>() {
                    @Override
                    public int compare(PropertyBean s1, PropertyBean s2) {
                        return Integer.parseInt(s2.getAmount()) - Integer.parseInt(s1.getAmount());
                    }
                });
            }

            // getView is null once the view is destroyed; then the list is still sorted but no
            // adapter is set.
            View view = getView();
            // Set the adapter

            if (view != null) {
                Context context = view.getContext();

                if (mColumnCount <= 1) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                } else {
                    recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
                }
                // A fresh adapter is created on every call rather than notifying the old one, so
                // layout manager and data are always rebuilt together.
                recyclerView.setAdapter(new MyItemRecyclerViewAdapter(context, list, mListener));
            }
        } else {
            // A null or empty list skips sorting but still gets an adapter, which clears the rows
            // on screen.
            View view = getView();
            // Set the adapter

            if (view != null) {
                RecyclerView recyclerView = view.findViewById(R.id.list);
                Context context = view.getContext();
                if (mColumnCount <= 1) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                } else {
                    recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
                }
                recyclerView.setAdapter(new MyItemRecyclerViewAdapter(context, list, mListener));
            }
        }
    }

    /**
     * Builds a request with method search_property and the three search values, shows a blocking
     * dialog and sends it through CommanDao.
     */
    private void getProperty(String area_id, String type, String option) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("method", "search_property");
            jsonObject.put("area_id", area_id);
            jsonObject.put("room_type", type);
            jsonObject.put("option", option);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("seacrh_t", "serach query " + jsonObject);

        // The dialog cannot be cancelled by the user. It closes through the dismiss at the start of
        // the callback, or in onDestroyView if the view goes first.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Please wait",
                "Loading...",
                false, false);
        this.progressDialog = progressDialog;

        // CommanDao takes the JSON text and reports back through AsyncCallback with either a
        // result string or the exception.
        final CommanDao commanDao = new CommanDao(jsonObject.toString());
        commanDao.query(new AsyncCallback<String>() {
            @Override
            public void onOperationCompleted(String result, Exception thrownException) {
                // Dismissing first means every completion path, including errors and parse
                // failures, closes the dialog.
                progressDialog.dismiss();
                Log.e("search property", result + "");
                // On an exception or a null result nothing is changed, so earlier results and
                // visibility stay on screen.
                if (result != null && thrownException == null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The reply must hold a "message" array; if it is missing, the
                        // JSONException is thrown before the lists are cleared, so the old results
                        // remain.
                        JSONArray messageArr = jsonObject.getJSONArray("message");
                        propertyList.clear();
                        propertyListOwner.clear();
                        for (int i = 0; i < messageArr.length(); i++) {
                            JSONObject message = messageArr.getJSONObject(i);
                            // Entries are appended to the fragment's lists, which were cleared
                            // above, so a repeated search replaces the earlier results.
                            PropertyBean propertyBean = new PropertyBean();
                            propertyBean.setId(message.getString("id"));
                            // Titles are stored upper-cased, so everything that shows them gets
                            // the capitalised form.
                            propertyBean.setTitle(message.getString("title").toUpperCase());
                            propertyBean.setDescription(message.getString("description"));
                            propertyBean.setAmount(message.getString("amount"));
                            propertyBean.setMobile(message.getString("mobile"));
                            propertyBean.setAddress(message.getString("address"));
                            propertyBean.setPost_from(message.getString("post_from"));
                            propertyBean.setPropertyType(message.getString("property_type"));

                            String image_two = message.getString("image_two");
                            String image_three = message.getString("image_three");
                            String image_four = message.getString("image_4");
                            String image_five = message.getString("image_5");
                            String images = message.getString("images");

                            // Each non-empty image path loses its first two characters and is
                            // prefixed with Constant.URL_MAIN, so "xyphoto.jpg" becomes URL_MAIN +
                            // "photo.jpg"; an empty value is stored as "" instead.
                            if (image_two != null && !image_two.isEmpty()) {
                                propertyBean.setImage_two(Constant.URL_MAIN + image_two.substring(2, image_two.length()));
                            } else {
                                propertyBean.setImage_two("");
                            }
                            if (image_three != null && !image_three.isEmpty()) {
                                propertyBean.setImage_three(Constant.URL_MAIN + image_three.substring(2, image_three.length()));
                            } else {
                                propertyBean.setImage_three("");
                            }
                            if (images != null && !images.isEmpty()) {
                                propertyBean.setImages(Constant.URL_MAIN + images.substring(2, images.length()));
                            } else {
                                propertyBean.setImages("");
                            }
                            if (image_four != null && !image_four.isEmpty()) {
                                propertyBean.setImage_four(Constant.URL_MAIN + image_four.substring(2, image_four.length()));
                            } else {
                                propertyBean.setImage_four("");
                            }
                            if (image_five != null && !image_five.isEmpty()) {
                                propertyBean.setImage_five(Constant.URL_MAIN + image_five.substring(2, image_five.length()));
                            } else {
                                propertyBean.setImage_five("");
                            }
                            propertyBean.setLat(message.getString("lat"));
                            propertyBean.setLng(message.getString("lng"));
                            // With HomeActivity.selectedType 0 only property_type "0" is kept,
                            // otherwise only "1"; other entries are built but dropped, and kept
                            // ones go to propertyList when post_from is "0" and to
                            // propertyListOwner otherwise.
                            if (HomeActivity.selectedType == 0) {
                                if (message.getString("property_type").equals("0")) {
                                    if (message.getString("post_from").equals("0"))
                                        propertyList.add(propertyBean);
                                    else
                                        propertyListOwner.add(propertyBean);
                                }
                            } else {
                                if (message.getString("property_type").equals("1")) {
                                    if (message.getString("post_from").equals("0"))
                                        propertyList.add(propertyBean);
                                    else
                                        propertyListOwner.add(propertyBean);
                                }
                            }
                        }
                        // Visibility follows the owner list only, because that list is the one
                        // shown after loading, whatever the from group shows.
                        if ((propertyListOwner != null) && (propertyListOwner.size() == 0)) {
                            noPropertyTxt.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            noPropertyTxt.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        // The current sort selection is not applied here, so the owner list
                        // appears in reply order until a radio button changes.
                        View view = getView();


                        // Set the adapter
                        if (view != null) {
                            RecyclerView recyclerView = view.findViewById(R.id.list);
                            Context context = view.getContext();
                            if (mColumnCount <= 1) {
                                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                            } else {
                                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
                            }
                            recyclerView.setAdapter(new MyItemRecyclerViewAdapter(context, propertyListOwner, mListener));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The dialog belongs to the activity's window, so it is closed here if the view goes
        // before the reply comes.
        super.onDestroyView();
        // The dialog belongs to the activity's window, which may be gone before the reply comes.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host layout must contain R.id.select_icon; it is hidden while this fragment is
        // resumed and shown again in onPause.
        getActivity().findViewById(R.id.select_icon).setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().findViewById(R.id.select_icon).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time with a
        // RuntimeException, before any adapter can be created.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no reference to a detached activity is kept; adapters created afterwards
        // receive null.
        mListener = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hides the icon when a pager shows this fragment; hiding it again on false is left to
        // onPause.
        if (isVisibleToUser) {
            getActivity().findViewById(R.id.select_icon).setVisibility(View.GONE);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnListFragmentInteractionListener {
        /**
         * Implemented by the host activity; the fragment stores it in mListener and passes it to
         * each MyItemRecyclerViewAdapter it creates.
         */
        void onListFragmentInteraction(PropertyBean item);
    }
}
