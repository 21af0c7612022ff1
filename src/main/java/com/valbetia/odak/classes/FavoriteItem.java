package com.valbetia.odak.classes;

/**
 * A content item with its title and HTML content: a saved favorite or a search result.
 */
public class FavoriteItem {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
