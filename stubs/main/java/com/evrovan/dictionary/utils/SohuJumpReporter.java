package com.evrovan.dictionary.utils;

/**
 * Stand-in for the jump to the outside video app behind the "whole video" button: the app and
 * the page it opens (by video, album and category id) are not part of this tree, so nothing is
 * opened here.
 */
public class SohuJumpReporter {

    public static void jumpToSohu(String vid, String aid, String cid) {
    }
}
