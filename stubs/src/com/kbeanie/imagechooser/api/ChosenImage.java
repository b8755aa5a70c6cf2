// Stand-in for the kbeanie image chooser's ChosenImage: the thumbnail written beside the chosen
// image, copied into the chooser's folder.
package com.kbeanie.imagechooser.api;

public class ChosenImage {

    String fileThumbnail;

    ChosenImage() {
    }

    public String getFileThumbnail() {
        return fileThumbnail;
    }
}
