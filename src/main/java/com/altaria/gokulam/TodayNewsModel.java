package com.altaria.gokulam;

public class TodayNewsModel {

    private String imageUrl, newsHeading, newsDesription;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getNewsHeading() {
        return newsHeading;
    }

    public void setNewsHeading(String newsHeading) {
        this.newsHeading = newsHeading;
    }

    public String getNewsDesription() {
        return newsDesription;
    }

    public void setNewsDesription(String newsDesription) {
        this.newsDesription = newsDesription;
    }
}
