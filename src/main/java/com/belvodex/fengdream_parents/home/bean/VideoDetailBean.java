/*
 * Holds one video's title, description, add_time, image and video URLs and view count, all as
 * strings, plus a list of HomeBean.VideoBean rows. Every member is a plain getter or setter with
 * no logic, so unset fields read null.
 */
package com.belvodex.fengdream_parents.home.bean;

import java.util.List;

public class VideoDetailBean {
    private String title;
    private String desc;
    private String add_time;
    private String img_url;
    private String video_url;
    /**
     * Kept as text, unlike MechBean's int view_num, so any count arithmetic needs parsing first.
     */
    private String view_num;
    /**
     * Same element type as VedioBean's list.
     */
    private List<HomeBean.VideoBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getView_num() {
        return view_num;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public List<HomeBean.VideoBean> getList() {
        return list;
    }

    public void setList(List<HomeBean.VideoBean> list) {
        this.list = list;
    }
}
