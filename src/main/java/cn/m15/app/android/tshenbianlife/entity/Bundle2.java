package cn.m15.app.android.tshenbianlife.entity;

import java.util.ArrayList;

/**
 * Plain data holder with public fields.
 */
public final class Bundle2 {
    public int bundleId;
    public int bundleType;
    public String bundleTitle;
    public int bundleCount;
    public ArrayList bundleItems;
}
