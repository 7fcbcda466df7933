/*
 * Rotation at 0 degrees, the unrotated orientation.
 */
package com.evrovan.dictionary.camera.view.state;

public class Rotation0 extends Rotation {

    public Rotation0() {
        super(0);
    }
}
