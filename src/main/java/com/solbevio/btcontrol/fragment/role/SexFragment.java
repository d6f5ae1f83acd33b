/*
 * Lets the user pick a sex by tapping one of two text views, storing the choice in the static
 * field sex and swapping the on and off background images of both views to show the selection.
 */
package com.solbevio.btcontrol.fragment.role;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.app.R;
import com.solbevio.view.text.CustomTextView;

public class SexFragment extends Fragment implements View.OnClickListener{

    private CustomTextView woman;
    private CustomTextView man;

    /**
     * Static, so it is shared by every instance and keeps the last choice after the fragment is
     * gone; it starts at 1, a tap on man sets 1 and a tap on woman sets 0.
     */
    public static int sex = 1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sex,container,false);
        man = (CustomTextView)view.findViewById(R.id.sex_man);
        woman = (CustomTextView)view.findViewById(R.id.sex_women);
        man.setOnClickListener(this);
        woman.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
       if(v == man){
           sex = 1;
           man.setBackgroundResource(R.mipmap.role_sex_man_on);
           woman.setBackgroundResource(R.mipmap.role_sex_women_off);
       }else if(v == woman){
           sex = 0;
           man.setBackgroundResource(R.mipmap.role_sex_man_off);
           woman.setBackgroundResource(R.mipmap.role_sex_women_on);
       }
    }
}
