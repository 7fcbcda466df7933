/*
 * Renders one TranslateBasic entry as a column of collapsible sections. update passes the entry's
 * phrases to updateRarelyList and the entry itself to the TranslatePresenter, and the show methods
 * build views from model lists. addToFatherView wraps each built section, appends it with a thin
 * divider to mFatherLayout and stores it in mCollapsibleLayouts by slot. initCollapsible later
 * shows or hides slots 0 to 5 from DisplayOptions, and toggling any section posts an ItemCounter
 * event and tells the presenter which slot changed. The parent layout, presenter and dp20 are set
 * in onCreateViewDone, so update must not run before it.
 */
package com.evrovan.dictionary.translate.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.Presenter;
import com.evrovan.dictionary.event.Box;
import com.evrovan.dictionary.translate.TextTranslatorActivity;
import com.evrovan.dictionary.translate.model.DisplayOptions;
import com.evrovan.dictionary.translate.model.ExampleGroup;
import com.evrovan.dictionary.translate.model.ItemCounter;
import com.evrovan.dictionary.translate.model.TextItem;
import com.evrovan.dictionary.translate.model.TranslateBasic;
import com.evrovan.dictionary.translate.model.TranslateResult;
import com.evrovan.dictionary.utils.DisplayUtils;
import com.evrovan.dictionary.utils.EventBusHelper;
import com.evrovan.dictionary.utils.LogHelper;
import com.evrovan.dictionary.widgets.CollapsibleLayout;
import com.evrovan.dictionary.widgets.MenuTextView;

import java.util.List;

public class OxfordDetailFragment extends AbsTranslateFragment<TranslateBasic> implements TranslateContract.ResultView {

	/**
	 * Twenty dp converted to pixels, set in onCreateViewDone and used as spacing for many rows.
	 */
	private int dp20;
	private TranslatePresenter mPresenter;
	/**
	 * One slot per section type: slot 0 holds the simple-definition section and slot 1 the
	 * detailed content. showViews uses each item's type as its slot, so types must lie in 0 to 5.
	 */
	private CollapsibleLayout[] mCollapsibleLayouts = new CollapsibleLayout[6];
	private LinearLayout mFatherLayout;

	public static OxfordDetailFragment newInstance() {
		Bundle args = new Bundle();
		OxfordDetailFragment fragment = new OxfordDetailFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Builds the simple-definition section from one dict_usual row per group and files it at slot
	 * 0. An empty list adds no section at all, and the list must not be null.
	 */
	public void showUsualView(List<ExampleGroup> data) {
		if (data.size() != 0) {
			LinearLayout root = new LinearLayout(getActivity());
			root.setOrientation(LinearLayout.VERTICAL);
			root.setPadding(0, 0, 0, DisplayUtils.dp2px(getActivity(), 15));
			for (int i = 0; i < data.size(); i++) {
				ExampleGroup group = data.get(i);
				View baseView = LayoutInflater.from(getContext()).inflate(
						R.layout.dict_usual, root, false);
				makeEmptyGoneView((TextView) baseView.findViewById(R.id.usual_text1), group.getTitle());
				MenuTextView append = (MenuTextView) baseView.findViewById(R.id.usual_text2);
				makeAppendSlash(group, append);
				root.addView(baseView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			CollapsibleLayout collapsibleLayout = new CollapsibleLayout(getActivity());
			collapsibleLayout.setTitleText("简单释义");
			collapsibleLayout.setCustomView(root, true);
			addToFatherView(collapsibleLayout, 0);
		}
	}

	/**
	 * The index is both the array slot and the value sent on expand changes. A later section with
	 * the same index replaces the stored reference, while the earlier section stays in the parent
	 * layout.
	 */
	private void addToFatherView(CollapsibleLayout collapsibleLayout, final int index) {
		collapsibleLayout.setListener(new CollapsibleLayout.SimpleExpandListener() {
			@Override
			public void onExpandChanged(View v, boolean isExpanded) {
				// Each expand or collapse posts a fresh ItemCounter carrying the slot before the
				// presenter is told the new state.
				ItemCounter itemCounter = new ItemCounter();
				itemCounter.count = index;
				EventBusHelper.post(new Box(itemCounter));
				mPresenter.onStateChanged(isExpanded, index);
			}

			@Override
			public void onExpanding(View v, boolean isExpanded) {
				super.onExpanding(v, isExpanded);
			}

			@Override
			public void onCollapsing(View v) {
				super.onCollapsing(v);
				LogHelper.logInfo("TestDetail", "onCollapsing ");
			}
		});

		mCollapsibleLayouts[index] = collapsibleLayout;

		mFatherLayout.addView(collapsibleLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// A half-dp divider follows every section, so sections and dividers alternate in the
		// parent.
		View line = new View(getActivity());
		LinearLayout.LayoutParams lp =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(getActivity(), 0.5f));
		line.setLayoutParams(lp);
		line.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_f0f0f0));
		mFatherLayout.addView(line);
	}

	@Override
	public void showContentView(List<TranslateResult> contents, String site) {
		if (contents.size() != 0) {
			LinearLayout root = new LinearLayout(getActivity());
			root.setOrientation(LinearLayout.VERTICAL);
			if (!TextUtils.isEmpty(site)) {
				addTextView(root, site, dp2Px(20), 0, 0, dp2Px(2));
			}
			for (int i = 0; i < contents.size(); i++) {
				TranslateResult.Paragraph item = contents.get(i).getBasic();
				LinearLayout layout =
						(LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dict_content, root, false);

				TextView titleView = (TextView) layout.findViewById(R.id.content_text1);
				// Only the first paragraph's title loses its layout padding, so the section starts
				// flush under its header.
				if (i == 0) {
					titleView.setPadding(0, 0, 0, 0);
				}
				makeEmptyGoneView(titleView, item.getTitle());
				handleCoreInfor(item, layout);
				if (item.getItems() != null) {
					for (int j = 0; j < item.getItems().size(); j++) {
						TranslateResult.TranslationItem trans = item.getItems().get(j);
						LinearLayout hasPhoneticsView =
								(LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dict_content_item, layout, false);

						TextView contentOne = (TextView) hasPhoneticsView.findViewById(R.id.content_no);

						// A null or empty content label is made INVISIBLE rather than GONE, which
						// keeps its space in the row.
						if (trans.getContent() == null || "".equals(trans.getContent().toString())) {
							contentOne.setVisibility(View.INVISIBLE);
						} else {
							contentOne.setText(formatTabBuilder.parseMarkup(trans.getContent()));
						}
						LinearLayout rootView = (LinearLayout) hasPhoneticsView.findViewById(R.id.content_root_layout);
						LinearLayout detailView = (LinearLayout) hasPhoneticsView.findViewById(R.id.content_first_root_layout);
						// The order of these calls sets the display order inside an item: phonetic
						// lines, then professional phrases, then examples. Branch meanings are
						// added afterwards in the outer row layout.
						addDetailView(detailView, trans);

						//professional
						addProfessionalView(detailView, trans);

						addExampleView(detailView, trans);

						addBranchListView(rootView, trans);
						layout.addView(hasPhoneticsView);
					}
				}
				root.addView(layout);
			}
			CollapsibleLayout collapsibleLayout = new CollapsibleLayout(getActivity());
			collapsibleLayout.setTitleText(getString(R.string.detail_title_content));
			collapsibleLayout.setCustomView(root, true);
			root.setPadding(0, 0, 0, DisplayUtils.dp2px(getActivity(), 15));
			addToFatherView(collapsibleLayout, 1);
		}
	}

	/**
	 * Adds nothing unless the item has phrases. With attachToRoot set to true, inflate returns
	 * detailView itself, so the phrase container is then looked up inside it.
	 */
	private void addProfessionalView(LinearLayout detailView, TranslateResult.TranslationItem trans) {
		List<TranslateResult.PhoneticsItem> list1 = trans.getPhrases();
		if (list1 != null && list1.size() > 0) {
			View proRoot =
					LayoutInflater.from(getActivity()).inflate(R.layout.dict_profession_item, detailView, true);
			ViewGroup rootView = (ViewGroup) proRoot.findViewById(R.id.prof_item_layout);
			for (int k = 0; k < list1.size(); k++) {
				addDetailView(rootView, list1.get(k));
			}
		}
	}

	/**
	 * Non-empty core text gets a 10dp top gap; empty text hides the view and leaves no space.
	 */
	private void handleCoreInfor(TranslateResult.Paragraph trans, LinearLayout layout) {
		TextView textView = (TextView) layout.findViewById(R.id.content_core_info_view);
		String coreInfo = trans.getText();
		if (!TextUtils.isEmpty(coreInfo)) {
			textView.setPadding(0, dp2Px(10), 0, 0);
			makeRarelySetText(textView, coreInfo);
		} else {
			textView.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds three text rows from the phonetics getters in the order shown. The second row comes
	 * after a small paragraph gap, and the first two have dp20 bottom padding. Without phonetics
	 * nothing is added.
	 */
	private void addDetailView(ViewGroup rootView, TranslateResult.HasPhonetics has) {
		TranslateResult.Phonetics phonetics = has.getPhonetics();
		if (phonetics != null) {
			String us = phonetics.getUsSymbol();
			String uk = phonetics.getSymbol();
			String uSpeech = phonetics.getUkSymbol();

			addTextView(rootView, us, 0, 0, dp20, 0);
			addTextView(rootView, uk, 0, getSmallGapOfParagraph(), dp20, 0);
			addTextView(rootView, uSpeech);
		}

	}

	/**
	 * Each expanded meaning group gets its own inflated row, filled with phonetics and then
	 * examples; a null list adds nothing.
	 */
	private void addBranchListView(LinearLayout root, TranslateResult.TranslationItem item) {
		List<TranslateResult.ExpandedMeaningGroup> list = item.getSentences();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.dict_content_item_detail, root, false);
				LinearLayout detailView = ((LinearLayout) view.findViewById(R.id.content_item_layout));
				TranslateResult.ExpandedMeaningGroup expandGroup = list.get(i);
				addDetailView(detailView, expandGroup);
				addExampleView(detailView, expandGroup);
				root.addView(view);
			}
		}
	}

	@Override
	public void addExampleView(ViewGroup rootView, TranslateResult.MeaningGroup meaningGroup) {
		List<TranslateResult.Meaning> list = meaningGroup.getMeanings();
		if (list != null) {
			boolean isFirst = true;
			for (TranslateResult.Meaning meaning : list) {
				int gap;
				if (isFirst) {
					gap = getBigGapOfParagraph();
					isFirst = false;
				} else {
					gap = getSmallGapOfParagraph();
				}
				CharSequence sentence = makeItalicColor(meaning.getPartOfSpeech());
				CharSequence chinse = makeItalicColor(meaning.getExplanation());

				// The sound string stays empty unless the host is a TextTranslatorActivity, in
				// which case the original query text is used.
				String soundUrl = "";

				if(getActivity() instanceof TextTranslatorActivity) {
					soundUrl = ((TextTranslatorActivity) getActivity()).getOriginalString();
				}
				addVoiceView(-1, rootView, sentence, soundUrl, 0, gap, 0, 0);
				addTextView(rootView, chinse, 0, dp2Px(5), dp20, 0);
			}
		}
	}

	/**
	 * Every row uses the first item's layout, and the section takes the first item's title and
	 * type, so all items in one call are expected to share them. A null or empty list adds no
	 * section.
	 */
	@Override
	public void showViews(List<? extends TextItem> items) {
		if (items == null || items.size() < 1) {
			return;
		}

		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		View baseView = null;

		TextItem first = items.get(0);
		for (int i = 0; i < items.size(); i++) {
			TextItem currentOne = items.get(i);
			baseView = LayoutInflater.from(getActivity()).inflate(first.getLayoutId(), root, false);
			View toHandleView = currentOne.findItemView(baseView);
			handleContent(currentOne, toHandleView);

			root.addView(baseView);
		}
		CollapsibleLayout collapsibleLayout = new CollapsibleLayout(getActivity());
		collapsibleLayout.setTitleText(first.getTitle());
		collapsibleLayout.setCustomView(root, false);
		addToFatherView(collapsibleLayout, first.getType());
	}

	/**
	 * Content is split on blank lines. A TextView target gets the whole text. A LinearLayout
	 * target gets one MenuTextView per paragraph and stops at the first empty one: for example,
	 * "a\n\n\n\nb" splits into "a", "" and "b", so only "a" is shown.
	 */
	private void handleContent(TextItem textItem, View baseView) {
		String content = textItem.getText();
		if (TextUtils.isEmpty(content)) return;
		String[] sentences = content.split("\n\n");
		if (baseView instanceof TextView) {
			TextView sentence = (TextView) baseView;
			makeRarelySetText(sentence, content);
		} else if (baseView instanceof LinearLayout) {
			LinearLayout linearLayout = (LinearLayout) baseView;
			for (int i = 0; i < sentences.length; i++) {
				String str = sentences[i];
				if (TextUtils.isEmpty(str)) {
					return;
				}
				MenuTextView textView =
						(MenuTextView) LayoutInflater.from(getActivity()).inflate(R.layout.menu_text_view, linearLayout, false);
				textView.setPadding(0, 0, 0, dp20);
				makeRarelySetText(textView, str);

				linearLayout.addView(textView);
			}
		}
	}

	/**
	 * Slots 0 to 5 are shown or hidden by the basic, web, phonetic, explain, example and sentence
	 * options in that order; empty slots are skipped.
	 */
	public void initCollapsible(DisplayOptions options) {
		if (mCollapsibleLayouts[0] != null) {
			if (options.isShowBasic()) {
				mCollapsibleLayouts[0].changeContentVisible(true);
			} else {
				mCollapsibleLayouts[0].changeContentVisible(false);
			}
		}

		if (mCollapsibleLayouts[1] != null) {
			if (options.isShowWeb()) {
				mCollapsibleLayouts[1].changeContentVisible(true);
			} else {
				mCollapsibleLayouts[1].changeContentVisible(false);
			}
		}

		if (mCollapsibleLayouts[2] != null) {
			if (options.isShowPhonetic()) {
				mCollapsibleLayouts[2].changeContentVisible(true);
			} else {
				mCollapsibleLayouts[2].changeContentVisible(false);
			}
		}

		if (mCollapsibleLayouts[3] != null) {
			if (options.isShowExplain()) {
				mCollapsibleLayouts[3].changeContentVisible(true);
			} else {
				mCollapsibleLayouts[3].changeContentVisible(false);
			}
		}

		if (mCollapsibleLayouts[4] != null) {
			if (options.isShowExample()) {
				mCollapsibleLayouts[4].changeContentVisible(true);
			} else {
				mCollapsibleLayouts[4].changeContentVisible(false);
			}
		}

		if (mCollapsibleLayouts[5] != null) {
			if (options.isShowSentence()) {
				mCollapsibleLayouts[5].changeContentVisible(true);
			} else {
				mCollapsibleLayouts[5].changeContentVisible(false);
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_word_detail;
	}

	@Override
	protected Presenter getPresenter() {
		return mPresenter;
	}

	@Override
	protected void onCreateViewDone(Bundle savedInstanceState) {
		// dp20 and the parent layout must exist before any section is built, and the presenter
		// must be created and prepared before update calls showResult.
		dp20 = DisplayUtils.dp2px(getContext(), 20);
		mFatherLayout = (LinearLayout) mRootView.findViewById(R.id.detail_father);

		mPresenter = new TranslatePresenter(this);
		mPresenter.prepare();

		if (bean != null) {
			update(bean);
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters this fragment from the event bus before the base class is torn down.
		EventBusHelper.unregister(this);
		super.onDestroy();
	}

	@Override
	public void update(TranslateBasic translateBasic) {
		// Phrases go to updateRarelyList before the presenter is given the entry.
		updateRarelyList(translateBasic.getPhrases());
		mPresenter.showResult(translateBasic);
	}

}
