/*
 * Stand-in for ImageSelector's ISListConfig (not the library's code): the picker options the app
 * sets through ISListConfig.Builder, handed to ISListActivity. Only the setters the app calls.
 */
package com.yuyh.library.imgsel.config;

import java.io.Serializable;

/**
 * Holds the picker options as public fields, copied once from a Builder when it is built. Later
 * changes to that Builder do not reach a config already built, and any option never set keeps the
 * Builder's default.
 */
public class ISListConfig implements Serializable {

    public boolean needCrop;
    public boolean multiSelect;
    public int maxNum;
    public int statusBarColor;
    public int backResId;
    public String title;
    public int titleColor;
    public int titleBgColor;
    public int aspectX;
    public int aspectY;
    public int outputX;
    public int outputY;

    public ISListConfig(Builder builder) {
        needCrop = builder.needCrop;
        multiSelect = builder.multiSelect;
        maxNum = builder.maxNum;
        statusBarColor = builder.statusBarColor;
        backResId = builder.backResId;
        title = builder.title;
        titleColor = builder.titleColor;
        titleBgColor = builder.titleBgColor;
        aspectX = builder.aspectX;
        aspectY = builder.aspectY;
        outputX = builder.outputX;
        outputY = builder.outputY;
    }

    public static class Builder implements Serializable {
        private boolean needCrop;
        private boolean multiSelect = true;
        private int maxNum = 9;
        private int statusBarColor = -1;
        private int backResId = -1;
        private String title;
        private int titleColor;
        private int titleBgColor;
        private int aspectX = 1;
        private int aspectY = 1;
        private int outputX = 400;
        private int outputY = 400;

        public Builder() {
        }

        public Builder needCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public Builder statusBarColor(int statusBarColor) {
            this.statusBarColor = statusBarColor;
            return this;
        }

        public Builder backResId(int backResId) {
            this.backResId = backResId;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder titleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        public ISListConfig build() {
            return new ISListConfig(this);
        }
    }
}
