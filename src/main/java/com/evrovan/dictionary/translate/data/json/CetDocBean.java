/*
 * Reads the CET4 and CET6 question arrays under a nested doc object and turns each element into a
 * QuestionBean.
 */
package com.evrovan.dictionary.translate.data.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CetDocBean extends BaseJsonBean {
    public List<QuestionBean> cet4;
    public List<QuestionBean> cet6;

    public CetDocBean(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    void parse(JSONObject jsonObject) {
        JSONObject optJSONObject = jsonObject.optJSONObject("doc");
        // Without a doc object, both lists stay null.
        if(optJSONObject == null)
            return;
        JSONArray optJSONArray = optJSONObject.optJSONArray("CET4");
        JSONArray optJSONArray1 = optJSONObject.optJSONArray("CET6");
        cet4 = parseQuestions(optJSONArray);
        cet6 = parseQuestions(optJSONArray1);
    }

    /**
     * Returns null for a missing or empty array. Unlike parseList, this does not skip an element
     * that is not an object: optJSONObject gives null, so a QuestionBean with no parsed fields is
     * still added, and list positions stay aligned with the array.
     */
    private List<QuestionBean> parseQuestions(JSONArray array) {
        List<QuestionBean> questionBeans = null;
        if (array != null && array.length() > 0) {
            questionBeans = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                QuestionBean questionBean = new QuestionBean(jsonObject);
                questionBeans.add(questionBean);
            }
        }
        return questionBeans;
    }
}
