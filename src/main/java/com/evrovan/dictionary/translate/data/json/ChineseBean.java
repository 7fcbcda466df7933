/*
 * Models a Chinese-to-English dictionary result. parse reads the chinese array into SubEntryBean
 * entries; each holds a word, its phonetic, sense categories, nested subentries, and references
 * split into equals-type and arrow-type groups. Senses carry examples, a description and a
 * RefBean. RefText checks in advance whether a string contains an arrow or an equals sign, and
 * both RefBean and PhoneticRef use that to build display text. getText and getWords derive the
 * query word and the word list lazily from the parsed entries.
 */
package com.evrovan.dictionary.translate.data.json;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChineseBean extends BaseTranslateBean {
    public List<SubEntryBean> items;
    public List<String> words;

    public ChineseBean(JSONObject object) {
        super(object);
    }

    @NonNull
    @Override
    public String getText() {
        // The first entry's word is used only while text is empty, and the result is cached. With
        // no items, text becomes an empty string, so each later call checks the entries again.
        if (TextUtils.isEmpty(text)) {
            if (items != null && items.size() > 0 && items.get(0) != null) {
                text = items.get(0).word;
            }
            if (text == null) {
                text = "";
            }
        }
        return text;
    }

    @NonNull
    @Override
    public String getSourceLang() {
        // The language pair is fixed (Chinese source, English target), whatever was parsed.
        return "zh-CHS";
    }

    @NonNull
    @Override
    public String getTargetLang() {
        return "en";
    }

    @Override
    void parse(JSONObject jsonObject) {
        // TextTranslateBean passes the whole response object here, so the chinese array is looked
        // up at the top level. A missing or empty array leaves items null.
        items = parseList("chinese", jsonObject, SubEntryBean.class);
    }

    /**
     * The list is built once and cached, so later changes to items are not reflected. A null entry
     * adds an empty string, which keeps indices aligned with items, and null items gives an empty
     * list.
     */
    public List<String> getWords() {
        if (words == null) {
            int size;
            if (items == null) {
                size = 0;
            } else {
                size = items.size();
            }
            words = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                SubEntryBean item = items.get(i);
                String word = item == null ? "" : item.word;
                words.add(word);
            }
        }
        return words;
    }

    /**
     * An entry that also reads a subentry array of plain WordEntryBean items, which therefore
     * cannot nest any further.
     */
    public static class SubEntryBean extends WordEntryBean {
        public List<WordEntryBean> subEntries;

        @Override
        void parse(JSONObject jsonObject) {
            if (jsonObject == null) {
                return;
            }
            super.parse(jsonObject);
            subEntries = parseList("subentry", jsonObject, WordEntryBean.class);
        }
    }

    /**
     * A single headword with its sense categories and phonetic references; parse fills refs first
     * and then calls buildRefs to split them.
     */
    public static class WordEntryBean extends BaseJsonBean {
        public String word;
        public String phonetic;
        public List<PhoneticRef> refs;
        public List<SenseListBean> senseLists;
        public boolean hasRefs;
        public String equalRefsText;
        public String arrowRefsText;
        private List<PhoneticRef> equalRefs;
        private List<PhoneticRef> arrowRefs;


        @Override
        void parse(JSONObject jsonObject) {
            if (jsonObject == null) {
                return;
            }
            word = jsonObject.optString("word");
            phonetic = jsonObject.optString("phonetic");
            senseLists = parseList("category", jsonObject, SenseListBean.class);
            refs = parseList("refArr", jsonObject, PhoneticRef.class);
            buildRefs();
        }

        /**
         * Groups each reference by its phonetic text. An equals sign sends it to equalRefs;
         * otherwise an arrow sends it to arrowRefs; a reference with neither is dropped. Each
         * group's text joins its refs' toString values. For example, phonetics 'a→b' and 'c' give
         * arrowRefsText 'ba', leave equalRefsText empty and set hasRefs to true. With no refs,
         * hasRefs stays false and both texts stay null.
         */
        private void buildRefs() {
            if (refs != null
                    && refs.size() > 0) {
                equalRefs = new ArrayList<>(refs.size());
                arrowRefs = new ArrayList<>(refs.size());
                equalRefsText = "";
                arrowRefsText = "";
                for (PhoneticRef ref : refs) {
                    if (ref.phoneticText.hasEquals) {
                        equalRefs.add(ref);
                        equalRefsText += ref.toString();
                    } else if (ref.phoneticText.hasArrow) {
                        arrowRefs.add(ref);
                        arrowRefsText += ref.toString();
                    }
                }
                hasRefs = arrowRefs.size() > 0 || equalRefs.size() > 0;
            }
        }
    }


    /**
     * One sense category, holding its sense array as SenseBean items.
     */
    public static class SenseListBean extends BaseJsonBean {
        public List<SenseBean> senses;

        @Override
        void parse(JSONObject jsonObject) {
            senses = parseList("sense", jsonObject, SenseBean.class);
        }
    }

    /**
     * A first-level sense: the base fields plus field, category (read from the key cat), phonetic
     * and second-level subsenses.
     */
    public static class SenseBean extends SenseBase {
        public String field;
        public String category;
        public String phonetic;
        /**
         * 次级含义
         */
        public List<SubSenseBean> subSenses;

        @Override
        void parse(JSONObject jsonObject) {
            if (jsonObject == null) {
                return;
            }
            super.parse(jsonObject);
            field = jsonObject.optString("field");
            category = jsonObject.optString("cat");
            phonetic = jsonObject.optString("phonetic");
            subSenses = parseList("subsense", jsonObject, SubSenseBean.class);
        }
    }

    /**
     * 与一级keys类似，但没有subsense属性
     */
    public static class SubSenseBean extends SenseBase {
    }

    /**
     * Sense fields shared by first-level senses and subsenses.
     */
    public static class SenseBase extends BaseJsonBean {
        /**
         * 例句
         */
        public List<SourceTargetBean> examples;
        /**
         * 释义
         */
        public String description;
        /**
         * 参见  ，相当于
         */
        public RefBean reference;

        @Override
        void parse(JSONObject jsonObject) {
            examples = parseList("example", jsonObject, SourceTargetBean.class);
            description = jsonObject.optString("description");
            // A RefBean is always built from the same object, so reference is non-null after
            // parse; when there is no ref key it renders as an empty string.
            reference = new RefBean(jsonObject);
        }
    }

    /**
     * reference ref
     */
    public static class RefBean extends BaseJsonBean {

        public String ref;
        public RefText refText;

        RefBean(JSONObject jsonObject) {
            super(jsonObject);
        }

        /**
         * refText is computed once from ref, so toString can pick its label from the flags.
         */
        @Override
        void parse(JSONObject jsonObject) {
            ref = jsonObject.optString("ref");
            refText = new RefText(ref);
        }

        /**
         * Here the arrow is checked before the equals sign, the reverse of buildRefs. An arrow
         * gives the 参见 label and an equals sign the 相当于 label, each followed by the rearranged
         * target, so 'x→y' becomes 参见：yx. A ref with neither is shown whole under 参见.
         */
        @Override
        public String toString() {
            String result = "";
            if (TextUtils.isEmpty(ref)) {
                return result;
            }
            if (refText.hasArrow) {
                result = "参见：" + RefText.extractTarget(ref);
            } else if (refText.hasEquals) {
                result = "相当于：" + RefText.extractTarget(ref);
            } else {
                result = "参见：" + ref;
            }

            return result;
        }
    }

    /**
     * An example sentence pair; absent keys become empty strings through optString.
     */
    public static class SourceTargetBean extends BaseJsonBean {
        public String source;
        public String target;

        @Override
        void parse(JSONObject jsonObject) {
            source = jsonObject.optString("source");
            target = jsonObject.optString("target");
        }
    }

    /**
     * A cross-reference whose phonetic text decides both its group in buildRefs and its display
     * form.
     */
    public static class PhoneticRef extends BaseJsonBean {
        public PhoneticRef() {
        }

        public PhoneticRef(JSONObject jsonObject) {
            super(jsonObject);
        }

        public String ref;
        public String phonetic;
        public String type;
        public RefText phoneticText;

        @Override
        void parse(JSONObject jsonObject) {
            ref = jsonObject.optString("ref");
            type = jsonObject.optString("type");
            phonetic = jsonObject.optString("phonetic");
            // 提前计算是否含有  “相当于” 和 “参见”
            phoneticText = new RefText(phonetic);
        }

        /**
         * A phonetic with an arrow or an equals sign shows the rearranged target; any other is
         * wrapped in square brackets, so 'faint' becomes '[faint]'. An empty phonetic gives an
         * empty string.
         */
        @Override
        public String toString() {
            if (TextUtils.isEmpty(phonetic)) {
                return "";
            }
            if (phoneticText.hasArrow || phoneticText.hasEquals) {
                return RefText.extractTarget(phonetic);
            } else {
                return '[' + phonetic + ']';
            }
        }
    }

    /**
     * Holds a string plus flags for whether it contains the arrow or the equals sign; both flags
     * stay false for a null or empty string.
     */
    public static class RefText {
        public RefText(String text) {
            this.text = text;
            if (!TextUtils.isEmpty(text)) {
                hasArrow = this.text.contains("→");
                hasEquals = this.text.contains("=");
            }
        }

        public String text;
        boolean hasArrow;
        boolean hasEquals;

        @NonNull
        private static String extractTarget(String ref) {
            String result = "";
            if (ref.contains("→")) {
                result = splitRef(ref, "→");
            } else if (ref.contains("=")) {
                result = splitRef(ref, "=");
            }
            return result;
        }

        @NonNull
        private static String splitRef(String ref, String split) {
            String result = ref;
            if (!TextUtils.isEmpty(ref)) {
                String[] split1 = ref.split(split);
                if (split1.length > 1) {
                    // 可能存在  → 相当于：faint
                    result = split1[1] + split1[0];
                } else {
                    result = split1[0];
                }
            }
            return result;
        }
    }

}
