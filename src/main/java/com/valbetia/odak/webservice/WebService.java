package com.valbetia.odak.webservice;

import com.valbetia.odak.classes.CategoryItem;
import com.valbetia.odak.classes.FavoriteItem;
import com.valbetia.odak.classes.Percentile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Blocking calls to the CMS web service; the callers run them off the main thread. The CMS answers
 * with a JSON array of categories, each with "Id", "Title" and "HtmlContent". A failed request
 * gives an empty list.
 */
public class WebService {

    public ArrayList<CategoryItem> getCategoryItemList(String url) {
        ArrayList<CategoryItem> items = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(request(url, null));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                items.add(new CategoryItem(object.getInt("Id"), object.getString("Title"), object.optString("HtmlContent")));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    public ArrayList<FavoriteItem> getSearchItemList(String url) {
        ArrayList<FavoriteItem> items = new ArrayList<>();
        for (CategoryItem categoryItem : getCategoryItemList(url)) {
            FavoriteItem item = new FavoriteItem();
            item.setTitle(categoryItem.getTitle());
            item.setContent(categoryItem.getHtmlContent());
            items.add(item);
        }
        return items;
    }

    /**
     * Posts the age and gender and reads the thresholds "P85", "P97" and "P99". Returns null when
     * the request fails.
     */
    public Percentile getPercentile(String url, JSONObject requestObject) {
        try {
            JSONObject object = new JSONObject(request(url, requestObject.toString()));
            return new Percentile(object.getDouble("P85"), object.getDouble("P97"), object.getDouble("P99"));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * GETs the URL, or POSTs the body as JSON when there is one, and returns the answer as text.
     */
    private String request(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; )
                answer.write(buffer, 0, n);
            in.close();
            return answer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
