/*
 * Models the home page response: a code plus a result carrying three lists. These are banner
 * entries with an image, a link and a title, rolling message strings, and urgent message strings.
 * Nothing here creates an empty list, so a list missing from the data stays null and callers must
 * check before iterating.
 */
package com.valvovik.waterelephantloan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Describe 首页banner、滚动消息、紧急消息
 */
public class BannerBean implements Serializable {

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

    /**
     * Nested inside the outer class, so callers refer to it as BannerBean.ResultBean, which is
     * distinct from the other ResultBean types in the package.
     */
    public static class ResultBean implements Serializable {

        private List<ResultBannarListBean> resultBannarList;//banner图
        /**
         * Rolling and urgent messages are bare strings with no title or link of their own.
         */
        private List<String> resultscrollList;//滚动消息
        private List<String> resulturgentMsgList;//紧急消息

        public List<ResultBannarListBean> getResultBannarList() {
            return resultBannarList;
        }

        public void setResultBannarList(List<ResultBannarListBean> resultBannarList) {
            this.resultBannarList = resultBannarList;
        }

        public List<String> getResultscrollList() {
            return resultscrollList;
        }

        public void setResultscrollList(List<String> resultscrollList) {
            this.resultscrollList = resultscrollList;
        }

        public List<String> getResulturgentMsgList() {
            return resulturgentMsgList;
        }

        public void setResulturgentMsgList(List<String> resulturgentMsgList) {
            this.resulturgentMsgList = resulturgentMsgList;
        }

        /**
         * A single banner; its place in resultBannarList is the order in which the list was
         * filled, since a List keeps insertion order.
         */
        public static class ResultBannarListBean implements Serializable {

            private String imageUrl;//图片地址
            private String linkUrl;//点击跳转地址
            private String title;//标题

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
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
