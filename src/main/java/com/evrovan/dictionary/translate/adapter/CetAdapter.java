/*
 * Shows exam questions from two lists in one RecyclerView. updateItems joins the first and second
 * lists into items, and firstItems keeps the first list so that its size marks where the second
 * group begins. Each bound row passes the question's title, answer and options, with the
 * normalized query, through the fragment's marketSameWord. The title then shows either as plain
 * text or, for category-one questions, as a voice view. A level heading appears above the first
 * row of each group, and the last row has no divider.
 */
package com.evrovan.dictionary.translate.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.translate.data.json.QuestionBean;
import com.evrovan.dictionary.translate.data.richtext.HanRemover;
import com.evrovan.dictionary.translate.fragment.FormatWordFragment;
import com.evrovan.dictionary.utils.EnglishTextChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CetAdapter extends RecyclerView.Adapter<CetAdapter.CetViewHolder> {

    /**
     * Maps a question's level code to its heading. Only the keys "CET4" and "CET6" are put here,
     * on every constructor call, so any other level looks up null.
     */
    private static final Map<String, String> levelTitles = new HashMap<>(2);

    private List<QuestionBean> items = new ArrayList<>(4);
    private List<QuestionBean> firstItems = new ArrayList<>(4);
    private List<QuestionBean> secondItems = new ArrayList<>(4);

    private String query;

    private final FormatWordFragment fragment;

    public CetAdapter(String query, FormatWordFragment fragment) {
        this.fragment = fragment;
        // A null query is stored as "", so a later bind never hands null to
        // EnglishTextChecker.normalizeQuery.
        if (query == null) {
            query = "";
        }
        this.query = query;
        levelTitles.put("CET4", "四级真题");
        levelTitles.put("CET6", "六级真题");
    }

    /**
     * The query is stored as given, without the null check the constructor applies. A non-empty
     * list is kept by reference as firstItems or secondItems. A null or empty list clears the list
     * that field currently holds, so isTitlePosition sees a first group of size 0. Example: 3
     * first and 2 second questions give 5 rows, with headings at positions 0 and 3.
     */
    public void updateItems(String query, List<QuestionBean> first, List<QuestionBean> second) {
        this.query = query;
        items.clear();
        if (first != null && first.size() > 0) {
            this.firstItems = first;
            items.addAll(firstItems);
        } else {
            firstItems.clear();
        }
        if (second != null && second.size() > 0) {
            this.secondItems = second;
            items.addAll(secondItems);
        } else {
            secondItems.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public CetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cet_layout, parent, false);
        return new CetViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CetViewHolder holder, int position) {
        QuestionBean questionBean = items.get(position);

        String q = EnglishTextChecker.normalizeQuery(query);
        holder.typeView.setText(questionBean.type);

        CharSequence body = fragment.marketSameWord(questionBean.title, q);
        // A null result becomes "", so showVoice can call toString on it.
        if (body == null) {
            body = "";
        }
        holder.causeView.setText(questionBean.cause);
        showOptions(holder, questionBean, q);

        showLevel(holder, position, questionBean);
        fragment.makeEmptyGoneView(holder.answerView, "[答案]：",
                fragment.marketSameWord(questionBean.answer, q));
        fragment.makeEmptyGoneView(holder.causeView, "[题解]：",questionBean.cause);
        fragment.makeEmptyGoneView(holder.sourceView, "出自- ", questionBean.source);

        // Holders are recycled, so voice views left by an earlier question are removed before this
        // question may add its own; otherwise they would pile up.
        if (holder.voiceContainer.getChildCount() > 0) {
            holder.voiceContainer.removeAllViews();
        }

        // Each branch hides the view the other one uses, so a recycled holder shows the title in
        // only one place.
        if (questionBean.isCategoryOne()) {
            holder.bodyView.setVisibility(View.GONE);
            holder.voiceContainer.setVisibility(View.VISIBLE);
            showVoice(holder, body);
        } else {
            holder.voiceContainer.setVisibility(View.GONE);
            holder.bodyView.setText(body);
        }

        // The last row hides its divider. Every other row sets it visible again, because a
        // recycled holder may have had it hidden.
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds the voice view from the body after HanRemover.stripChinese. It then reads back the
     * text that view holds, runs marketSameWord over it with the normalized query, and sets the
     * result on the same view.
     */
    private void showVoice(CetViewHolder viewHolder, CharSequence bodyChar) {
        String body = bodyChar.toString();

        TextView v = fragment.addVoiceView(viewHolder.voiceContainer, HanRemover.stripChinese(body), 0, 0, 0, 0);
        final CharSequence oldText = v.getText();
        if (oldText != null) {
            v.setText(fragment.marketSameWord(oldText, EnglishTextChecker.normalizeQuery(query)));
        }
    }

    private void showLevel(CetViewHolder holder, int position, QuestionBean questionBean) {
        // A heading shows only at a group's first row and only when the question has a level; in
        // every other case it is hidden.
        if (isTitlePosition(position) && !TextUtils.isEmpty(questionBean.level)) {
            holder.levelType.setText(levelTitles.get(questionBean.level));
            holder.levelType.setVisibility(View.VISIBLE);
        } else {
            if (holder.levelType.getVisibility() == View.VISIBLE)
                holder.levelType.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the options in order with three spaces after every position but the last. An empty
     * option adds no text but still gets its separator: ["A", "", "C"] gives "A", six spaces, then
     * "C". A null or empty list hides the view.
     */
    private void showOptions(CetViewHolder holder, QuestionBean questionBean, String q) {
        if (questionBean.options == null || questionBean.options.size() < 1) {
            holder.optionsView.setVisibility(View.GONE);
        } else {
            holder.optionsView.setVisibility(View.VISIBLE);

            String optionsStr = "";
            for (int i = 0; i < questionBean.options.size(); i++) {
                String option = questionBean.options.get(i);
                if (!TextUtils.isEmpty(option)) {
                    optionsStr += option;
                }
                if (questionBean.options.size() - 1 != i) {
                    optionsStr += "   ";
                }
            }
            holder.optionsView.setText(fragment.marketSameWord(optionsStr, q));
        }
    }

    /**
     * Position 0 starts the first group, and position firstItems.size() starts the second. With an
     * empty first group, both tests match position 0.
     */
    private boolean isTitlePosition(int position) {
        return position == 0 || position == firstItems.size();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class CetViewHolder extends RecyclerView.ViewHolder {

        TextView typeView;
        TextView bodyView;
        TextView optionsView;
        TextView answerView;
        TextView sourceView;
        TextView levelType;
        TextView causeView;
        ViewGroup voiceContainer;
        View divider;

        CetViewHolder(View itemView) {
            super(itemView);
            voiceContainer = (ViewGroup) itemView.findViewById(R.id.cet_voice_container);
            levelType = (TextView) itemView.findViewById(R.id.cet_level_type);
            typeView = (TextView) itemView.findViewById(R.id.cet_type);
            bodyView = (TextView) itemView.findViewById(R.id.cet_body);
            optionsView = (TextView) itemView.findViewById(R.id.cet_options);
            causeView = (TextView) itemView.findViewById(R.id.cet_cause);
            answerView = (TextView) itemView.findViewById(R.id.cet_answer);
            sourceView = (TextView) itemView.findViewById(R.id.cet_source);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
