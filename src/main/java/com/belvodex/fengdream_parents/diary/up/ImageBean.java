/*
 * Holds one image string in img, returned exactly as set.
 */
package com.belvodex.fengdream_parents.diary.up;

public class ImageBean {
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
