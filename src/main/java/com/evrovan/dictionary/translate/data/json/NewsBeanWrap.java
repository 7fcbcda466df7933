/*
 * Plain holder that pairs one NewsItemBean with the paging numbers of the query that returned it;
 * it does no parsing of its own.
 */
package com.evrovan.dictionary.translate.data.json;

public class NewsBeanWrap {

    /**
     * 该批查询结果中得页码
     */
    private int pageNum;
    /**
     * 总页数
     */
    private int totalPage;
    /**
     * 这次一共请求了多少条新闻
     */
    private int count;
    private NewsItemBean newsBean;

    public int getPageNum() {
        return pageNum;
    }

    public NewsItemBean getNewsBean() {
        return newsBean;
    }

    public void setNewsBean(NewsItemBean newsBean) {
        this.newsBean = newsBean;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * count has a setter but no getter, so it can only be seen through toString.
     */
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "NewsBeanWrap{" +
                "pageNum=" + pageNum +
                ", totalPage=" + totalPage +
                ", count=" + count +
                ", newsBean=" + newsBean +
                '}';
    }
}
