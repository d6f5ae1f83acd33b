/*
 * Extends the API layer so that an expired token shows a dialog asking the user to log in again.
 * The constructor sizes and wires the dialog once. The base class's token-over hook then shows it.
 * Tapping the dialog opens LoginActivity with a slide transition and dismisses the dialog.
 */
package com.solbevio.btcontrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.Toast;

import com.solbevio.btcontrol.activity.account.LoginActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.business.ApiImpl;
import com.solbevio.view.dialog.TokenDialog;

/**
 * 描述:响应 token dialog，访问https、api业务
 */

public class HttpsBusiness extends ApiImpl{
    private TokenDialog mTokenDialog;
    private Context context;
    /**
     * Screen width in pixels, read once at construction; the dialog is 80% of it, e.g. 1080 gives
     * 864.
     */
    private int width;


    public HttpsBusiness(Context context) {
        super(context);
        this.context = context;
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        mTokenDialog = new TokenDialog(context,(int)(width*0.8f),ViewGroup.LayoutParams.WRAP_CONTENT);
        mTokenDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mTokenDialog != null) {
                    Intent intent = new Intent(context,LoginActivity.class);
                    context.startActivity(intent);
                    // The slide animation can only be set on an Activity, so other contexts open
                    // the login screen without it.
                    if (context instanceof Activity){
                        ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    }
                    mTokenDialog.dismiss();

                }
            }
        });
    }

    @Override
    protected void onTokenOver() {
        super.onTokenOver();
        // Rebuilds the dialog if it was cleared, so the hook can always show one.
        if(mTokenDialog == null){
            mTokenDialog = new TokenDialog(context,(int)(width*0.8f),ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mTokenDialog.showDialog();
    }

    public void showTokenDialog(){
        if(mTokenDialog != null) {
            mTokenDialog.showDialog();
        }
    }

    /**
     * 分享
     * @param context
     * @param position
     * @param scrollView
     */
    public void onShare(Activity context,int position,ScrollView scrollView){

    }

    /**
     * toast
     * @param textid
     */
    private void show(final int textid) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted through runOnUiThread so the toast is shown from the UI thread; the cast
                // above requires the constructor's context to be an Activity.
                Toast.makeText(context, textid, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
