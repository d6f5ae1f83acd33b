/*
 * Gives activities a photo flow by delegating to PhotographHelper. Subclasses set the image name
 * and open the picker with onHeadPhotoDialog. Results arriving in onActivityResult go to the
 * helper with this activity as callback, and a successful photo path reaches the overridable
 * onPhotographResult hook.
 */
package com.solbevio.btcontrol.helper;

import android.content.Intent;
import android.os.Bundle;

import com.solbevio.btcontrol.activity.CommonActivity;

public class PhotographActivity extends CommonActivity implements PhotographHelper.OnPhotoback {

    private PhotographHelper mPhotographHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so setImgName and onHeadPhotoDialog need onCreate to have run
        // first.
        mPhotographHelper = new PhotographHelper(this, null);
    }

    public void setImgName(String name) {
        mPhotographHelper.setName(name);
    }

    protected void onHeadPhotoDialog() {
        mPhotographHelper.showPhotoSelectedView();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPhotographHelper.parseIntent(requestCode, resultCode, data, this);
    }

    /**
     * Empty by default; subclasses override it to receive the photo path.
     */
    protected void onPhotographResult(String photoPath){

    }

    @Override
    public void takephotoSuccess(String photoPath) {
        onPhotographResult(photoPath);
    }

    @Override
    public void takephotoFailed() {

    }
}
