/*
 * Only the nested ListBean carries data. ClassDetialActivity parses the detail response's "list"
 * array into it with fastjson, which fills the private fields through the setters. A tapped row's
 * olid is then passed back to ClassDetialActivity.start.
 */
package com.belvodex.fengdream_parents.clazz;

/**
 * Holder of ListBean, one course of a class detail's "list".
 */
public class ClassDetialBean {
    /**
     * No value is converted: view, price and sale stay the strings the server sent, and a missing
     * field stays null.
     */
    public static class ListBean {
        /**
         * Identifies the course; this is the value used to open its own detail screen.
         */
        private String olid;
        private String title;
        private String img_url;
        private String view;
        private String price;
        private String name;
        private String t_img;
        private String sale;

        public String getOlid() {
            return olid;
        }

        public void setOlid(String olid) {
            this.olid = olid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getView() {
            return view;
        }

        public void setView(String view) {
            this.view = view;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getT_img() {
            return t_img;
        }

        public void setT_img(String t_img) {
            this.t_img = t_img;
        }

        public String getSale() {
            return sale;
        }

        public void setSale(String sale) {
            this.sale = sale;
        }
    }
}
