/*
 * Holds one video string in video, returned exactly as set, null included.
 */
package com.belvodex.fengdream_parents.diary.up;

public class VedioBeanx {
    private String video;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
