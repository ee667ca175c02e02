/*
 * Reads manifest meta-data and builds a device identifier by hashing the Wi-Fi MAC address, the
 * Android ID and the telephony device ID together into uppercase MD5 hex.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiManager;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DeviceUtil {
    
    /**
     * 获取资源文件（AndroidManifest.xml）中的元数据(meta-data)值
     */
    public static Object getMetaData(Context context, String key, Object defaultVal) {
        // Falls back to defaultVal when context is null, the key is empty or the package lookup
        // fails; a key absent from the bundle yields null, not the default.
        Object val = defaultVal;
        if (context != null && !TextUtils.isEmpty(key)) {
            ApplicationInfo appInfo;
            try {
                appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                val = appInfo.metaData.get(key);
            } catch (NameNotFoundException e) {
            }
        }
        return val;
    }
    
    /*
     * 根据硬件、操作系统相关信息生成DeviceID
     */
    @SuppressLint("DefaultLocale")
    public static String getDeviceId(Context context) {
        // 首先取出mac地址，androidID，还有设备唯一的设备号
        String macAddress = ((WifiManager) context
                .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()
                .getMacAddress();
        String androidId = Secure.getString(
                context.getContentResolver(),
                Secure.ANDROID_ID);
        String deviceId = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

        // The three values are concatenated in this order before hashing, so the same inputs
        // always give the same 32-character id.
        String newId = macAddress + androidId + deviceId;
        String devIDShort = TextUtils.isEmpty(newId) ? "" : md5Hex(newId);
        return devIDShort.toUpperCase();
    }
    
    private static String md5Hex(String input) {

        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // 计算MD5值
        digest.update(input.getBytes(), 0, input.length());
        byte[] md5Bytes = digest.digest();
        String hex = new String();
        for (int j = 0; j < md5Bytes.length; j++) {
            // Masks the signed byte to 0..255 and pads single hex digits, so 0x0A becomes "0a" and
            // each of the 16 digest bytes adds exactly two characters.
            int k = md5Bytes[j] & 0xFF;
            if (k <= 15) {
                hex += "0";
            }
            hex += Integer.toHexString(k);
        }

        return hex;
    }
        
}
