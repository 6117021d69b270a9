/*
 * Shows one intro page made of an image, a title and a message. newInstance stores the three
 * values in the arguments bundle, onCreate reads them back into fields, and onViewCreated finds
 * the layout's views and fills them. Because the values live in the arguments, they come back when
 * the fragment is recreated.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.jmango.geelongtaxi.R;

public class FirstTimeIntroItemFragment extends Fragment {

   private int mResourceID;
   private String mTitle;
   private String mMessage;
   private ImageView mImageViewIntro;
   private TextView mTvTitle;
   private TextView mTvMessage;

   /**
    * The keys written here must match the ones onCreate reads; a mismatch leaves the defaults in
    * place.
    */
   public static FirstTimeIntroItemFragment newInstance(int resourceID, String title, String messge) {
      FirstTimeIntroItemFragment fragment = new FirstTimeIntroItemFragment();
      Bundle args = new Bundle();
      args.putInt("Resource_ID", resourceID);
      args.putString("Title", title);
      args.putString("Message", messge);
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // With no arguments the resource id stays 0 and both texts stay null; setText with null
      // shows empty text.
      if (getArguments() != null) {
         mResourceID = getArguments().getInt("Resource_ID");
         mTitle = getArguments().getString("Title");
         mMessage = getArguments().getString("Message");
      }
   }

   /**
    * attachToRoot is false because the fragment manager attaches the returned view to the
    * container itself.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflate the layout for this fragment
      return inflater.inflate(R.layout.fragment_intro, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);

      // These lookups need the views created in onCreateView, so they can only run from here on;
      // the three ids must exist in fragment_intro.
      mImageViewIntro = view.findViewById(R.id.imageIntro);
      mTvTitle = view.findViewById(R.id.tv_title);
      mTvMessage = view.findViewById(R.id.tv_message);

      // Runs after onCreate, so the fields already hold the argument values by this point.
      mImageViewIntro.setImageResource(mResourceID);
      mTvTitle.setText(mTitle);
      mTvMessage.setText(mMessage);
   }
}
