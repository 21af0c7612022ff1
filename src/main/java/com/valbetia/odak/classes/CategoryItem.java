package com.valbetia.odak.classes;

/**
 * One category of the CMS. A category with children is shown as a group; a leaf carries the HTML
 * content that ShowContentActivity shows.
 */
public class CategoryItem {

    public String title;
    private int id;
    private String htmlContent;

    public CategoryItem(int _id, String _title, String _htmlContent) {
        id = _id;
        title = _title;
        htmlContent = _htmlContent;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getHtmlContent() {
        return htmlContent;
    }
}
