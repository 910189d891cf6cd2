// Stand-in for the photo-taking library's interface: pick a photo from the gallery or take one with
// the camera; the outcome comes back to a TakeResultListener (see TakePhotoImpl).
package com.jph.takephoto.app;

import android.net.Uri;

import com.jph.takephoto.model.TResult;

public interface TakePhoto {
    void onPickFromGallery();

    void onPickFromCapture(Uri outPutUri);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
