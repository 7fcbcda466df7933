/*
 * Rotation at 270 degrees, a quarter turn counterclockwise.
 */
package com.evrovan.dictionary.camera.view.state;

public class Rotation270 extends Rotation {

    public Rotation270() {
        super(270);
    }
}
