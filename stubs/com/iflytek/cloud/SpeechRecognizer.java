package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the iFlytek speech SDK's SpeechRecognizer. There is neither microphone nor
 * recognition service: what the user says is set beforehand with setSpokenText, and a session
 * hears it once. The session reports a volume level per word, the end of speech, then the words as
 * a result in the service's JSON ({"ws":[{"cw":[{"w":word}]}]}), then an empty last result.
 * Nothing heard ends the session with an error instead.
 */
public class SpeechRecognizer {
    private static String sSpoken;
    private final Handler handler;
    private Runnable session;

    private SpeechRecognizer(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    /** Stands for the microphone: the next session hears this text (null: silence). */
    public static void setSpokenText(String text) {
        sSpoken = text;
    }

    public static SpeechRecognizer createRecognizer(Context context) {
        return new SpeechRecognizer(context);
    }

    /** The session runs on the main thread once the speaker has finished (the next loop turn). */
    public void startListening(final RecognizerListener listener) {
        final String text = sSpoken;
        sSpoken = null;
        session = new Runnable() {
            @Override
            public void run() {
                session = null;
                if (SpeechUtility.sParams == null) {
                    listener.onError(new SpeechError("SpeechUtility not created"));
                    return;
                }
                if (text == null || text.trim().isEmpty()) {
                    listener.onError(new SpeechError("no speech"));
                    return;
                }
                String[] words = text.split("(?<=\\s)");
                JSONArray ws = new JSONArray();
                try {
                    for (String w : words) {
                        listener.onVolumeChanged(Math.min(30, 4 * w.trim().length()), null);
                        ws.put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", w))));
                    }
                    listener.onEndOfSpeech();
                    listener.onResult(new RecognizerResult(new JSONObject().put("ls", false).put("ws", ws).toString()), false);
                    listener.onResult(new RecognizerResult(new JSONObject().put("ls", true).put("ws", new JSONArray()).toString()), true);
                } catch (JSONException e) {
                    listener.onError(new SpeechError(e.getMessage()));
                }
            }
        };
        handler.post(session);
    }

    /** Ends the recording now: what was heard is recognised at once. */
    public void stopListening() {
        Runnable s = session;
        if (s != null) {
            handler.removeCallbacks(s);
            s.run();
        }
    }
}
