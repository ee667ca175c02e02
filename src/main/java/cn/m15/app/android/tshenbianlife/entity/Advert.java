/*
 * Holds one advertisement's name and two picture URLs, filled by AdManager.
 */
package cn.m15.app.android.tshenbianlife.entity;

public final class Advert {
    public String adverName;
    public String picUrl3;
    public String picUrl4;
}
