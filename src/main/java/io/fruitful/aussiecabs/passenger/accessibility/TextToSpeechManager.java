/*
 * Lazily created singleton that wraps one TextToSpeech engine for reading text aloud. initialize
 * builds the engine on the application context, and the engine's init callback sets the ready
 * flag; until that flag is true, every speak call returns without speaking. speak(View) gathers
 * the visible text views into one newline-separated string and passes it to speak(String), which
 * picks the engine call that matches the API level. Both engine calls use QUEUE_FLUSH, so each new
 * utterance drops whatever was still queued.
 */
package io.fruitful.aussiecabs.passenger.accessibility;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import io.fruitful.aussiecabs.common.utility.CollectionUtils;
import io.fruitful.aussiecabs.common.utility.ViewUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Manager to handle text to speech function.
 */
public class TextToSpeechManager {
    private static TextToSpeechManager singleton;
    private TextToSpeech tts;

    /**
     * Set only by the init listener. A failed init leaves it false, so a later initialize call
     * builds a new engine instead of returning early.
     */
    private boolean isInitialized = false;

    private TextToSpeechManager() {
    }

    public static TextToSpeechManager getInstance() {
        if (singleton == null)
            singleton = new TextToSpeechManager();
        return singleton;
    }

    /**
     * Initialize text to speech manager
     */
    public void initialize(Context context) {
        if (isInitialized)
            return;

        tts = new TextToSpeech(context.getApplicationContext(), onInitListener);
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    /**
     * Convert text to speech
     */
    public void speak(String msg) {
        if (!isInitialized())
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ttsGreater21(msg);
        } else {
            ttsUnder20(msg);
        }
    }

    /**
     * Speak all visible text in the view content, one line per text view.
     */
    public void speak(View view) {
        List<TextView> textViews = ViewUtils.findAllTextViews(view);
        if (CollectionUtils.isEmpty(textViews))
            return;

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < textViews.size(); i++) {
            TextView textView = textViews.get(i);
            if (textView.getVisibility() == View.VISIBLE) {
                String text = textView.getText().toString();
                // Newlines inside one view's text become spaces, so each visible view adds exactly
                // one line to the spoken text.
                text = text.replace('\n', ' ');
                builder.append(text);
                builder.append('\n');
            }
        }

        if (!TextUtils.isEmpty(builder)) {
            speak(builder.toString());
        }
    }

    /**
     * The pre-Lollipop path passes its utterance id through the params map.
     */
    private void ttsUnder20(String text) {
        HashMap<String, String> map = new HashMap<>();
        map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, map);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void ttsGreater21(String text) {
        // Built from this singleton's hash code, so every utterance gets the same id.
        String utteranceId = this.hashCode() + "";
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
    }

    private TextToSpeech.OnInitListener onInitListener = new TextToSpeech.OnInitListener() {
        @Override
        public void onInit(int status) {
            isInitialized = (status == TextToSpeech.SUCCESS);
        }
    };
}
