// Stand-in for Android-Image-Cropper's CropImageView: only its Guidelines enum, which the
// project passes to CropImage.ActivityBuilder (the stand-in crop screen shows no crop UI).
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    private CropImageView() {
    }

    public enum Guidelines {
        ON
    }
}
