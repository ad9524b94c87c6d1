/*
 * Holds one activity-centre entry: its title, link, image and start time, all kept as plain
 * strings with getters and setters and no checks. Because it is Serializable, it can be passed in
 * an Intent extra or a Bundle.
 */
package com.valvovik.waterelephantloan.bean;

import java.io.Serializable;

/**
 * @Describe 活动中心
 */
public class ActivityCenterBean implements Serializable {

    private String activityUrl;//活动链接
    private String activityTitle;//活动标题
    /**
     * The start time is a raw string; any date parsing or comparison is left to the caller.
     */
    private String startTime;//开始时间
    private String activityImg;//活动图片

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getActivityImg() {
        return activityImg;
    }

    public void setActivityImg(String activityImg) {
        this.activityImg = activityImg;
    }
}
