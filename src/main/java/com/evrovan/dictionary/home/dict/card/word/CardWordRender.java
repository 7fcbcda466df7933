/*
 * Renders one dictionary word as a two-faced card in a RecyclerView. The front shows the word with
 * its UK and US phonetics, and the back adds the paraphrase and a detail link. bind resets each
 * recycled holder to its front face, wires taps that flip between the faces through the base
 * class's fade helpers and report which face is shown, then fills both faces. A phonetic tap
 * checks connectivity and the audio path, points the shared loadingBar and hornImage fields at the
 * tapped row, and plays through a voice player taken from the adapter. One PlayerListener, built
 * on the first bind, sends the player's start, completion and error back to startPlaying and
 * stopVoice.
 */
package com.evrovan.dictionary.home.dict.card.word;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.dictionary.AudioPlayer;
import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.bean.AudioBean;
import com.evrovan.dictionary.bean.CardWordBean;
import com.evrovan.dictionary.home.dict.DictReporter;
import com.evrovan.dictionary.home.dict.card.CardAdapter;
import com.evrovan.dictionary.home.dict.card.CardRender;
import com.evrovan.dictionary.translate.TextTranslatorActivity;
import com.evrovan.dictionary.utils.NetworkUtils;
import com.evrovan.dictionary.widgets.WowTextView;

/**
 * The state touched here (voicePlayer, playListener, loadingBar, hornImage, animating) belongs to
 * the renderer, not to a holder, so every holder this renderer binds shares the same values.
 */
public class CardWordRender extends CardRender<CardWordRender.CardHolder> {
    /**
     * The reporter is handed to the base class and is the dictListener that receives the
     * face-shown and detail-click reports below.
     */
    public CardWordRender(DictReporter dictListener) {
        super(dictListener);
    }

    @Override
    public CardHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the item view itself; passing parent
        // still lets the layout root's params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_word_item, parent, false);
        return new CardHolder(view);
    }

    @Override
    public void bind(CardAdapter adapter, final CardHolder holder, int position) {
        // The cast holds only while the adapter sends CardWordBean items to this renderer; any
        // other item type at this position throws ClassCastException.
        final CardWordBean card = (CardWordBean) adapter.getItems().get(position);

        // A recycled holder may come from a card left flipped or faded, so both faces are reset to
        // front-visible and fully opaque; without this a newly bound word could show its back face
        // or stay invisible.
        holder.firstCard.setVisibility(View.VISIBLE);
        holder.secondCard.setVisibility(View.GONE);
        holder.firstCard.setAlpha(1f);
        holder.secondCard.setAlpha(1f);

        holder.firstCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while a flip is running, so a second fade cannot start on top
                // of the first.
                if (animating) {
                    return;
                }
                // Any playing phonetic is stopped before the flip, and the bean is marked with
                // setVisible(true) here and setVisible(false) when flipping back.
                stopVoice();
                card.setVisible(true);
                fadeOutThenShow(holder.firstCard, holder.secondCard);
                dictListener.reportMeaningCardShown(card.getWord());
            }
        });
        holder.secondCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (animating) {
                    return;
                }
                stopVoice();
                card.setVisible(false);
                fadeOutThenShowReverse(holder.firstCard, holder.secondCard);
                dictListener.reportWordCardShown(card.getWord());
            }
        });

        // Both faces are filled on every bind even though only the front is visible, so a later
        // flip needs no rebind.
        bindFirstCard(adapter, holder, card);
        bindSecondCard(adapter, holder, card);
        holder.firstWord.setText(card.getWord());

        // The listener is built once per renderer and registered on the adapter's player only at
        // that moment; later binds skip this block, so the player has to exist at the first bind
        // for its events to reach startPlaying and stopVoice.
        if (playListener == null) {
            playListener = new AudioPlayer.PlayerListener() {
                @Override
                public void onStart(AudioBean bean) {
                    startPlaying();
                }

                @Override
                public void onComplete(AudioBean bean) {
                    stopVoice();
                }

                @Override
                public void onError(AudioBean bean) {
                    stopVoice();
                }

                @Override
                public void onPrepare(AudioBean bean) {

                }

                @Override
                public void onBuffering(AudioBean bean) {

                }
            };
            if (adapter.getVoicePlayer() != null) {
                adapter.getVoicePlayer().addAudioListener(playListener);
            }
        }
    }

    private void bindSecondCard(final CardAdapter adapter, final CardHolder holder, final CardWordBean card) {
        // The label is pos over list size minus one; with 11 items and pos 3 it reads 3/10.
        holder.secondPage.setText(card.getPos() + "/" + (adapter.getItems().size() - 1));
        holder.secondDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops playback, reports the click, then opens the text translator with 6, the
                // word and an empty string as its arguments.
                stopVoice();
                dictListener.reportWordCardDetailClick(card.getWord());
                TextTranslatorActivity.startTextTranslate(view.getContext(), 6,
                        card.getWord(), "");
            }
        });

        holder.secondWord.setText(card.getWord());
        holder.secondWordContent.setText(card.getParaphrase());

        // With neither phonetic, the whole phonetic row is hidden and the method returns early;
        // the UK and US sub-views keep whatever a previous binding left, which stays unseen under
        // the hidden row.
        if (TextUtils.isEmpty(card.getPhoneticUk()) && TextUtils.isEmpty(card.getPhoneticUsa())) {
            holder.secondPhonetic.setVisibility(View.GONE);
            return;
        }
        holder.secondPhonetic.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(card.getPhoneticUk())) {
            // The text and the horn share this listener, so tapping either one plays the UK audio.
            final View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap stops current audio first; no network or an empty UK path then ends
                    // in a toast and nothing is played.
                    stopVoice();
                    if (!NetworkUtils.isNetworkConnected(MainApplication.getInstance())) {
                        Toast.makeText(v.getContext(), R.string.error_net, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String path = card.getUkPath();
                    if (TextUtils.isEmpty(path)) {
                        Toast.makeText(v.getContext(), "播放失败", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // These renderer-wide fields are pointed at this row's spinner and horn just
                    // before showLoading; since they are shared, the latest tap on any holder
                    // decides which views they refer to.
                    loadingBar = holder.secondPhoneticLoading;
                    hornImage = holder.secondPhoneticHorn;
                    showLoading();

                    AudioBean bean = new AudioBean();
                    bean.setPath(path);
                    // Unlike the other three rows, this one replaces voicePlayer with the
                    // adapter's player whenever the adapter has one.
                    if (adapter.getVoicePlayer() != null) {
                        voicePlayer = adapter.getVoicePlayer();
                    }
                    voicePlayer.playAudio(bean);
                }
            };

            // Visibility is set in both branches because the holder may last have been bound to a
            // word with or without this phonetic.
            holder.secondPhoneticText.setText(card.getPhoneticUk());
            holder.secondPhoneticText.setOnClickListener(listener);
            holder.secondPhoneticHorn.setOnClickListener(listener);
            holder.secondPhoneticText.setVisibility(View.VISIBLE);
            holder.secondPhoneticSound.setVisibility(View.VISIBLE);
        } else {
            holder.secondPhoneticText.setVisibility(View.GONE);
            holder.secondPhoneticSound.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(card.getPhoneticUsa())) {
            // The US row mirrors the UK one but uses the US path and the second set of text,
            // sound, horn and loading views.
            final View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopVoice();
                    if (!NetworkUtils.isNetworkConnected(MainApplication.getInstance())) {
                        Toast.makeText(v.getContext(), R.string.error_net, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String path = card.getUsaPath();
                    if (TextUtils.isEmpty(path)) {
                        Toast.makeText(v.getContext(), "播放失败", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    loadingBar = holder.secondPhoneticLoading2;
                    hornImage = holder.secondPhoneticHorn2;
                    showLoading();

                    AudioBean bean = new AudioBean();
                    bean.setPath(path);
                    // An already stored player is kept; the adapter's player is taken only when
                    // none is held yet.
                    if (voicePlayer == null) {
                        voicePlayer = adapter.getVoicePlayer();
                    }
                    voicePlayer.playAudio(bean);
                }
            };

            holder.secondPhoneticText2.setText(card.getPhoneticUsa());
            holder.secondPhoneticText2.setOnClickListener(listener);
            holder.secondPhoneticHorn2.setOnClickListener(listener);
            holder.secondPhoneticText2.setVisibility(View.VISIBLE);
            holder.secondPhoneticSound2.setVisibility(View.VISIBLE);
        } else {
            holder.secondPhoneticText2.setVisibility(View.GONE);
            holder.secondPhoneticSound2.setVisibility(View.GONE);
        }
    }

    private void bindFirstCard(final CardAdapter adapter, final CardHolder holder, final CardWordBean card) {
        // Same page rule as the back face, so both faces always show the same label.
        holder.firstPage.setText(card.getPos() + "/" + (adapter.getItems().size() - 1));

        // The front-face UK row follows the same checks and flow as the back face, driven by the
        // first* views.
        if (!TextUtils.isEmpty(card.getPhoneticUk())) {
            final View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopVoice();
                    if (!NetworkUtils.isNetworkConnected(MainApplication.getInstance())) {
                        Toast.makeText(v.getContext(), R.string.error_net, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String path = card.getUkPath();
                    if (TextUtils.isEmpty(path)) {
                        Toast.makeText(v.getContext(), "播放失败", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    loadingBar = holder.firstPhoneticLoading;
                    hornImage = holder.firstPhoneticHorn;
                    showLoading();

                    AudioBean bean = new AudioBean();
                    bean.setPath(path);
                    if (voicePlayer == null) {
                        voicePlayer = adapter.getVoicePlayer();
                    }
                    voicePlayer.playAudio(bean);
                }
            };

            holder.firstPhoneticText.setText(card.getPhoneticUk());
            holder.firstPhoneticText.setOnClickListener(listener);
            holder.firstPhoneticHorn.setOnClickListener(listener);
            holder.firstPhoneticText.setVisibility(View.VISIBLE);
            holder.firstPhoneticSound.setVisibility(View.VISIBLE);
        } else {
            holder.firstPhoneticText.setVisibility(View.GONE);
            holder.firstPhoneticSound.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(card.getPhoneticUsa())) {
            final View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopVoice();
                    if (!NetworkUtils.isNetworkConnected(MainApplication.getInstance())) {
                        Toast.makeText(v.getContext(), R.string.error_net, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String path = card.getUsaPath();
                    if (TextUtils.isEmpty(path)) {
                        Toast.makeText(v.getContext(), "播放失败", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The front's US spinner and horn become the shared targets, replacing
                    // whatever an earlier tap on any row had set.
                    loadingBar = holder.firstPhoneticLoading2;
                    hornImage = holder.firstPhoneticHorn2;
                    showLoading();

                    AudioBean bean = new AudioBean();
                    bean.setPath(path);
                    if (voicePlayer == null) {
                        voicePlayer = adapter.getVoicePlayer();
                    }
                    voicePlayer.playAudio(bean);
                }
            };
            // Both the text and the horn start US playback through the same listener.
            holder.firstPhoneticText2.setText(card.getPhoneticUsa());
            holder.firstPhoneticText2.setOnClickListener(listener);
            holder.firstPhoneticHorn2.setOnClickListener(listener);
            holder.firstPhoneticSound2.setVisibility(View.VISIBLE);
            holder.firstPhoneticText2.setVisibility(View.VISIBLE);
        } else {
            // Hidden when the word has no US phonetic, so a recycled holder does not keep the
            // previous word's row.
            holder.firstPhoneticText2.setVisibility(View.GONE);
            holder.firstPhoneticSound2.setVisibility(View.GONE);
        }
    }


    /**
     * Holds both faces of one card; views are looked up once in the constructor, so bind only sets
     * text, listeners and visibility.
     */
    static class CardHolder extends RecyclerView.ViewHolder {
        ImageView firstCardBg;

        //卡片1内容
        RelativeLayout firstCard;
        TextView firstWord;
        //英音
        TextView firstPhoneticText;
        View firstPhoneticSound;
        ProgressBar firstPhoneticLoading;
        ImageView firstPhoneticHorn;
        //美音
        TextView firstPhoneticText2;
        View firstPhoneticSound2;
        ProgressBar firstPhoneticLoading2;
        ImageView firstPhoneticHorn2;

        TextView firstPage;

        //卡片二内容
        RelativeLayout secondCard;
        TextView secondPage;
        //音标
        View secondPhonetic;
        //英音
        View secondPhoneticSound;
        TextView secondPhoneticText;
        ProgressBar secondPhoneticLoading;
        ImageView secondPhoneticHorn;
        //美音
        View secondPhoneticSound2;
        TextView secondPhoneticText2;
        ProgressBar secondPhoneticLoading2;
        ImageView secondPhoneticHorn2;

        TextView secondWord;
        /**
         * Shows the paraphrase on the back face.
         */
        WowTextView secondWordContent;

        /**
         * Tapping it opens the word in the text translator.
         */
        TextView secondDetail;

        /**
         * The casts assume the card_word_item layout defines each id with the matching view type;
         * a missing id leaves that field null.
         */
        public CardHolder(View root) {
            super(root);
            firstCardBg = (ImageView) root.findViewById(R.id.dict_first_card_bg);

            firstWord = (TextView) root.findViewById(R.id.dict_first_word);
            firstPhoneticText = (TextView) root.findViewById(R.id.dict_first_phonetic_txt);
            firstPhoneticText2 = (TextView) root.findViewById(R.id.dict_first_phonetic_txt2);
            firstPhoneticLoading = (ProgressBar) root.findViewById(R.id.dict_first_phonetic_loading);
            firstPhoneticHorn = (ImageView) root.findViewById(R.id.dict_first_phonetic_horn);
            firstPhoneticLoading2 = (ProgressBar) root.findViewById(R.id.dict_first_phonetic_loading2);
            firstPhoneticHorn2 = (ImageView) root.findViewById(R.id.dict_first_phonetic_horn2);
            firstPhoneticSound = root.findViewById(R.id.dict_first_phonetic_sound);
            firstPhoneticSound2 = root.findViewById(R.id.dict_first_phonetic_sound2);
            firstPage = (TextView) root.findViewById(R.id.dict_first_page);

            firstCard = (RelativeLayout) root.findViewById(R.id.dict_first_card);

            secondPage = (TextView) root.findViewById(R.id.dict_second_page);
            secondWord = (TextView) root.findViewById(R.id.dict_second_word);
            secondWordContent = (WowTextView) root.findViewById(R.id.dict_sencond_word_content);
            secondPhonetic = root.findViewById(R.id.dict_second_phonetic);
            secondPhoneticText = (TextView) root.findViewById(R.id.dict_second_phonetic_txt);
            secondPhoneticText2 = (TextView) root.findViewById(R.id.dict_second_phonetic_txt2);
            secondPhoneticSound = root.findViewById(R.id.dict_second_phonetic_sound);
            secondPhoneticSound2 = root.findViewById(R.id.dict_second_phonetic_sound2);
            secondPhoneticHorn = (ImageView) root.findViewById(R.id.dict_second_phonetic_horn);
            secondPhoneticHorn2 = (ImageView) root.findViewById(R.id.dict_second_phonetic_horn2);
            secondPhoneticLoading = (ProgressBar) root.findViewById(R.id.dict_second_phonetic_loading);
            secondPhoneticLoading2 = (ProgressBar) root.findViewById(R.id.dict_second_phonetic_loading2);
            secondDetail = (TextView) root.findViewById(R.id.dict_second_detail);

            secondCard = (RelativeLayout) root.findViewById(R.id.dict_second_card);

        }

    }
}
