/*
 * Drives the device vibrator for one-shot buzzes and patterns, using VibrationEffect on Android O
 * and later and the older vibrate overloads before it. Playback entry points funnel into the
 * one-shot or waveform path, each resolving the cached Vibrator through getVibrator. The methods
 * that touch the Vibrator catch and drop every exception, so failures are silent.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import app.codec.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class for vibrating.
 */
public class Vibration {
    /**
     * Looked up from the application context so no Activity is held; a null lookup is retried on
     * the next call.
     */
    private static Vibrator vibrator;

    private static Vibrator getVibrator(Context context) {
        if (vibrator == null)
            vibrator = (Vibrator) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, ""));
        return vibrator;
    }

    public static void cancelVibration(Context context) {
        try {
            getVibrator(context).cancel();
        } catch (Exception e) {
        }
    }

    public static void vibrate(Context context, long durationMs) {
        // Amplitude -1 selects the platform default strength.
        vibrateOneShot(context, durationMs, -1);
    }

    public static void vibrateOneShot(Context context, long durationMs, int amplitude) {
        try {
            Vibrator vibrator = getVibrator(context);
            if (vibrator != null && vibrator.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On O and later -1 maps to DEFAULT_AMPLITUDE and other values pass through,
                    // which VibrationEffect accepts only from 1 to 255; earlier versions have no
                    // amplitude control, so it is ignored.
                    vibrator.vibrate(VibrationEffect.createOneShot(durationMs, amplitude == -1 ? VibrationEffect.DEFAULT_AMPLITUDE : amplitude));
                } else {
                    vibrator.vibrate(durationMs);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void vibratePattern(Context context, long[] pattern) {
        // Repeat -1 plays the pattern once without looping.
        vibrateWaveform(context, pattern, -1);
    }

    public static void vibratePatternFromJson(Context context, String data, int repeat) {
        try {
            JSONObject json = new JSONObject(data);
            // Each array element under the decoded key is read through its text form, so 100 and
            // "100" both work, while 1.5 throws NumberFormatException and nothing plays.
            JSONArray patternArr = json.getJSONArray(StringDecoder.decode(new byte[]{0x44,0x5,0x12,0x4c,0x53,0x45,0x5a}, ""));
            long pattern[] = new long[patternArr.length()];
            for(int i = 0; i < patternArr.length(); i++){
                pattern[i] = Long.parseLong(patternArr.get(i).toString());
            }
            vibrateWaveform(context, pattern, repeat);
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public static void vibratePatternInts(Context context, int pattern[], int repeat) {
        // Null or empty patterns return before the vibrator is touched; each int is widened to
        // long.
        if (pattern == null || pattern.length <= 0)
            return;
        long[] longPattern = new long[pattern.length];
        for (int i = 0; i < pattern.length; i++) {
            longPattern[i] = pattern[i];
        }
        vibrateWaveform(context, longPattern, repeat);
    }

    public static void vibrateWaveform(Context context, long[] pattern, int repeat) {
        try {
            Vibrator vibrator = getVibrator(context);
            if (vibrator != null && vibrator.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The pattern alternates off and on durations starting with a delay; repeat is
                    // the index to loop from, or -1 for no loop.
                    vibrator.vibrate(VibrationEffect.createWaveform(pattern, repeat));
                } else {
                    vibrator.vibrate(pattern, repeat);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * On O and later each amplitude pairs with the pattern entry at the same index; before O only
     * the timings are used.
     */
    public static void vibrateWaveformAmplitudes(Context context, long[] pattern, int[] amplitudes, int repeat) {
        try {
            Vibrator vibrator = getVibrator(context);
            if (vibrator != null && vibrator.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createWaveform(pattern, amplitudes, repeat == -1 ? VibrationEffect.DEFAULT_AMPLITUDE : repeat));
                } else {
                    vibrator.vibrate(pattern, repeat);
                }
            }
        } catch (Exception e) {
        }
    }

}
