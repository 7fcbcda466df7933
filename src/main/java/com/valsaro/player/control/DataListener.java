package com.valsaro.player.control;

/**
 * Progress of the data provider's loads. The type travels as its ordinal in handler messages, so
 * the constants keep this order.
 */
public interface DataListener {

    enum DataType {
        PLAY_INFO, NEXT, PREVIOUS, VIDEO_AT;

        /**
         * An ordinal outside 0 to 3 throws ArrayIndexOutOfBoundsException. New constants go at the
         * end so the old ordinals stay the same.
         */
        public static DataType fromOrdinal(int ordinal) {
            return values()[ordinal];
        }
    }

    void onStartLoading(DataType type);

    void onLoadingComplete(DataType type, Object result);

    void onLoadingFailed(DataType type, int code, String message, Object extra);

    void notifyNextPreviousState(boolean canNext, boolean canPrevious);
}
