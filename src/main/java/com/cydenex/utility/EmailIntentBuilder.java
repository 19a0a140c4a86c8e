/*
 * from creates the builder, and to, subject and body each fill one field and return the builder.
 * start sends an ACTION_SENDTO intent that carries them.
 */
package com.cydenex.utility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the user's mail app with a message filled in. Works from any context (a new task).
 */
public class EmailIntentBuilder {
    private final Context context;
    /**
     * All three are empty by default. An unset to gives a bare mailto: address, and a null one
     * becomes the text null.
     */
    private String to = "", subject = "", body = "";

    private EmailIntentBuilder(Context context) {
        this.context = context;
    }

    public static EmailIntentBuilder from(Context context) {
        return new EmailIntentBuilder(context);
    }

    public EmailIntentBuilder to(String to) {
        this.to = to;
        return this;
    }

    public EmailIntentBuilder subject(String subject) {
        this.subject = subject;
        return this;
    }

    public EmailIntentBuilder body(String body) {
        this.body = body;
        return this;
    }

    /** True when a mail app was started. */
    public boolean start() {
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the mail app. Without a mail
        // app, startActivity throws ActivityNotFoundException and start returns false.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (android.content.ActivityNotFoundException e) {
            return false;
        }
    }
}
