package com.evrovan.dictionary.translate.view;

import com.evrovan.dictionary.translate.data.json.VideoBean;

/**
 * Positions are in milliseconds. The video's stored position serves as the start point for
 * offsets.
 */
public class VideoProgressTracker {

    private int position;

    private int remaining;

    VideoBean video;

    public VideoProgressTracker(VideoBean video) {
        this.video = video;
    }

    public int getPosition() {
        return position;
    }

    /**
     * For example, a start of 5000 and a position of 8000 give an offset of 3000.
     */
    public int getOffset() {
        return position - video.getPosition();
    }

    public void setPosition(int position) {
        // The first position set becomes the start point when the video has none (zero or less).
        if (video.getPosition() <= 0){
            video.setPosition(position);
        }

        // The remaining time is computed only while it is zero or less. After that it stays fixed
        // until updateRemaining runs again.
        if (remaining <= 0){
            updateRemaining();
        }

        this.position = position;
    }

    public int getRemaining() {
        return remaining;
    }

    public void setOffsetSeconds(int seconds) {
        this.position =
                video.getPosition() + (seconds * 1000);
    }

    public void updateRemaining() {
        this.remaining = video.getEnd() - video.getPosition();
    }
}
