package com.evrovan.dictionary.datareport;

import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.utils.NetworkUtils;

/**
 * Takes the reporters' records (a head line plus log lines each) in the order they come and sends
 * each one: uploaded while there is a network, the failed ones and those made offline go to the
 * offline file.
 */
public class ReportManager {
    private static ReportManager instance;

    private final OfflineStore offlineStore;
    private final DataUploader uploader;

    private ReportManager(OfflineStore offlineStore) {
        this.offlineStore = offlineStore;
        this.uploader = new FallbackUploader(offlineStore);
    }

    public static synchronized ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager(new FileOfflineStore());
        }
        return instance;
    }

    public void add(String record) {
        if (NetworkUtils.isNetworkAvailable(MainApplication.getInstance())) {
            uploader.upload(record);
        } else {
            offlineStore.save(record);
        }
    }

    public void addRecord(String record) {
        add(record);
    }

    public void report(String record) {
        add(record);
    }

    public void send(String record) {
        add(record);
    }
}
