package com.evrovan.dictionary.crossing;

/**
 * User-action hooks of the copied-text popup. The popup reports none of these actions, so each
 * hook does nothing.
 */
class CrossingActions implements CrossingContract.CrossingPresenterActions {

    /**
     * CrossingPresenterActions requires these hooks; code added here runs only once the popup
     * calls them.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onCopy() {
    }

    @Override
    public void onDetailClick() {
    }
}
