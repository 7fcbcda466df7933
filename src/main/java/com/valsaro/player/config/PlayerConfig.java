/*
 * Holds the player's switches in one lazily created, process-wide instance, read through plain
 * getters. Nothing in this class changes a field after construction, so every answer is the
 * field's initial value. Two checks take arguments: needRequestOad depends only on the network
 * type and isAdvertAllowed only on the item type. isInP2pRange depends only on the P2P switch.
 */
package com.valsaro.player.config;

/**
 * The player's switches. The config server may change them; without its answer these defaults
 * hold: online play on, pre-roll adverts of the advert SDK requested for online videos, and every
 * hand-off to the outside video app, install dialog, image advert, P2P and alternative source off.
 * Timeouts are in seconds.
 */
public class PlayerConfig {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PlayerConfig instance;

    private boolean onlinePlayEnabled = true;
    private boolean advertEnabled = true;
    private boolean sohuAdvertEnabled = true;
    private boolean thirdPartyOadUrl = false;
    private boolean serverOadEnabled = false;
    /**
     * With serverOadMaxCount at 0, no count of server pre-roll adverts is allowed, even before the
     * serverOadEnabled switch is consulted.
     */
    private int serverOadMaxCount = 0;
    private boolean oadFullScreen = false;
    private boolean iadCentered = false;
    private int adRequestTimeout = 5;
    private int adPlayTimeout = 60;
    private boolean noDefinitionDialog = false;
    private boolean liveInExitApp = false;
    private boolean installDialogOnline = false;
    private boolean installDialogInApp = false;
    private boolean downloadInApp = false;
    private boolean downloadInExitApp = false;
    private boolean playOnlineInApp = false;
    private boolean playOfflineInApp = false;
    private boolean onlinePlayDialogEnabled = false;
    private boolean offlinePlayDialogEnabled = false;
    private boolean livePlayDialogEnabled = false;
    /**
     * Caps how often the install dialog may be shown; the default is three times.
     */
    private int installDialogMaxTimes = 3;
    private boolean p2pEnabled = false;
    private boolean downloadEnabled = false;
    private boolean altSourceEnabled = false;
    private boolean referServiceEnabled = false;

    private PlayerConfig() {
    }

    /**
     * Synchronized, so two threads calling at once on first use still share a single instance.
     */
    public static synchronized PlayerConfig getInstance() {
        if (instance == null) {
            instance = new PlayerConfig();
        }
        return instance;
    }

    public boolean isOnlinePlayEnabled() {
        return onlinePlayEnabled;
    }

    public boolean canDisplayAdvert() {
        return advertEnabled;
    }

    /**
     * Pre-roll adverts are requested only with a network connection (type 0 is none).
     */
    public boolean needRequestOad(int networkType) {
        // Every connected type passes, whatever its value, so for example type 1 returns true and
        // only type 0 returns false.
        return networkType != 0;
    }

    /**
     * Adverts go with online videos (item type 1) only.
     */
    public boolean isAdvertAllowed(int itemType) {
        // A LimitedPlayItem sets type 1 and passes this check; a LocalPlayItem sets type 7 and
        // fails it, so local videos never carry adverts.
        return itemType == 1;
    }

    public boolean useThirdPartyOadUrl() {
        return thirdPartyOadUrl;
    }

    public boolean canPlaySohuAdvert() {
        return sohuAdvertEnabled;
    }

    public boolean isServerOadEnabled() {
        return serverOadEnabled;
    }

    public int getServerOadMaxCount() {
        return serverOadMaxCount;
    }

    public boolean isOadFullScreen() {
        return oadFullScreen;
    }

    public boolean isIadCentered() {
        return iadCentered;
    }

    public int getAdRequestTimeout() {
        return adRequestTimeout;
    }

    public int getAdPlayTimeout() {
        return adPlayTimeout;
    }

    public boolean isNoDefinitionDialog() {
        return noDefinitionDialog;
    }

    /**
     * Reads the same field as isNoDefinitionDialog, so the two always agree.
     */
    public boolean getNoDefinitionDialog() {
        return noDefinitionDialog;
    }

    public boolean isLiveInExitApp() {
        return liveInExitApp;
    }

    public boolean isInstallDialogOnline() {
        return installDialogOnline;
    }

    public boolean isInstallDialogInApp() {
        return installDialogInApp;
    }

    public boolean isDownloadInApp() {
        return downloadInApp;
    }

    public boolean isDownloadInExitApp() {
        return downloadInExitApp;
    }

    public boolean shouldPlayOnlineInApp() {
        return playOnlineInApp;
    }

    public boolean shouldPlayOfflineInApp() {
        return playOfflineInApp;
    }

    public boolean isOnlinePlayDialogEnabled() {
        return onlinePlayDialogEnabled;
    }

    public boolean isOfflinePlayDialogEnabled() {
        return offlinePlayDialogEnabled;
    }

    public boolean isLivePlayDialogEnabled() {
        return livePlayDialogEnabled;
    }

    public int getInstallDialogMaxTimes() {
        return installDialogMaxTimes;
    }

    public boolean isP2pEnabled() {
        return p2pEnabled;
    }

    public boolean isDownloadEnabled() {
        return downloadEnabled;
    }

    /**
     * P2P serves no category or album range while it is off.
     */
    public boolean isInP2pRange(long cid, long aid) {
        // The category and album ids are not consulted, so once P2P is on every category and album
        // counts as in range.
        return p2pEnabled;
    }

    public boolean isReferServiceEnabled() {
        return referServiceEnabled;
    }

    public boolean isAltSourceEnabled() {
        return altSourceEnabled;
    }
}
