/*
 * Shows a sized tip inside the base class's dialog with one confirm view; tapping it notifies the
 * inherited click listener, passing the confirm view, and closes.
 */
package com.solbevio.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solbevio.view.R;
import com.solbevio.view.text.CustomTextView;

public class TokenDialog extends BaseDialog implements View.OnClickListener{

    private CustomTextView sure;

    public TokenDialog( Context context , int width , int height ) {
        super( context );
        View v = LayoutInflater.from( context ).inflate( R.layout.item_token_view , null );
        // The given width and height become the layout size of the added content.
        dialog.addContentView( v , new LinearLayout.LayoutParams( width , height ) );
        sure = ( CustomTextView ) v.findViewById( R.id.tip_sure );
        sure.setOnClickListener( this );
    }

    @Override
    public void onClick( View v ) {
        if ( v == sure ) {
            if ( l != null ) {
                l.onClick( sure );
            }
        }
        dismiss();
    }

}
