package com.evrovan.dictionary.datareport;

import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.utils.NetworkUtils;

/**
 * Takes the reporters' records (a head line plus log lines each) in the order they come and sends
 * each one: uploaded while there is a network, the failed ones and those made offline go to the
 * offline file, which is sent on the next start that has a network.
 */
public class ReportManager {
    private static ReportManager instance;

    private final FileOfflineStore offlineStore;
    private final DataUploader uploader;

    private ReportManager(FileOfflineStore offlineStore) {
        this.offlineStore = offlineStore;
        this.uploader = new FallbackUploader(offlineStore);
        // The backlog is sent only when the singleton is created, and only if there is a network
        // then. Records saved later wait for the next process start.
        if (NetworkUtils.isNetworkAvailable(MainApplication.getInstance())) {
            offlineStore.uploadAll(uploader);
        }
    }

    /**
     * synchronized so two threads cannot create two managers and send the backlog twice.
     */
    public static synchronized ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager(new FileOfflineStore());
        }
        return instance;
    }

    public void add(String record) {
        if (NetworkUtils.isNetworkAvailable(MainApplication.getInstance())) {
            // Network state is read per record; FallbackUploader puts records whose upload fails
            // into the offline store.
            uploader.upload(record);
        } else {
            offlineStore.save(record);
        }
    }

    /**
     * addRecord, report and send are only other names for add.
     */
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
