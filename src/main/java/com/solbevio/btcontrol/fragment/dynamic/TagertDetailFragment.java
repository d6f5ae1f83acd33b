/*
 * Shows one measurement from a TagertHelpEntity: its icon, value text, unit and tip, plus a
 * WeightParamProgressView that places the value against a standard range and percent marks. The
 * entity arrives through newInstance as a Parcelable argument and is read back in onCreate.
 * onCreateView then inflates the layout, and onActivityCreated finds the views and calls
 * refreshView, so refreshView can only run after the views have been looked up. A value of zero or
 * below switches the screen to an empty state.
 */
package com.solbevio.btcontrol.fragment.dynamic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.mode.TagertHelpEntity;
import com.solbevio.view.WeightParamProgressView;
import com.solbevio.view.text.CustomTextView;

public class TagertDetailFragment extends Fragment {
    View rootView;
    ImageView detail_tag_image;
    CustomTextView detail_value;
    CustomTextView detail_unit;
    CustomTextView detail_standard_tip;
    WeightParamProgressView detail_standard_progress;
    TagertHelpEntity helpEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tagert_detail, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        detail_tag_image = (ImageView) rootView.findViewById(R.id.detail_tag_image);
        detail_value = (CustomTextView) rootView.findViewById(R.id.detail_value);
        detail_unit = (CustomTextView) rootView.findViewById(R.id.detail_unit);
        detail_standard_tip = (CustomTextView) rootView.findViewById(R.id.detail_standard_tip);
        detail_standard_progress = (WeightParamProgressView) rootView.findViewById(R.id.detail_standard_progress);
        refreshView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to have been built through newInstance; without arguments
        // getArguments() returns null and this line throws.
        helpEntity = getArguments().getParcelable("helpEntity");
    }

    public void refreshView() {
        setViewValue(helpEntity);
        // Checked after every field is filled, so for a value of 0 the tip set by setViewValue is
        // replaced by the reportDetailEmpty text and the progress position is hidden.
        if (helpEntity.getValue() <= 0) {
            setEmpryView();
        } else {
            detail_standard_progress.setPosinVisibility(View.VISIBLE);
        }
    }

    public void setEmpryView() {
        detail_standard_tip.setText(getString(R.string.reportDetailEmpty));
        detail_standard_progress.setPosinVisibility(View.INVISIBLE);
    }

    private void setViewValue(TagertHelpEntity helpEntity) {
        detail_standard_progress.setPosinVisibility(View.VISIBLE);
        detail_tag_image.setImageResource(helpEntity.getTagertIcon());
        detail_value.setText(helpEntity.getValueStr());
        detail_unit.setText(helpEntity.getUnitStr());
        detail_standard_tip.setText(helpEntity.getTip());
        detail_standard_progress.setProgressBackgound(helpEntity.getProgressBgRes());
        detail_standard_progress.setValueText(helpEntity.getValueStr());
        detail_standard_progress.setStandardName(helpEntity.getStandardName());
        detail_standard_progress.setProgress(helpEntity.getValue(), helpEntity.getStandardRange());

        // Picks the setPercent overload by array length, passing one, two or three marks through.
        // An empty array, or one longer than three, leads to no setPercent call.
        if (helpEntity.getPercentRange().length == 1) {
            detail_standard_progress.setPercent(helpEntity.getPercentRange()[0]);
        } else if (helpEntity.getPercentRange().length == 2) {
            detail_standard_progress.setPercent(helpEntity.getPercentRange()[0], helpEntity.getPercentRange()[1]);
        } else if (helpEntity.getPercentRange().length == 3) {
            detail_standard_progress.setPercent(helpEntity.getPercentRange()[0], helpEntity.getPercentRange()[1], helpEntity.getPercentRange()[2]);
        }

    }

    public static TagertDetailFragment newInstance(TagertHelpEntity helpEntity) {
        TagertDetailFragment newFragment = new TagertDetailFragment();
        Bundle bundle = new Bundle();
        // The key "helpEntity" must match the one read in onCreate.
        bundle.putParcelable("helpEntity", helpEntity);
        newFragment.setArguments(bundle);
        return newFragment;
    }

}
