/*
 * Static device and environment helpers: a short random password, the Wi-Fi MAC address, the
 * physical display size and a UHD check built on it, plus connectivity and Play services state.
 * Display measurement first tries vendor shortcuts on older TV builds, then picks a Display API by
 * SDK level using the SDK_INT field. Connectivity helpers read the application-wide context and
 * return fixed fallback strings instead of throwing.
 */
package it.evrinex.playrai.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import it.evrinex.playrai.Application;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class SystemUtils {

    private static final String LOG = "SystemUtils";

    /**
     * Builds nine characters, each drawn with SecureRandom: three digits, then three lowercase
     * letters, then three uppercase letters, always in that order. Each loop runs to its builder's
     * capacity of 3, which stays 3 because no append goes past it.
     */
    public static String getRandomPasswordString(){
        String upperCaseLetters = "QWERTYUIOPASDFGHJKLZXCVBNM";
        String lowerCaseLetters = "qwertyuiopasdfghjklzxcvbnm";
        String numbers = "0123456789";

        Random random = new SecureRandom();

        StringBuilder psb = new StringBuilder(3);
        StringBuilder lsb = new StringBuilder(3);
        StringBuilder usb = new StringBuilder(3);
        for (int i = 0; i < psb.capacity(); i++) {
            psb.append(numbers.toCharArray()[random.nextInt(10)]);
        }
        for (int i = 0; i < lsb.capacity(); i++) {
            lsb.append(lowerCaseLetters.toCharArray()[random.nextInt(26)]);
        }
        for (int i = 0; i < usb.capacity(); i++) {
            usb.append(upperCaseLetters.toCharArray()[random.nextInt(26)]);
        }

        return psb.toString()+lsb.toString()+usb.toString();
    }

	/**
	 * From API 23 on it reads the network interface list; earlier versions ask WifiManager for the
	 * MAC of the current connection.
	 */
	public static String getMacAddress(){
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            return getMacAddressMarshmallowAndAbove();
        } else {
            WifiManager manager = (WifiManager) Application.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager.getConnectionInfo();
            String address = info.getMacAddress();
            return address;
        }
	}

    /**
     * Looks for the interface named wlan0, ignoring case, and formats its bytes as uppercase hex
     * pairs joined by colons, e.g. bytes 0A,1B give "0A:1B". Returns an empty string when wlan0
     * has no hardware address, and the fixed fallback string when wlan0 is absent or enumeration
     * throws.
     */
    private static String getMacAddressMarshmallowAndAbove() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        res1.append(String.format("%02X:",b));
                    }

                    // Drops the trailing colon that the loop adds after the last byte.
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }
        } catch (Exception e) {
            Log.e(LOG, e.getMessage());
        }
        return "02:00:00:00:00:00";
    }
	
	/**
	 * True only when both sides reach 3840 by 2160: 3840x2160 passes, while 1920x1080 and
	 * 3840x1600 fail. Each call logs the result at error level.
	 */
	public static boolean isUHD(Activity activity){
        Point point = getDisplaySize(activity.getBaseContext());

        boolean uhd = point.x >= 3840 && point.y >= 2160;

        Log.e( "UHD", "IS UHD: " + uhd + " (" + point.x + "x" + point.y + ")");
        return uhd;
	}
	
	// N preview builds report SDK_INT 23 with codename N: treated as API 24
    public static final int SDK_INT = Build.VERSION.SDK_INT == 23 && Build.VERSION.CODENAME.charAt(0) == 'N' ?
            24 : Build.VERSION.SDK_INT;

    /**
     * Returns the size of the default display. If building against SDK 17 or later, this will
     * return the actual resolution of the display on versions of Android where this information is
     * available. Falls back to using
     * {@link android.view.Display#getWidth()} and {@link android.view.Display#getHeight()} in other
     * cases.
     *
     * @param context A context.
     * @return The size of the default display in raw (i.e. "real" pixels) rounded down to the
     *     lower integer. If the real size cannot be determined, the application display size is returned.
     */
    public static Point getDisplaySize(Context context) {

        // Work around Android TV width being reported incorrectly.
        if (SDK_INT < 25) {
            // Sony Android TV
            if ("Sony".equals(Build.MANUFACTURER) && Build.MODEL != null && Build.MODEL.startsWith("BRAVIA")
                            && context.getPackageManager().hasSystemFeature("com.sony.dtv.hardware.panel.qfhd")) {
                // A Sony BRAVIA with the qfhd panel feature is reported as 3840x2160 without
                // querying the display.
                return new Point(3840, 2160);
            }
            // NVIDIA Android TV
            if ("NVIDIA".equals(Build.MANUFACTURER) && Build.MODEL != null && Build.MODEL.contains("SHIELD")) {
                // On SHIELD the size comes from the sys.display-size property, read by reflection
                // on the hidden SystemProperties class. Any reflection failure leaves the value
                // null, and the method falls through to the Display query.
                String systemProperty;
                try {
                    Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                    Method getMethod = systemProperties.getMethod("get", new Class<?>[] { String.class });
                    systemProperty = (String) getMethod.invoke(systemProperties, "sys.display-size");
                } catch (Exception e) {
                    systemProperty = null;
                    Log.e(LOG, "Failed to read sys.display-size", e);
                }
                if (!TextUtils.isEmpty(systemProperty)) {
                    try {
                        // Expects WIDTHxHEIGHT, so "3840x2160" gives Point(3840, 2160). A wrong
                        // part count, non-numeric text or a side of zero or less logs the value
                        // and falls back to the Display query below.
                        String[] sysDisplaySizeParts = systemProperty.trim().split("x");
                        if (sysDisplaySizeParts.length == 2) {
                            int width = Integer.parseInt(sysDisplaySizeParts[0]);
                            int height = Integer.parseInt(sysDisplaySizeParts[1]);
                            if (width > 0 && height > 0) return new Point(width, height);
                        }
                    } catch (NumberFormatException e) {
                        // Do nothing.
                    }
                    Log.e(LOG, "Invalid sys.display-size: " + systemProperty);
                }
            }
        }

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point displaySize = new Point();
        // Newest API first: 23 and up use the active mode's physical size, 17 and up the real size
        // with no decorations subtracted, 16 the app area size, and older levels the deprecated
        // width and height.
        if (SDK_INT >= 23) {
            getDisplaySizeV23(display, displaySize);
        } else if (SDK_INT >= 17) {
            getDisplaySizeV17(display, displaySize);
        } else if (SDK_INT >= 16) {
            getDisplaySizeV16(display, displaySize);
        } else {
            getDisplaySizeV9(display, displaySize);
        }
        return displaySize;
    }

    @TargetApi(23)
    private static void getDisplaySizeV23(Display display, Point outSize) {
        // Uses the physical size of the active mode. If the supported mode list is empty, outSize
        // stays 0x0.
        Display.Mode [] supportedModes = display.getSupportedModes();
        if (supportedModes.length > 0) {
            Display.Mode mode = display.getMode();
            outSize.x = mode.getPhysicalWidth();
            outSize.y = mode.getPhysicalHeight();
        }
    }

    @TargetApi(17)
    private static void getDisplaySizeV17(Display display, Point outSize) {
        display.getRealSize(outSize);
    }

    @TargetApi(16)
    private static void getDisplaySizeV16(Display display, Point outSize) {
        display.getSize(outSize);
    }

    @TargetApi(9)
    private static void getDisplaySizeV9(Display display, Point outSize) {
        outSize.x = display.getWidth();
        outSize.y = display.getHeight();
    }

    /**
     * Uses the supplied context and returns false when there is no active network or it is not
     * connected.
     */
    public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

    /**
     * Any result other than SUCCESS, including states the user could resolve, counts as
     * unavailable and is logged with its code.
     */
    public static boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(Application.getInstance());
        if (resultCode != ConnectionResult.SUCCESS) {
            Log.i( "CHECK PLAY SERVICES", "Error Code: " + resultCode );
            return false;
        } else {
            // play services present
            return true;
        }
    }
	
	/**
	 * Returns the active network's type name, "UNKNOWN" when there is no active network, and
	 * "ERROR" when the service is missing or the lookup throws; in that case the exception is sent
	 * to Crashlytics.
	 */
	public static String connectionType(){
		try {
			ConnectivityManager cm = (ConnectivityManager) Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

				if (activeNetwork != null && activeNetwork.getTypeName() != null) {
					return activeNetwork.getTypeName();
				} else {
					return "UNKNOWN";
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}		
		return "ERROR";
	}
	
	/**
	 * Same fallbacks as connectionType, but reports the subtype name of the active network.
	 */
	public static String connectionSubType(){
		try {
			ConnectivityManager cm = (ConnectivityManager) Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

				if (activeNetwork != null && activeNetwork.getSubtypeName() != null) {
					return activeNetwork.getSubtypeName();
				} else {
					return "UNKNOWN";
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}		
		return "ERROR";
	}


}
