/*
 * Setters collect share fields into a map, and show turns them into a plain-text ACTION_SEND
 * intent opened through the system chooser. Only the title, text and url entries are read there;
 * the other setters just store values.
 */
package com.ixdarel.userdvehicleguest.onekeyshare;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * 一键分享：标题、文字和链接交给系统的分享菜单
 */
public class OnekeyShare {
    private final HashMap<String, String> params = new HashMap<>();

    /**
     * 关闭sso授权（系统分享不需要授权）
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void show(Context context) {
        // The body is the text, followed by a space and the url when one is set: text "Hi" with
        // url "u" gives "Hi u".
        String url = params.get("url");
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, params.get("title"))
                .putExtra(Intent.EXTRA_TEXT, url == null ? params.get("text") : params.get("text") + " " + url);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context,
        // start the chooser; the title is also the chooser heading.
        context.startActivity(Intent.createChooser(intent, params.get("title")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
