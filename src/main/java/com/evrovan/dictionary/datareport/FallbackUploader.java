/*
 * Sends a report message through the reportStatistics API call and logs it on success. When that
 * call reports an error, the same message is handed to the OfflineStore given at construction, so
 * failed reports are kept instead of lost.
 */
package com.evrovan.dictionary.datareport;

import android.support.annotation.NonNull;

import com.evrovan.dictionary.bean.PlaceholderBean;
import com.evrovan.dictionary.callback.ResponseListener;
import com.evrovan.dictionary.callback.SogouApi;
import com.evrovan.dictionary.utils.LogHelper;

public class FallbackUploader implements DataUploader {

    private OfflineStore offlineStore;

    public FallbackUploader(OfflineStore offlineStore) {
        this.offlineStore = offlineStore;
    }

    @Override
    public void upload(final String msg) {
        SogouApi.reportStatistics(msg, new ResponseListener<PlaceholderBean>() {
            @Override
            public void onSuccess(@NonNull PlaceholderBean bean) {
                LogHelper.logError("data_catcher","上报成功,上报的内容为:" + msg);
            }
            @Override
            public void onError(int code, String errMsg) {
                offlineStore.save(msg);
                LogHelper.logError("data_catcher","上报失败,写入离线内容为:" + msg);
            }
        });
    }
}
