package com.sohu.player;

/**
 * Told when the packed decoder libraries are unpacked, with the folder they are in.
 */
public interface DecSohuBinaryListener {
    /**
     * success is false when unpacking failed; libPath is then not usable.
     */
    void onFish(boolean success, String libPath);
}
