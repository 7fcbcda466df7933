package com.evrovan.dictionary.home.trans;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.adapter.BaseTypeRenderAdapter;
import com.evrovan.dictionary.base.adapter.TypeRender;
import com.evrovan.dictionary.bean.Sentence;
import com.evrovan.dictionary.widgets.SwipeMenuView;

/**
 * Draws one saved sentence as a swipeable row, with the original text as the title and the
 * translation below it. The unread and top buttons are hidden on every bind, so delete is the only
 * swipe action left. Tapping delete reports the row's current adapter position, and tapping the
 * content reports the Sentence bound to the row. Both go through the shared listener only when one
 * was given.
 */
public class SentenceRender implements TypeRender {
    private SentenceAdapter.SentenceListener listener;
    private Context context;


    public SentenceRender(Context context,SentenceAdapter.SentenceListener listener) {
        this.listener = listener;
        this.context = context;
    }

    public SentenceHolder createHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.
                layout_sentence_list_item_swipe,parent,false);
        return new SentenceHolder(view);
    }

    public void bind(final SentenceAdapter adapter, final SentenceHolder holder,int position) {
        // The item at this position is cast to Sentence, so only sentence rows may be routed here;
        // the HistoryWord clear row would fail the cast.
        final Sentence sentence = (Sentence) adapter.getItems().get(position);
        ((SwipeMenuView)holder.itemView).setIos(false).setLeftSwipe(true);
        holder.titleView.setText(sentence.getOriginalText());
        final String translatedText = sentence.getTranslatedText();
        holder.valueView.setText(translatedText);
        // Hidden on every bind, since a recycled holder keeps whatever visibility it had before.
        holder.unreadButton.setVisibility(View.GONE);
        holder.topButton.setVisibility(View.GONE);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time rather than captured from bind, so it
                    // follows later inserts and removals. RecyclerView returns NO_POSITION (-1)
                    // while the row is being laid out again.
                    listener.onSentenceDeleted(holder.getAdapterPosition());
                }
            }
        });
        holder.swipeContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the Sentence captured at bind; a later bind of this holder replaces
                    // the handler with the new item.
                    listener.onSentenceClicked(sentence);
                }
            }
        });
    }

    @Override
    public void bind(BaseTypeRenderAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        // Casts exactly as SentenceClearRender does: it needs a SentenceAdapter and a holder made
        // by createHolder.
        bind((SentenceAdapter)adapter,(SentenceHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }


    static class SentenceHolder extends RecyclerView.ViewHolder{

        View swipeContent;
        TextView titleView;
        TextView valueView;
        Button deleteButton;
        Button unreadButton;
        Button topButton;

        public SentenceHolder(View itemView) {
            super(itemView);
            this.swipeContent = itemView.findViewById(R.id.swipe_content);
            this.titleView = (TextView) itemView.findViewById(R.id.title);
            this.valueView = (TextView) itemView.findViewById(R.id.value);
            this.deleteButton = (Button) itemView.findViewById(R.id.btnDelete);
            this.unreadButton = (Button) itemView.findViewById(R.id.btnUnRead);
            this.topButton = (Button) itemView.findViewById(R.id.btnTop);
        }
    }
}
