/*
 * Wraps the CET exam data of a response; parse passes the whole object on to CetDocBean, which
 * reads the nested doc.
 */
package com.evrovan.dictionary.translate.data.json;

import org.json.JSONObject;

public class CectBean extends BaseJsonBean {
    public CetDocBean doc;

    public CectBean(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    void parse(JSONObject jsonObject) {
        doc = new CetDocBean(jsonObject);
    }
}
