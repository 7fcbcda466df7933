/*
 * Rotation at 180 degrees, the upside-down orientation.
 */
package com.evrovan.dictionary.camera.view.state;

public class Rotation180 extends Rotation {

    public Rotation180() {
        super(180);
    }
}
