// Stand-in for Android-Image-Cropper's CropImageOptions: the crop options the project sets
// (aspect ratio, output size and format), with the library's defaults, as a Parcelable extra.
package com.theartofdev.edmodo.cropper;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Parcel constructor reads the fields in the same order that writeToParcel writes them, so any
 * field added to one must be added to the other at the same position.
 */
public class CropImageOptions implements Parcelable {

    public boolean fixAspectRatio;
    public int aspectRatioX;
    public int aspectRatioY;
    public Bitmap.CompressFormat outputCompressFormat;
    public int outputRequestWidth;
    public int outputRequestHeight;

    public CropImageOptions() {
        fixAspectRatio = false;
        aspectRatioX = 1;
        aspectRatioY = 1;
        outputCompressFormat = Bitmap.CompressFormat.JPEG;
        outputRequestWidth = 0;
        outputRequestHeight = 0;
    }

    protected CropImageOptions(Parcel in) {
        fixAspectRatio = in.readByte() != 0;
        aspectRatioX = in.readInt();
        aspectRatioY = in.readInt();
        outputCompressFormat = Bitmap.CompressFormat.valueOf(in.readString());
        outputRequestWidth = in.readInt();
        outputRequestHeight = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (fixAspectRatio ? 1 : 0));
        dest.writeInt(aspectRatioX);
        dest.writeInt(aspectRatioY);
        dest.writeString(outputCompressFormat.name());
        dest.writeInt(outputRequestWidth);
        dest.writeInt(outputRequestHeight);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            return new CropImageOptions(in);
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
