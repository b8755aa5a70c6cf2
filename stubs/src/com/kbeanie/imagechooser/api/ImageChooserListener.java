// Stand-in for the kbeanie image chooser's ImageChooserListener (the 1.x form with exactly these two callbacks).
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {

    void onImageChosen(ChosenImage image);

    void onError(String reason);
}
