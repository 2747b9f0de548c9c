/*
 * Keeps a device id and the last message across launches in the app's default shared preferences.
 * The first getInstance call creates the single instance, and later calls ignore their context
 * argument. A device id that is absent or empty is taken from the Android secure id and saved.
 * Later calls then return the stored value.
 */
package be.melvono.hcpl.toerke.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import be.melvono.hcpl.toerke.model.Message;

public class SettingsUtil {

    private static SettingsUtil instance = null;
    private SharedPreferences preferences = null;
    private Context context = null;
    private static final String KEY_DEVICE_ID = "key:device_id";
    private static final String KEY_MESSAGE_TEXT = "key:message_text";
    private static final String KEY_MESSAGE_SEQUENCE = "key:message_sequence";
    private static final String KEY_MESSAGE_READ = "key:message_read";

    public static SettingsUtil getInstance(Context context) {
        if(instance==null){
            instance = new SettingsUtil(context);
        }
        return instance;
    }


    private SettingsUtil(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }


    public String getDeviceId(){
        String deviceId = preferences.getString(KEY_DEVICE_ID, null);
        // Null and empty both count as missing, and either one triggers a new lookup.
        if(deviceId==null || TextUtils.isEmpty(deviceId)){
            deviceId= Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            preferences.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    public Message getLastMessage(){
        String lastMessageText = preferences.getString(KEY_MESSAGE_TEXT, null);
        // When nothing is stored, the message has null text, sequence 0 and read set to false, so
        // a first launch gets that empty message.
        int lastMessageSequence = preferences.getInt(KEY_MESSAGE_SEQUENCE, 0);
        boolean lastMessageRead = preferences.getBoolean(KEY_MESSAGE_READ, false);
        return new Message(lastMessageText, lastMessageSequence, lastMessageRead);
    }

    public void storeLastMessage(Message lastMessage){
        // The three values go into one edit. apply updates the in-memory preferences at once and
        // writes to disk in the background, so the caller does not block.
        preferences
                .edit()
                .putString(KEY_MESSAGE_TEXT, lastMessage.text)
                .putInt(KEY_MESSAGE_SEQUENCE, lastMessage.sequence)
                .putBoolean(KEY_MESSAGE_READ, lastMessage.read)
        .apply();

    }


}
