/*
 * Renders a two-faced movie card. The first face shows the word, the video name and a poster with
 * a play button that opens the video. The second face shows the paraphrase, the UK and US
 * phonetics with playable audio, a page counter and a link to the full translation. Tapping a face
 * fades it out, fades the other in and reports the flip through the DictReporter. Audio state is
 * shared with CardRender: tapping a phonetic aims loadingBar and hornImage at that button, and one
 * player listener moves the indicator from loading to playing to stopped.
 */
package com.evrovan.dictionary.home.dict.card.movie;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovan.dictionary.AudioPlayer;
import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.adapter.BaseTypeRenderAdapter;
import com.evrovan.dictionary.bean.AudioBean;
import com.evrovan.dictionary.bean.CardMovieBean;
import com.evrovan.dictionary.home.dict.DictReporter;
import com.evrovan.dictionary.home.dict.card.CardAdapter;
import com.evrovan.dictionary.home.dict.card.CardRender;
import com.evrovan.dictionary.translate.TextTranslatorActivity;
import com.evrovan.dictionary.translate.data.json.VideoBean;
import com.evrovan.dictionary.utils.NetworkUtils;
import com.evrovan.dictionary.video.VideoActivity;
import com.evrovan.dictionary.widgets.WowTextView;
import com.makeramen.roundedimageview.RoundedImageView;

public class CardMovieRender extends CardRender {
    /**
     * Built once per render, so every poster load shares the same placeholder and error image.
     */
    private final RequestOptions requestOptions;

    @Override
    public void bind(BaseTypeRenderAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        bindHolder((CardAdapter) adapter, (CardMovieHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    public CardMovieRender(DictReporter dictBinder) {
        super(dictBinder);
        requestOptions = new RequestOptions();
        // The default film background is shown while the poster loads and if loading fails.
        requestOptions.placeholder(R.drawable.card_default_film_bg).error(R.drawable.card_default_film_bg);
    }

    public CardMovieHolder createHolder(ViewGroup parent) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_movie_item, parent, false);
        return new CardMovieHolder(contentView);
    }

    public void bindHolder(final CardAdapter adapter, final CardMovieHolder holder, final int position) {
        // Gets the item list from the adapter and casts the entry to CardMovieBean.
        // Items of type 12 must therefore be CardMovieBean.
        final CardMovieBean card = (CardMovieBean) adapter.getItems().get(position);
        // A recycled holder may have been left on the second face or mid-fade, so each bind resets
        // it to the first face at full alpha.
        holder.firstCard.setVisibility(View.VISIBLE);
        holder.secondCard.setVisibility(View.GONE);
        holder.firstCard.setAlpha(1);
        holder.secondCard.setAlpha(1);
        // The click handlers capture this bind's card and holder, so a rebind replaces them with
        // handlers for the new item.
        holder.firstCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while any fade of this render is running. stopVoice runs first so that
                // audio does not continue under the hidden face.
                if (!animating) {
                    stopVoice();
                    // Records on the bean that the meaning face was opened; the second face's
                    // handler sets it back to false.
                    card.setEnabled(true);
                    dictListener.reportVideoMeaningClick(card.getWord(), card.getVid(), card.getDisplayVideoName());
                    fadeOutThenShow(holder.firstCard, holder.secondCard);
                    dictListener.reportVideoMeaningCardShown(card.getWord());
                }
            }
        });
        holder.secondCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!animating) {
                    stopVoice();
                    card.setEnabled(false);
                    // Hides secondCard and fades firstCard back in, following the swapped
                    // parameter order.
                    fadeOutThenShowReverse(holder.firstCard, holder.secondCard);
                    dictListener.reportVideoWordCardShown(card.getWord(), card.getVid(), card.getDisplayVideoName());
                }
            }
        });
        bindFirstCard(holder, card);
        bindSecondCard(adapter, holder, card);
        // The listener is created and registered at most once per render instance rather than once
        // per bind, so the player does not collect a duplicate listener for each recycled holder.
        if (playListener == null) {
            playListener = new AudioPlayer.PlayerListener() {
                @Override
                public void onBuffering(AudioBean bean) {

                }

                @Override
                public void onError(AudioBean bean) {
                    // Errors and completion both go through stopVoice, which restores the horn of
                    // the last tapped button.
                    stopVoice();
                }

                @Override
                public void onPrepare(AudioBean bean) {

                }

                @Override
                public void onStart(AudioBean bean) {
                    // Swaps the loading spinner for the animated horn once sound actually starts.
                    startPlaying();
                }

                @Override
                public void onComplete(AudioBean bean) {
                    stopVoice();
                }
            };

            if (adapter.getVoicePlayer() != null) {
                // Taken from the adapter here, so stopVoice can stop audio even before any
                // phonetic is tapped.
                voicePlayer = adapter.getVoicePlayer();
                voicePlayer.addAudioListener(playListener);
            }
        }
    }

    private void bindFirstCard(CardMovieHolder holder, final CardMovieBean card) {
        holder.firstWord.setText(card.getWord());
        // The info row is hidden entirely when there is no video name. Otherwise the name is shown
        // inside 《 》 brackets.
        if (!TextUtils.isEmpty(card.getDisplayVideoName())) {
            holder.firstInfoWrapper.setVisibility(View.VISIBLE);
            holder.firstInfo.setText("《 " + card.getDisplayVideoName() + " 》");
        } else {
            holder.firstInfoWrapper.setVisibility(View.GONE);
        }

        holder.firstCardStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a network the video is not opened and only an error toast shows. The
                // play event is reported only when the activity is started.
                if (NetworkUtils.isNetworkAvailable(MainApplication.getInstance())) {
                    dictListener.reportVideoWordPlay(card.getWord(), card.getVid(), card.getDisplayVideoName());
                    VideoActivity.startActivity(v.getContext(), new VideoBean(card), false, false, 1, false);
                } else {
                    Toast.makeText(v.getContext(), R.string.error_net, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Glide is tied to the item view. Calling into() on the same ImageView replaces any
        // request left from a previous bind.
        Glide.with(holder.itemView).load(card.getPosterPath()).apply(requestOptions).into(holder.firstCardImage);
    }

    private void bindSecondCard(final CardAdapter adapter, final CardMovieHolder holder, final CardMovieBean card) {
        // Shows the card's position over one less than the list size. For example, pos 3 in a list
        // of 6 items gives "3/5".
        holder.pageText.setText(card.getPos() + "/" + (adapter.getItems().size() - 1));
        holder.detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops any playing sound before leaving for the translation screen.
                stopVoice();
                dictListener.reportVideoMeaningDetailClick(card.getWord());
                TextTranslatorActivity.startTextTranslate(v.getContext(), 6,
                        card.getWord(), "");
            }
        });
        holder.contentText.setText(card.getParaphrase());
        holder.wordText.setText(card.getWord());
        // The whole phonetic row is hidden only when both the UK and US phonetics are empty.
        // Otherwise each half is shown or hidden on its own.
        if (TextUtils.isEmpty(card.getPhoneticUk())
                && TextUtils.isEmpty(card.getPhoneticUsa())) {
            holder.phoneticLayout.setVisibility(View.GONE);
        } else {
            holder.phoneticLayout.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(card.getPhoneticUk())) {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs before loadingBar and hornImage are reassigned, so the previously
                        // active button, possibly the US one, returns to its still horn and its
                        // audio stops.
                        stopVoice();
                        if (!NetworkUtils.isNetworkAvailable(MainApplication.getInstance())) {
                            Toast.makeText(v.getContext(), R.string.error_net, Toast.LENGTH_SHORT).show();
                        } else {
                            String path = card.getUkPath();

                            // A phonetic with no audio path shows a failure toast instead of
                            // playing.
                            if (TextUtils.isEmpty(path)) {
                                Toast.makeText(v.getContext(), "播放失败", Toast.LENGTH_SHORT).show();
                            } else {
                                // Aims the shared indicator at the UK button, so showLoading,
                                // startPlaying and stopVoice act on it.
                                loadingBar = holder.phoneticLoading;
                                hornImage = holder.phoneticHorn;
                                showLoading();
                                AudioBean audio = new AudioBean();
                                audio.setPath(path);
                                // Falls back to the adapter's player if the listener block never
                                // set one.
                                if (null == voicePlayer) {
                                    voicePlayer = adapter.getVoicePlayer();
                                }
                                voicePlayer.playAudio(audio);
                            }
                        }
                    }
                };
                holder.phoneticText.setText(card.getPhoneticUk());
                // Both the phonetic text and the horn start playback.
                holder.phoneticText.setOnClickListener(listener);
                holder.phoneticHorn.setOnClickListener(listener);
                holder.phoneticText.setVisibility(View.VISIBLE);
                holder.secondSoundView.setVisibility(View.VISIBLE);
            } else {
                // With no UK phonetic, both its text and its sound button are hidden, leaving only
                // the US half.
                holder.phoneticText.setVisibility(View.GONE);
                holder.secondSoundView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(card.getPhoneticUsa())) {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopVoice();
                        if (!NetworkUtils.isNetworkAvailable(MainApplication.getInstance())) {
                            Toast.makeText(v.getContext(), R.string.error_net, Toast.LENGTH_SHORT).show();
                        } else {
                            String path = card.getUsaPath();
                            if (TextUtils.isEmpty(path)) {
                                Toast.makeText(v.getContext(), "播放失败", Toast.LENGTH_SHORT).show();
                            } else {
                                // Same flow as the UK button, but the indicator is aimed at the
                                // second (US) slot.
                                loadingBar = holder.phoneticLoading2;
                                hornImage = holder.phoneticHorn2;
                                showLoading();
                                AudioBean audio = new AudioBean();
                                audio.setPath(path);
                                if (null == voicePlayer) {
                                    voicePlayer = adapter.getVoicePlayer();
                                }
                                voicePlayer.playAudio(audio);
                            }
                        }
                    }
                };
                holder.phoneticText2.setText(card.getPhoneticUsa());
                holder.phoneticText2.setOnClickListener(listener);
                holder.phoneticHorn2.setOnClickListener(listener);
                holder.phoneticText2.setVisibility(View.VISIBLE);
                holder.secondSoundView2.setVisibility(View.VISIBLE);
            } else {
                holder.phoneticText2.setVisibility(View.GONE);
                holder.secondSoundView2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Views for both faces live in one item layout, and switching faces only toggles firstCard and
     * secondCard.
     */
    static class CardMovieHolder extends RecyclerView.ViewHolder {
        TextView pageText;
        View secondSoundView;
        TextView wordText;
        View secondSoundView2;
        TextView phoneticText;
        ProgressBar phoneticLoading;
        ImageView phoneticHorn;
        TextView phoneticText2;
        ProgressBar phoneticLoading2;
        ImageView phoneticHorn2;
        LinearLayout phoneticLayout;
        WowTextView contentText;
        TextView detailText;
        RelativeLayout secondCard;

        RoundedImageView firstCardImage;
        TextView firstWord;
        ImageView firstCardStart;
        RelativeLayout firstCard;
        TextView firstInfo;
        View firstInfoWrapper;

        public CardMovieHolder(View view) {
            super(view);

            // Each view is found once here and reused on every bind of this holder.
            pageText = (TextView) view.findViewById(R.id.dict_second_page);
            secondSoundView = view.findViewById(R.id.dict_second_phonetic_sound);
            secondSoundView2 = view.findViewById(R.id.dict_second_phonetic_sound2);
            wordText = (TextView) view.findViewById(R.id.dict_second_word);
            phoneticText = (TextView) view.findViewById(R.id.dict_second_phonetic_txt);
            phoneticLoading = (ProgressBar) view.findViewById(R.id.dict_second_phonetic_loading);
            phoneticHorn = (ImageView) view.findViewById(R.id.dict_second_phonetic_horn);
            phoneticText2 = (TextView) view.findViewById(R.id.dict_second_phonetic_txt2);
            phoneticLoading2 = (ProgressBar) view.findViewById(R.id.dict_second_phonetic_loading2);
            phoneticHorn2 = (ImageView) view.findViewById(R.id.dict_second_phonetic_horn2);

            phoneticLayout = (LinearLayout) view.findViewById(R.id.dict_second_phonetic);
            contentText = (WowTextView) view.findViewById(R.id.dict_sencond_word_content);
            detailText = (TextView) view.findViewById(R.id.dict_second_detail);
            secondCard = (RelativeLayout) view.findViewById(R.id.dict_second_card);

            firstCardImage = (RoundedImageView) view.findViewById(R.id.dict_first_card_img);
            firstWord = (TextView) view.findViewById(R.id.dict_first_word);
            firstCardStart = (ImageView) view.findViewById(R.id.dict_first_card_start);
            firstCard = (RelativeLayout) view.findViewById(R.id.dict_first_card);
            firstInfo = (TextView) view.findViewById(R.id.dict_first_info);
            firstInfoWrapper = view.findViewById(R.id.dict_first_info_wrapper);
        }
    }
}
