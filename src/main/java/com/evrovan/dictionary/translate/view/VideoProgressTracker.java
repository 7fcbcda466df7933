/*
 * Tracks a playback position against a video's start position, so callers can read it either as an
 * absolute value or as an offset from that start.
 */
package com.evrovan.dictionary.translate.view;

import com.evrovan.dictionary.translate.data.json.VideoBean;

public class VideoProgressTracker {

    private int position;

    private int duration;

    VideoBean video;

    public VideoProgressTracker(VideoBean video) {
        this.video = video;
    }

    public int getPosition() {
        return position;
    }

    public int getOffset() {
        return position - video.getPosition();
    }

    /**
     * When the video has no start yet, the first position set becomes its start, and the duration
     * is computed once, on first need.
     */
    public void setPosition(int position) {
        if (video.getPosition() <= 0){
            video.setPosition(position);
        }

        if (duration <= 0){
            updateDuration();
        }

        this.position = position;
    }

    public int getDuration() {
        return duration;
    }

    public void setOffsetSeconds(int seconds) {
        // Converts seconds to milliseconds from the start, so a start of 5000 plus 3 seconds gives
        // 8000.
        this.position =
                video.getPosition() + (seconds * 1000);
    }

    public void updateDuration() {
        this.duration = video.getEnd() - video.getPosition();
    }
}
