/*
 * Shows a list of PropertyBean items as rows of the fragment_item layout, each with a type label,
 * price, description, mobile number, address and a remote image. The constructor picks a label
 * table from HomeActivity.selectedType. onBindViewHolder turns a numeric title into a label from
 * that table, and tapping a row hands the bound bean to the listener when one was given. The list
 * is kept by reference, so getItemCount reports its current size.
 */
package com.dravaro.roomsway.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dravaro.roomsway.R;
import com.dravaro.roomsway.activity.HomeActivity;
import com.dravaro.roomsway.model.PropertyBean;

import java.util.ArrayList;

/**
 * {@link RecyclerView.Adapter} that can display a {@link PropertyBean} and makes a call to the
 * specified {@link SearchResultFragment.OnListFragmentInteractionListener}.
 */
public class MyItemRecyclerViewAdapter extends RecyclerView.Adapter<MyItemRecyclerViewAdapter.ViewHolder> {

    /**
     * Rows are read from this list by position; the adapter keeps the caller's list as given.
     */
    private final ArrayList<PropertyBean> mValues;
    private final SearchResultFragment.OnListFragmentInteractionListener mListener;

    private Context context;
    private AQuery aQuery;

    private String[] propertyTypeArray;

    public MyItemRecyclerViewAdapter(Context context, ArrayList<PropertyBean> items, SearchResultFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
        aQuery=new AQuery(context);
        // selectedType is read only here, so a change to it affects only adapters built
        // afterwards. The two tables differ only at index 6, which is Hostel in one and Plot in
        // the other.
        if(HomeActivity.selectedType==0)
            propertyTypeArray=new String[]{"Single Room","1 BHK","2 BHK","3 BHK","4 BHK","House/Villa","Hostel","Shop/Office"};
        else
            propertyTypeArray=new String[]{"Single Room","1 BHK","2 BHK","3 BHK","4 BHK","House/Villa","Plot","Shop/Office"};
            }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        try {
            // title is expected to hold a table index, so "2" shows "2 BHK". A non-numeric title
            // such as "Villa" throws NumberFormatException, and the catch below shows the title
            // text unchanged.
            holder.mTypeTxt.setText(propertyTypeArray[Integer.parseInt(holder.mItem.title)]);
        }
        catch (NumberFormatException e){
            e.printStackTrace();
            holder.mTypeTxt.setText(holder.mItem.title);
        }
        holder.mPriceTxt.setText("Rs : "+holder.mItem.amount);
        holder.mDescriptionTxt.setText(holder.mItem.description);
        holder.mNumberTxt.setText(holder.mItem.mobile);
        holder.mAddressTxt.setText("Location : "+holder.mItem.address);
        holder.mNumberTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // AQuery loads the URL from getImages into the row image with memory and file caching on
        // and a target width of 200, and shows the splash drawable if loading fails.
        aQuery.id(holder.mImageView).image(holder.mItem.getImages(),true,true,200,R.drawable.splash);
        // holder.mItem is read when the click happens, so a recycled row reports the item bound to
        // it most recently.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up each child view once per inflated row, so later binds reuse these references
     * instead of searching the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private ImageView mImageView;
        private TextView mTypeTxt,mDescriptionTxt,mPriceTxt,mNumberTxt,mAddressTxt;
        public PropertyBean mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mImageView=view.findViewById(R.id.img);
            mTypeTxt = view.findViewById(R.id.txt_type);
            mDescriptionTxt=view.findViewById(R.id.txt_description);
            mPriceTxt=view.findViewById(R.id.txt_price);
            mNumberTxt=view.findViewById(R.id.txt_number);
            mAddressTxt=view.findViewById(R.id.txt_address);
        }
    }
}
