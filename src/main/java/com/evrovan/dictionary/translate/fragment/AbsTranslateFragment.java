/*
 * Generic base for translation sub-pages that hold one data object of type T and report empty
 * state through a callback. setBean only stores the data. Subclasses render it through update, and
 * some replay the stored bean once their view exists.
 */
package com.evrovan.dictionary.translate.fragment;

/**
 * 翻译界面子界面基类
 */

abstract public class AbsTranslateFragment<T> extends FormatWordFragment {

    public void setBean(T bean) {
        this.bean = bean;
    }

    public T getBean() {
        return bean;
    }

    protected T bean;

    /**
     * The default callback forwards to customSubFragmentCallback when that field is non-null, and
     * otherwise ignores the call.
     */
    protected SubFragmentCallback subFragmentCallBack = new SubFragmentCallback(){
        @Override
        public void updateEmptyView(boolean isShowEmpty) {
            if (customSubFragmentCallback != null){
                customSubFragmentCallback.updateEmptyView(isShowEmpty);
            }
        }
    };

    private SubFragmentCallback customSubFragmentCallback;

    /**
     * 更改子界面数据
     *
     * @param data
     */
    public abstract void update(T data);

    /**
     * Replaces the default forwarding callback outright, so later calls reach the given object
     * directly; passing null leaves subFragmentCallBack null.
     */
    public void setSubFragmentCallback(SubFragmentCallback subFragmentCallback){
        this.subFragmentCallBack = subFragmentCallback;
    }

    public interface SubFragmentCallback {
        void updateEmptyView(boolean isShowEmptyView);
    }
}
