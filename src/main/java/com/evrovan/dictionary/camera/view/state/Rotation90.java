/*
 * Rotation at 90 degrees, a quarter turn clockwise.
 */
package com.evrovan.dictionary.camera.view.state;

public class Rotation90 extends Rotation {

    public Rotation90() {
        super(90);
    }
}
