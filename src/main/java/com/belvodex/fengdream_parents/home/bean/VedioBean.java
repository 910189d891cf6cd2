/*
 * Pairs a list of BannerBean entries with a list of HomeBean.VideoBean rows. Getters and setters
 * only store and return the same list references, so a caller that edits a returned list edits the
 * bean's list. Unset lists read null.
 */
package com.belvodex.fengdream_parents.home.bean;

import java.util.List;

public class VedioBean {
    private List<BannerBean> banner;
    private List<HomeBean.VideoBean> list;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public List<HomeBean.VideoBean> getList() {
        return list;
    }

    public void setList(List<HomeBean.VideoBean> list) {
        this.list = list;
    }

    /**
     * Three string fields with plain accessors; none of them is parsed or checked here.
     */
    public static class BannerBean {
        private String url;
        private String type;
        private String item_id;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }
    }
}
