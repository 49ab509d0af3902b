/*
 * Holds one favourite topic; FavoriteDatabase fills headerIndex with the same value as topicId.
 */
package com.dorlara.lifesecrets.lifesecrets.model;

public class FavoriteItem {
    public int topicId;
    public String title;
    public int headerIndex;

    public FavoriteItem(int topicId, String title, int headerIndex) {
        this.topicId = topicId;
        this.title = title;
        this.headerIndex = headerIndex;
    }
}
