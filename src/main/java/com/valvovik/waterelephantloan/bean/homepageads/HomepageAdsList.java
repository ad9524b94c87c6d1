/*
 * Holds the announcement list response: a code and a result whose contentList holds entries of id
 * and title. MsgAdapter shows each entry's title as a row.
 */
package com.valvovik.waterelephantloan.bean.homepageads;

import java.io.Serializable;
import java.util.List;

/**
 * @Describe 公告列表
 */
public class HomepageAdsList implements Serializable {

    private String code;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {

        /**
         * Null if absent; AppBaseAdapter treats a null list as empty, so passing it straight to
         * MsgAdapter shows no rows.
         */
        private List<ContentListBean> contentList;

        public List<ContentListBean> getContentList() {
            return contentList;
        }

        public void setContentList(List<ContentListBean> contentList) {
            this.contentList = contentList;
        }

        /**
         * Nested two levels deep, so its full name is HomepageAdsList.ResultBean.ContentListBean.
         */
        public static class ContentListBean implements Serializable {

            /**
             * A primitive int, so an entry without an id reads as 0.
             */
            private int id;//公告id
            private String title;//公告标题

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
