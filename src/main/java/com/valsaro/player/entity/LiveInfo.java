/*
 * Holds a live channel's answer: one nested LiveData carrying two stream urls and a title, exposed
 * through getters only.
 */
package com.valsaro.player.entity;

/**
 * A live channel's answer: its stream urls and title.
 */
public class LiveInfo {

    private LiveData liveData;

    public LiveData getLiveData() {
        return liveData;
    }

    /**
     * Any of its values stays null when the answer left it out.
     */
    public static class LiveData {
        private String highUrl;
        private String normalUrl;
        private String title;

        public String getHighUrl() {
            return highUrl;
        }

        public String getNormalUrl() {
            return normalUrl;
        }

        public String getTitle() {
            return title;
        }
    }
}
