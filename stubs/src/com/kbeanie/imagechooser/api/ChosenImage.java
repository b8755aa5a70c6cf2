// Stand-in for the kbeanie image chooser's ChosenImage: the chosen image, copied into the
// chooser's folder, and the thumbnail written beside it.
package com.kbeanie.imagechooser.api;

public class ChosenImage {

    String filePathOriginal;
    String fileThumbnail;
    String fileThumbnailSmall;

    ChosenImage() {
    }

    public String getFileThumbnail() {
        return fileThumbnail;
    }
}
