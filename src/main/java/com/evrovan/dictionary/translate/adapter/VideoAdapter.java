/*
 * Feeds a RecyclerView with one row per VideoTranslateBean plus a trailing footer row.
 * updateVideos swaps in a new list and query and redraws everything. Binding a video row fills its
 * three subtitle layouts and resets its FinalVideoLayout; each subtitle layout gets the fragment,
 * the query and a per-row Observer that reports through VideoEventReporter. reportInvisibleItems
 * is called from outside with scroll positions and reports videos that have left view.
 */
package com.evrovan.dictionary.translate.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.translate.report.VideoEventReporter;
import com.evrovan.dictionary.translate.data.json.VideoTranslateBean;
import com.evrovan.dictionary.translate.fragment.FormatWordFragment;
import com.evrovan.dictionary.translate.view.FinalVideoLayout;
import com.evrovan.dictionary.translate.view.VoiceExampleLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_BOTTOM = 2;

    private List<VideoTranslateBean> videos = new ArrayList<>(4);

    private final FormatWordFragment fragment;
    private String query;

    public VideoAdapter(final String query, final FormatWordFragment fragment) {
        this.fragment = fragment;
        this.query = query == null ? "" : query;
    }

    /**
     * Copies the given items into the adapter's own list rather than keeping the caller's list, so
     * later changes to that list do not reach the adapter. A null list leaves only the footer, and
     * notifyDataSetChanged rebinds every row with the new query.
     */
    public void updateVideos(final String query, final List<VideoTranslateBean> videos) {
        this.query = query;
        this.videos.clear();
        if (videos != null && videos.size() >= 0) {
            this.videos.addAll(videos);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(final int position) {
        // With 3 videos, positions 0 to 2 are TYPE_VIDEO and position 3 is TYPE_BOTTOM; an empty
        // list yields only the footer at position 0.
        return position == videos.size() ? TYPE_BOTTOM : TYPE_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_VIDEO) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_video_item_layout, parent, false);
            viewHolder = new VideoViewHolder(view);
        } else {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_bottom_layout, parent, false);
            viewHolder = new BottomViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Footer holders have nothing to bind.
        if (holder instanceof VideoViewHolder) {
            bindVideo((VideoViewHolder) holder, position);
        }
    }

    /**
     * The Observer is rebuilt on each bind and captures this row's video, so a holder reused for
     * another position reports against the new item. All three subtitle layouts share it: onNext
     * calls reportVideoAction175 and onError calls reportVideoAction176.
     */
    public void bindVideo(final VideoViewHolder holder, final int position) {
        final VideoTranslateBean video = videos.get(position);
        final Observer<Object> callback = new Observer<Object>() {
            @Override
            public void onCompleted() {
                // ignore
            }

            @Override
            public void onNext(final Object t) {
                new VideoEventReporter().reportVideoAction175(video);
            }

            @Override
            public void onError(final Throwable e) {
                new VideoEventReporter().reportVideoAction176(video);
            }
        };
        holder.beforeSubtitle.build(video.beforeEngSubtitle, video.beforeChsSubtitle, fragment, query, callback);
        holder.currentSubtitle.build(video.engSubtitle, video.chsSubtitle, fragment, query, callback);
        holder.afterSubtitle.build(video.afterEngSubtitle, video.afterChsSubtitle, fragment, query, callback);

        // Holders are recycled, so every bind resets player state left by an earlier row. The tag
        // under R.id.tag_item_position lets code that holds only the view map it back to its row.
        holder.videoLayout.setPlayDataSource(video);
        holder.videoLayout.setIsFullScreen(false);
        holder.videoLayout.setIsFullScreenMutable(false);
        holder.videoLayout.setTag(R.id.tag_item_position, position);
        holder.videoLayout.getControlLayout().hideErrorView();
        holder.videoLayout.showStopView();
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer row.
        return videos.size() + 1;
    }

    /**
     * Reports each video whose index lies in firstCompletelyVisibleItem..lastCompletelyVisibleItem
     * but outside firstVisibleItem..lastVisibleItem. The footer index is excluded by the bound on
     * the list size. Example: a range of 2..4 with visible 3..6 reports only index 2. A
     * firstVisibleItem of -1 reports the whole range, and a negative completely-visible bound
     * reports nothing.
     */
    public void reportInvisibleItems(final int firstVisibleItem, final int lastVisibleItem, final int firstCompletelyVisibleItem, final int lastCompletelyVisibleItem) {
        if (videos == null) {
            return;
        }
        if (firstCompletelyVisibleItem < 0 || lastCompletelyVisibleItem < 0) {
            return;
        }

        if (firstVisibleItem == -1) {
            for (int i = firstCompletelyVisibleItem; i <= lastCompletelyVisibleItem && i < videos.size(); i++) {
                new VideoEventReporter().reportVideoHidden(videos.get(i));
            }
        } else {
            for (int i = firstCompletelyVisibleItem; i <= lastCompletelyVisibleItem && i < videos.size(); i++) {
                if (i < firstVisibleItem || i > lastVisibleItem) { // not in visible screen
                    new VideoEventReporter().reportVideoHidden(videos.get(i));
                }
            }
        }
    }

    /**
     * Holds the views of one video row. The middle subtitle is set bold once at creation and stays
     * bold across every later bind.
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        FinalVideoLayout videoLayout;
        VoiceExampleLayout beforeSubtitle;
        VoiceExampleLayout currentSubtitle;
        VoiceExampleLayout afterSubtitle;

        VideoViewHolder(final View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.video_item_root);
            videoLayout = (FinalVideoLayout) itemView.findViewById(R.id.video_item_video_layout);
            beforeSubtitle = (VoiceExampleLayout) itemView.findViewById(R.id.before_subtitle);
            currentSubtitle = (VoiceExampleLayout) itemView.findViewById(R.id.current_subtitle);
            currentSubtitle.setBold();
            afterSubtitle = (VoiceExampleLayout) itemView.findViewById(R.id.after_subtitle);
        }
    }

    private class BottomViewHolder extends RecyclerView.ViewHolder {

        public BottomViewHolder(final View itemView) {
            super(itemView);
        }
    }
}
