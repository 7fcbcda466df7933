/*
 * Four fixed screen rotations, each a subclass that passes its angle in degrees, with a helper
 * that unwraps two angles so the difference between them takes the short way around.
 */
package com.evrovan.dictionary.camera.view.state;

public abstract class Rotation {

    /**
     * Angle in degrees: 0, 90, 180 or 270 for the subclasses shown.
     */
    public int angle;

    Rotation(int i) {
        this.angle = i;
    }

    /**
     * Only a 0 is replaced, and only when the gap exceeds 180: (270, 0) becomes [270, 360], a 90°
     * step instead of 270°; (90, 270) differ by exactly 180 and stay as they are.
     */
    public static int[] unwrapAngles(Rotation rotation, Rotation rotation2) {
        // If the two angles are more than 180 degrees apart, use 360 instead of 0
        int angle = rotation.angle;
        int angle2 = rotation2.angle;
        if (Math.abs(angle2 - angle) > 180) {
            if (angle == 0) {
                angle = 360;
            }
            if (angle2 == 0) {
                angle2 = 360;
            }
        }

        int[] unwrappedAngles = new int[2];
        unwrappedAngles[0] = angle;
        unwrappedAngles[1] = angle2;
        return unwrappedAngles;
    }
}
