/*
 * Small working replacement for uCrop's UCropFragmentCallback (see UCrop): what the screen hosting
 * a UCropFragment hears while and after it crops.
 */
package com.yalantis.ucrop;

public interface UCropFragmentCallback {
    void loadingProgress(boolean showLoader);

    void onCropFinish(UCropFragment.UCropResult result);
}
