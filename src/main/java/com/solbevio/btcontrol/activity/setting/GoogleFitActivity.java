/*
 * Connects or disconnects Google Fit from a single toggle button. The button stays invisible
 * unless Google Play services are usable and Google Fit is installed; when either check fails, a
 * tip explains which requirement is missing. The button label shows the action the next tap
 * performs. Connecting shows a loading dialog until the connection succeeds or is suspended.
 * onDestroy closes the GoogleFit helper and dismisses the dialog.
 */
package com.solbevio.btcontrol.activity.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.solbevio.btcontrol.activity.CommonActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.business.GoogleFit;
import com.solbevio.view.dialog.LoadDialog;
import com.solbevio.view.text.CustomTextView;
import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleFitActivity extends CommonActivity {
    private CustomTextView connectView, tip;
    private GoogleFit mGoogleFit;
    private LoadDialog mLoadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_google_fit, R.string.settingGoogleFit);
        connectView = (CustomTextView) findViewById(R.id.google_fit_connect);
        tip = (CustomTextView) findViewById(R.id.google_fit_tip);
        mLoadDialog = LoadDialog.getShowDialog(this);
        mGoogleFit = new GoogleFit(this);
        // Hidden by default, so the button only appears when both availability checks below pass.
        connectView.setVisibility(View.INVISIBLE);
        if (!GoogleFit.isGooglePlayOK(this)) {
            tip.setText(R.string.settingGoogleFitPlayServer);
        } else if (!GoogleFit.isGoogleFitInstall(this)) {
            tip.setText(R.string.settingGoogleFitInstall);
        } else {
            connectView.setVisibility(View.VISIBLE);
            // The label is set from the current enabled state, so it reads "disconnect" when Fit
            // is already enabled.
            if (mGoogleFit.isGoogleFitEnable()) {
                connectView.setText(R.string.settingGoogleFitdis);
            } else {
                connectView.setText(R.string.settingGoogleFit);
            }
            connectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is read again on each tap instead of being cached, so the toggle
                    // follows the real connection state.
                    if (mGoogleFit.isGoogleFitEnable()) {
                        mGoogleFit.disconnect();
                        connectView.setText(R.string.settingGoogleFit);
                    } else {
                        mLoadDialog.show();
                        // Both callbacks dismiss the loading dialog. A suspended connection is
                        // reported to the user as a failure.
                        mGoogleFit.connect(new GoogleApiClient.ConnectionCallbacks() {
                            @Override
                            public void onConnected(@Nullable Bundle bundle) {
                                connectView.setText(R.string.settingGoogleFitdis);
                                showToast(R.string.settingGoogleFitSuccess);
                                closeLoadDailog();
                            }

                            @Override
                            public void onConnectionSuspended(int i) {
                                showToast(R.string.settingGoogleFitFailed);
                                closeLoadDailog();
                            }
                        });
                    }
                }
            });
        }
    }

    private void closeLoadDailog() {
        // The null check covers a callback that arrives after onDestroy has cleared the dialog
        // reference.
        if (mLoadDialog != null) {
            mLoadDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGoogleFit.close();
        mGoogleFit = null;
        closeLoadDailog();
        mLoadDialog = null;
    }
}
