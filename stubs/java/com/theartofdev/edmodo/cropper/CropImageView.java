package com.theartofdev.edmodo.cropper;

/**
 * Stand-in for the Android-Image-Cropper library, which is not served: the crop options that the
 * app sets.
 */
public class CropImageView {
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
