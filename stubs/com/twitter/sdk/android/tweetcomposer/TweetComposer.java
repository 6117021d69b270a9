// Stand-in for Twitter's TweetComposer kit: Builder.show() opens the web tweet page with the
// text (and link) filled in.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

import io.fabric.sdk.android.Kit;

public class TweetComposer extends Kit {
    private static final String WEB_INTENT_URL = "https://twitter.com/intent/tweet";

    public static class Builder {
        private final Context mContext;
        private String mText;
        private URL mUrl;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            mContext = context;
        }

        public Builder text(String text) {
            mText = text;
            return this;
        }

        public Builder url(URL url) {
            mUrl = url;
            return this;
        }

        /** A VIEW intent to the tweet page, with text and url as its query. */
        public Intent createIntent() {
            // This stub always builds the web intent; TweetComposer first looks for the Twitter
            // app's share intent.
            Uri.Builder uri = Uri.parse(WEB_INTENT_URL).buildUpon();
            if (mText != null) {
                uri.appendQueryParameter("text", mText);
            }
            if (mUrl != null) {
                uri.appendQueryParameter("url", mUrl.toString());
            }
            return new Intent(Intent.ACTION_VIEW, uri.build());
        }

        public void show() {
            Intent intent = createIntent();
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
    }
}
