package com.vallenor.library.util;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;

import androidx.annotation.StringRes;

/**
 * Shares a text (a blog post, a podcast) through the apps the user picks from the system chooser.
 */
public class ShareHelper {
    private static final String TAG = ShareHelper.class.getSimpleName();
    private static final boolean DEBUG = false;

    private final Activity activity;
    private final int chooserTitleRes;
    private final String subject;
    private final String text;
    private final Spanned html;
    private final String shortText;
    private final String url;

    /**
     * @param subject   the subject of e-mails; may be blank
     * @param text      the message
     * @param html      the message as HTML, for the apps that take it; may be null
     * @param shortText the message when text is blank
     * @param url       the address shared when there is no message; may be null
     */
    public ShareHelper(Activity activity, @StringRes int chooserTitleRes, String subject, String text, Spanned html, String shortText, String url) {
        this.activity = activity;
        this.chooserTitleRes = chooserTitleRes;
        this.subject = subject;
        this.text = text;
        this.html = html;
        this.shortText = shortText;
        this.url = url;
    }

    /**
     * Opens the chooser with the message as plain text (and HTML when there is some).
     */
    @SuppressWarnings("deprecation")
    public void share() {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // A blank subject is left out rather than sent empty.
        if (StringUtils.isNotBlank(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        // First non-blank of text and shortText, else url, which may itself be null.
        intent.putExtra(Intent.EXTRA_TEXT, StringUtils.isNotBlank(text) ? text : StringUtils.isNotBlank(shortText) ? shortText : url);
        if (html != null) {
            // The plain text stays in EXTRA_TEXT for apps that ignore HTML.
            intent.putExtra(Intent.EXTRA_HTML_TEXT, Html.toHtml(html));
        }
        // The chooser is shown even when the user has set a default app for sharing.
        activity.startActivity(Intent.createChooser(intent, activity.getString(chooserTitleRes)));
    }
}
