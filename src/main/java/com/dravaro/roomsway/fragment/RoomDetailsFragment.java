/*
 * Shows one property's details: a slider of up to five images plus price, contact number, address
 * and description. newInstance stores the bean in the argument bundle, and onCreate reads it back
 * along with the screen height. onViewCreated then sizes the slider and fills the text views.
 * Tapping a slide opens ZoomInOutActivity with that image's URL. Tapping the navigation image
 * passes the property to the host activity, which onAttach requires to implement
 * OnRoomFragmentInteractionListener; onDetach drops that reference.
 */
package com.dravaro.roomsway.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.dravaro.roomsway.R;
import com.dravaro.roomsway.activity.ZoomInOutActivity;
import com.dravaro.roomsway.model.PropertyBean;

import java.util.HashMap;

public class RoomDetailsFragment extends Fragment implements BaseSliderView.OnSliderClickListener {

    /**
     * Key under which newInstance stores the bean and onCreate reads it back.
     */
    private static final String ARG_PROPERTY = "param1";

    private PropertyBean mProperty;

    private OnRoomFragmentInteractionListener mListener;

    private TextView mPriceTxt,mLocationTxt,mDescriptionTxt,mNumberTxt;

    /**
     * Screen height in pixels, captured in onCreate and used in onViewCreated to size the slider.
     */
    int height;
    private String[] propertyTypeArray ={"Single Room","1 BHK","2 BHK","3 BHK","4 BHK","House/Vila","Hostel","Shop/Office"};
    private String[] propertyTypeArray1 ={"Single Room","1 BHK","2 BHK","3 BHK","4 BHK","House/Vila","Plot","Hostel","Shop/Office"};

    public RoomDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * The bean goes into the arguments as a Serializable, so a fragment rebuilt through the empty
     * constructor still gets its property.
     */
    public static RoomDetailsFragment newInstance(PropertyBean item) {
        RoomDetailsFragment fragment = new RoomDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PROPERTY, item);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Reads the display size through the host activity, which is available by onCreate.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        if (getArguments() != null) {
            mProperty = (PropertyBean) getArguments().getSerializable(ARG_PROPERTY);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_room_details, container, false);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SliderLayout slider = view.findViewById(R.id.slider);
        // Slider height is height/2 minus height/9 using integer division; for a 1920 px screen
        // that is 960 - 213 = 747 px.
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (height/2)-(height/9));
        slider.setLayoutParams(layoutParams);
        // Keys "1" to "5" name the image slots. Slides are added in the HashMap's iteration order,
        // and HashMap does not tie that order to the key values.
        HashMap<String,String> url_maps = new HashMap<String, String>();
        // Only non-empty URLs become slides; a property with three images gives three slides.
        if(!mProperty.getImages().isEmpty())
            url_maps.put("1" ,mProperty.getImages());
        if(!mProperty.getImage_two().isEmpty())
            url_maps.put("2" ,mProperty.getImage_two());
        if(!mProperty.getImage_three().isEmpty())
            url_maps.put("3" ,mProperty.getImage_three());
        if(!mProperty.getImage_four().isEmpty())
            url_maps.put("4" ,mProperty.getImage_four());
        if(!mProperty.getImage_five().isEmpty())
            url_maps.put("5" ,mProperty.getImage_five());
        // With no images, the slider gets no slides and the noImageTxt message is shown instead.
        if(url_maps.size()==0)
        {
            getView().findViewById(R.id.noImageTxt).setVisibility(View.VISIBLE);
        }
        else
        {
            getView().findViewById(R.id.noImageTxt).setVisibility(View.GONE);
            for(String name : url_maps.keySet()){

                TextSliderView textSliderView=new TextSliderView(getActivity());
                textSliderView
                        .description("")
                        .image(url_maps.get(name))
                        .setScaleType(BaseSliderView.ScaleType.CenterInside);
                //add your extra information
                textSliderView.bundle(new Bundle());
                // The URL is kept in the slide's bundle under "extra" so that onSliderClick can
                // read it back from the clicked slide.
                textSliderView.getBundle().putString("extra",url_maps.get(name));
                textSliderView.setOnSliderClickListener(this);
                slider.addSlider(textSliderView);
            }

            // Accordion page transition, indicator at the bottom centre, description animation,
            // and a 4000 ms duration set through setDuration.
            slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
            slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            slider.setCustomAnimation(new DescriptionAnimation());
            slider.setDuration(4000);
        }

        mPriceTxt=view.findViewById(R.id.price);
        mLocationTxt=view.findViewById(R.id.location);
        mDescriptionTxt=view.findViewById(R.id.description);
        mNumberTxt=view.findViewById(R.id.number);

        // Html.fromHtml renders each bold blue label; the property value is appended after it as
        // plain text inside the same markup.
        mPriceTxt.setText(Html.fromHtml("<b><font color='blue'>Price Rs :</font></b> "+mProperty.amount));
        mNumberTxt.setText(Html.fromHtml("<b><font color='blue'>Contact Number :</font></b> "+mProperty.mobile));
        mLocationTxt.setText(Html.fromHtml("<b><font color='blue'>Address :</font></b> "+mProperty.address));
        mDescriptionTxt.setText(Html.fromHtml("<b><font color='blue'>Detail :</font></b> "+mProperty.description));

        ImageView img=view.findViewById(R.id.navigation_img);
        // The click reaches the host only while the fragment is attached, because mListener is
        // null before onAttach and after onDetach.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onRoomFragmentInteraction(mProperty);
                }
            }
        });
    }



    @Override
    public void onSliderClick(BaseSliderView baseSliderView) {
        // Reads back the URL stored under "extra" when the slide was built and passes it to the
        // zoom screen as "url".
        String url=baseSliderView.getBundle().getString("extra");
        Intent i=new Intent(getActivity(), ZoomInOutActivity.class);
        i.putExtra("url",url);
        startActivity(i);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the interface fails immediately with a
        // RuntimeException.
        if (context instanceof OnRoomFragmentInteractionListener) {
            mListener = (OnRoomFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a click arriving after detach does not call into the old activity.
        mListener = null;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs when a pager marks this page visible; it hides the activity's select_icon each time
        // this page comes into view.
        if(isVisibleToUser) {
            // Hide the select icon while this page is visible
            getActivity().findViewById(R.id.select_icon).setVisibility(View.GONE);
        }
    }

    /**
     * Host callback that receives the shown property when the navigation image is tapped.
     */
    public interface OnRoomFragmentInteractionListener {
        void onRoomFragmentInteraction(PropertyBean item);
    }
}
