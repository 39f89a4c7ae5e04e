/*
 * Static bridge between a Cocos2d-x activity and the rest of the game: it answers device, app,
 * network, battery and clipboard queries as strings, and starts share, browser, store and settings
 * screens. Init must run first, because almost every method reads the static mainActivity and
 * would otherwise throw. GetComDVInfo is a string-command dispatcher that routes to many of the
 * other getters. Shared static state includes the advertising ID filled in by a background thread,
 * battery values updated by a one-shot receiver, the last share request and a picture-in-picture
 * flag. The native declarations are entry points implemented in the loaded native library.
 */
package com.ixlanor.ruby;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxActivity;

public class StaticInterface {
    /**
     * Stores the activity in the static field that later calls read, so call this before any other
     * method here.
     */
    public static void Init(Cocos2dxActivity activity)
    {
        mainActivity = activity;

        // Keeps the display on while this activity's window is visible, so the game screen does
        // not dim or time out.
        mainActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    public static String FetchCurrentPackageId()  {
        return mainActivity.getPackageName();
    }

    /**
     * Works for any installed package name; if the lookup throws, for example because no such
     * package is installed, the empty string is returned instead.
     */
    public static String RetrieveAppVersionName(String package_name) {
        String szRet = "";
        try {
            PackageInfo pInfo = mainActivity.getPackageManager().getPackageInfo(package_name, 0);
            if( pInfo != null )
            {
                // The manifest may omit versionName, in which case this returns null rather than
                // the empty fallback.
                return pInfo.versionName;
            }
        }catch (Exception e){


        }
        return  szRet;
    }

    /**
     * Returns the integer versionCode as a decimal string, so 42 becomes "42"; any lookup failure
     * yields "1".
     */
    public static String GetAppVersionCode(String package_name) {
        try {
            PackageInfo pInfo = mainActivity.getPackageManager().getPackageInfo(package_name, 0);
            if (pInfo != null) {
                return pInfo.versionCode+"";
            }
        } catch (Exception e) {
        }
        return "1";
    }
    public static String FetchCurrentVersion()  {
        return RetrieveAppVersionName(mainActivity.getPackageName());
    }

    public static String FetchSystemVersion() {
        String version=Build.VERSION.RELEASE;
        // Caps the release string at 31 characters: a 40-character value keeps only its first 31.
        if (version.length()> 31){
            version = version.substring(0, 31);
        }

        return version;
    }

    public static String ObtainDeviceRegion() {
        String deviceCountry = Locale.getDefault().getCountry();
        // Strips any '#' so the result never carries that marker.
        deviceCountry = deviceCountry.replace("#", "");
        System.out.println("GetCountryName():" + deviceCountry);
        return deviceCountry;
    }

    public static String FetchManufacturerInfo() {
        return  Build.BRAND;
    }

    /**
     * Returns "DATA", "WIFI" or "NONE"; any connected type other than TYPE_WIFI counts as "DATA".
     */
    public static String CheckConnectionType()
    {
        // getActiveNetworkInfo returns null when there is no default network, which the null check
        // below turns into "NONE".
        ConnectivityManager connectivityManager  = (ConnectivityManager) mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        // A network must be both available and connected; one that is still connecting also falls
        // through to "NONE".
        if(activeNetInfo != null && activeNetInfo.isAvailable() && activeNetInfo.isConnected() )
        {
            if(activeNetInfo.getType()==ConnectivityManager.TYPE_MOBILE)
                return "DATA";
            else if(activeNetInfo.getType()==ConnectivityManager.TYPE_WIFI)
                return "WIFI";
            else
                return "DATA";
        }


        return "NONE";
    }

    public static String RetrieveDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Returns the ANDROID_ID setting when it is readable and non-empty; otherwise it falls back to
     * a fixed constant string.
     */
    public static String RetrieveDeviceIdentifier() {
		try {
			String devId = Settings.Secure.getString(mainActivity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			if (devId != null && devId.length() > 0) {
				System.out.println("Using Android ID as device identifier: " + devId);
				return devId;
			}
		} catch (Exception ex) {
			System.out.println("Failed to get Android ID: " + ex.getMessage());
		}

        return "0000000000";
    }



    public static String RetrieveSystemLocale() {
        // Locale.toString marks a script with '#', so for example "zh_TW_#Hant" becomes
        // "zh_TW_Hant" after the replace below.
        String local = Locale.getDefault().toString();
        local = local.replace("#", "");

        System.out.println("GetSysLanguageName():" + local);
        return  local;
    }

    /**
     * Set by Init and read by nearly every method here; it stays null until then.
     */
    public static Cocos2dxActivity mainActivity = null;

    /**
     * Together with ShareType, records the last request made through DistributeContent; ShareType
     * stays -1 until the first call.
     */
    public static String ShareParam="";
    public static int ShareType = -1;
    public final static int GOOGLE_SIGN_IN = 16;

	/**
	 * Parses the numeric share type, stores it and the pass-through parameter, then branches. Type
	 * 1 shares plain text with the download URL. Type 2 shares an image file through a content
	 * URI. Types 3 and 4 go to LineInterface, type 5 goes to FacebookInterface, and type 6 shares
	 * text only. Any other number does nothing, and several parameters are only logged.
	 */
	public static void DistributeContent(String strShareType,String strImagePath,String strShareInfo,String strShareText,String strDownloadUrl,String strLinkName,String strLinkUrl,String strLinkPicUrl,String strLinkDescription,String strTransParam)
    {
		System.out.println("DistributeContent Share "+strShareType +" "+strLinkName+" "+strLinkUrl+" "+strLinkPicUrl+" "+strShareInfo+" "+strLinkDescription+" "+strLinkDescription +" transparam "+strTransParam+"strDownloadUrl="+strDownloadUrl);
        // A non-numeric share type makes Integer.valueOf throw NumberFormatException to the caller
        // before ShareType is reassigned, so the previous value is kept.
        ShareType = Integer.valueOf(strShareType);

        ShareParam=strTransParam;

        if(ShareType == 1){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("text/plain");

            // The text and the URL are joined with a newline, so text "Hi" and URL "U" give
            // "Hi\nU".
            intent.putExtra(Intent.EXTRA_TEXT, strShareText+'\n'+strDownloadUrl);

            mainActivity.startActivity(intent);
        }
        else if(ShareType == 2){
			try {
                File file = null;
                try {
                    // Only the file name of strImagePath is used, mapped into the app's files
                    // directory, so the image must already exist there under that name.
                    file = CreateOrReferenceShareImageFile(strImagePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // If the canonical path lookup threw, file is still null here; the resulting
                // exception is absorbed by the outer catch and no share starts.
                Log.d("GameShare",file.getAbsolutePath());
                // On API 24 and later the file must lie under a path configured for the
                // FileProvider, otherwise getUriForFile throws and the outer catch swallows it.
                Uri fileUri = getFileUri(mainActivity, file);

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setType("image/*");

                intent.putExtra(Intent.EXTRA_STREAM,  fileUri);


				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// Lets the receiving app read the content URI, which it could not open otherwise.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mainActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (ShareType == 3){
            // Types 3 and 4 forward only strShareInfo; the other arguments are ignored.
            LineInterface.LineShareAddFriend(strShareInfo);
        }
        else if (ShareType == 4){
            LineInterface.LineSharePersonInfo(strShareInfo);
        }
		else if (ShareType == 5) {

			System.out.println("FB shareDialog");
            // Passes the info, text and download URL, with an empty string as the fourth argument.
            FacebookInterface.showShareDialog(strShareInfo,strShareText,strDownloadUrl,"");
		}else if (ShareType == 6) {

			System.out.println("sys shareLink");
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setType("text/plain");

			intent.putExtra(Intent.EXTRA_TEXT,strShareText);

			try {
				mainActivity.startActivity(intent);
			} catch (Exception e) {
				Log.e("StaticInterface", "Failed to start share activity", e);
			}


		}
    }

	/**
	 * Get the file Uri for sharing
	 * For Android 7.0 and above, use FileProvider to get Uri
	 * Below Android 7.0, use Uri.fromFile method directly to get Uri
	 * @param context  context
	 * @param file     the file to be shared
	 * @return 		file Uri
	 */
	public static Uri getFileUri(Context context , File file){
		Uri fileUri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
		} else {
			fileUri = Uri.fromFile(file);
		}

		return fileUri;
	}

    /**
     * Returns a file with the same name as the given path inside the app's files directory
     */
    private static File CreateOrReferenceShareImageFile(String path) throws IOException {
		// getName keeps only the last path segment, so "/a/b/pic.png" becomes "pic.png".
		String strFileName = new File(path).getName();

		String retPath = mainActivity.getFilesDir().getCanonicalPath() + "/"+strFileName;

		File newFile = new File(retPath);
		// Existence is only logged; the returned File may point to a file that does not exist.
		if (newFile.exists()) {
			Log.d("GetShareImageFile", "file["+strFileName+"] exist!");
		}
		return newFile;
    }

    // Java to C++ using JNI (Method Name must change "_" to "_1")
    public static native void rubyShareResult(int i, int j, String str);
    /**
     * Calling any of these before the native library that implements them is loaded throws
     * UnsatisfiedLinkError.
     */
    public static native void rubyCallFaceBookAuth(int i, String str1, String str2);
    public static native void rubyCallBackAfLink(int i, String retMap);
    public static native void rubyCallGoogleAuth(int i, String str1, String str2);
    public static native void rubyCallBackFireBaseExtraData(int eventId, int eventType, int eventTime);
    public static native void rubyCallBackPipStateChange(int state);

    
    /**
     * Written by the background thread in getGoogleGAID and read from other threads, hence
     * volatile; it stays empty until a lookup succeeds.
     */
    public static volatile String strGAID = "";

    /**
     * Settings.Secure.getString can return null when the setting is absent; exceptions map to the
     * empty string.
     */
    public static String getAndroidID(Activity act){
        try{
            return Settings.Secure.getString(act.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }catch (Exception e){
            return "";
        }
    }

    /**
     * Never blocks: while the cached ID is empty, each call starts a new lookup thread and returns
     * the current value, which is empty on the first call. A later call sees the stored ID. The
     * advertising ID library refuses to run on the main thread, which is why the lookup runs on a
     * separate thread.
     */
    public static String getGoogleGAID(final Activity act){
        if(strGAID==null || strGAID.length()==0){ 
            final Context appContext = act.getApplicationContext();
            new Thread(new Runnable() {
                public void run() {
                    try {
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
                        // When the user has limited ad tracking, strGAID stays empty, so every
                        // later call starts another lookup.
                        if (adInfo != null && !adInfo.isLimitAdTrackingEnabled()) {
                            strGAID = adInfo.getId();
                        }
                    } catch (Exception e) {
                    }
                }
            }).start();
        }
        
        return strGAID; 
    }

    /**
     * Hashes each signing certificate with SHA-1 (the standard "SHA" digest alias) and
     * Base64-encodes the result. Because ret is overwritten in the loop, only the last signature's
     * hash is returned. A 20-byte digest encodes to 28 characters plus the trailing newline.
     * Failures return the empty string.
     */
    public static String getSignature(Activity act)
    {
        String ret = "";
        try{
            Context applicationContext = act.getApplicationContext();
            PackageInfo packageInfo = act.getPackageManager().getPackageInfo(applicationContext.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                // Base64.DEFAULT ends the encoded text with a newline.
                ret = new String(Base64.encode(messageDigest.digest(), Base64.DEFAULT));
            }
            return ret;
        }catch (Exception e){}
        return ret;
    }

    /**
     * Last known battery percentage and charging flag (1 charging, 0 otherwise); both are returned
     * as they stand when a read fails.
     */
    public static int iBatteryLevel = 0;
    public static int iBatteryCharging = 0;

    /**
     * On API 26 and later, level and charging status are read synchronously. Below that, the
     * capacity is read at once, and a receiver is registered for the sticky battery broadcast.
     * That receiver updates both fields asynchronously on the main thread, so its values show up
     * only on later calls.
     */
    public static int getBatteryLevel(Activity act)
    {
        try{
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                BatteryManager bm = (BatteryManager) act.getSystemService(Context.BATTERY_SERVICE);
                iBatteryLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                iBatteryCharging = 0;
                if( bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS ) == BatteryManager.BATTERY_STATUS_CHARGING )
                    iBatteryCharging = 1;
            } else {
                BatteryManager bm = (BatteryManager) act.getSystemService(Context.BATTERY_SERVICE);
                iBatteryLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);

                final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
                    public void onReceive(Context context, Intent intent) {

                        // Unregistering first makes the receiver handle exactly one broadcast, so
                        // repeated calls do not pile up registered receivers.
                        context.unregisterReceiver(this);
                        int    level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);



                        // A missing extra defaults to 0, and this check avoids dividing by a zero
                        // scale. For example, level 45 with scale 50 gives 45*100/50 = 90, and
                        // integer division turns level 1 with scale 3 into 33.
                        if ( level >= 0 && scale > 0) {
                            iBatteryLevel = level * 100 / scale;
                        }

                        iBatteryCharging = 0;
                        if( intent.getIntExtra(BatteryManager.EXTRA_STATUS,0) == BatteryManager.BATTERY_STATUS_CHARGING )
                            iBatteryCharging = 1;
                    }
                };

                IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                act.registerReceiver(batteryReceiver, batteryFilter);
            }
            return iBatteryLevel;
        } catch (Exception e){
            return iBatteryLevel;
        }
    }


    public static String getCacheDir(Activity act){
        try{
            return act.getCacheDir().getPath();
        }catch (Exception e){
            return "";
        }
    }


    /**
     * Dispatches on cmd and param, both compared case-insensitively. "com_dv_info" returns the
     * requested value directly. "device_pip_flag_set" sets the PIP flag and returns "".
     * "device_pip_set" returns "1" or "0" for its checks, or "" after opening the settings screen.
     * Unknown commands, and a null cmd or param whose NullPointerException is caught below, all
     * give "".
     */
    public static String GetComDVInfo(String cmd, String param)
    {
        String ret = "";
		System.out.println("GetComDVInfo  "+cmd+" "+param);
        try {

            if (cmd.equalsIgnoreCase("com_dv_info")) {
                if (param.equalsIgnoreCase("android_id")) {
                    return getAndroidID(mainActivity);
                } else if ( param.equalsIgnoreCase("gaid")) {
                    // This may return "" on the first call, because the advertising ID is fetched
                    // in the background.
                    return getGoogleGAID(mainActivity);
                } else if ( param.equalsIgnoreCase("ruby_id")) {
                    return getRubyID(mainActivity);
                } else if ( param.equalsIgnoreCase("device_brand")) {
                    return  FetchManufacturerInfo();
                } else if ( param.equalsIgnoreCase("device_name")) {
                    return getDeviceDevice();
                } else if ( param.equalsIgnoreCase("device_product")) {
                    return getDeviceProduct();
                } else if ( param.equalsIgnoreCase("cache_dir")) {
                    return getCacheDir(mainActivity);
                } else if ( param.equalsIgnoreCase("battery_level")) {
                    // Both battery parameters return the same percentage from getBatteryLevel.
                    return String.valueOf(getBatteryLevel(mainActivity));
                }else if (param.equalsIgnoreCase("battery_capacity")){
                    return String.valueOf(getBatteryLevel(mainActivity));
                }else if (param.equalsIgnoreCase("net_status")) {
                    return CheckConnectionType();
                } else if (param.equalsIgnoreCase("signature")) {
                    return getSignature(mainActivity);
                }
            } else if (cmd.equalsIgnoreCase("device_pip_flag_set"))
            {
                // The flag is reset to false first, so only the exact string "1" enables it; a
                // value like "true" leaves it false.
                m_bCanShowPip = false;
                if (param.equalsIgnoreCase("1"))
                {
                    m_bCanShowPip = true;
                }
                Log.d("AndroidThirdApi", "PIP---" + " "+"device_pip_flag_set == " + param  );
            }
            else if (cmd.equalsIgnoreCase("device_pip_set"))
            {
                if (param.equalsIgnoreCase("check_pip_open"))
                {
                    try{

                        ret = "0";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            AppOpsManager appOpsManager = (AppOpsManager) mainActivity.getSystemService(Context.APP_OPS_SERVICE);
                            // Only MODE_ALLOWED counts as enabled; MODE_DEFAULT or MODE_IGNORED
                            // leave the result at "0". The op string exists only from API 26,
                            // hence the version check.
                            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, android.os.Process.myUid(), mainActivity.getPackageName());
                            if( mode == AppOpsManager.MODE_ALLOWED)
                                ret = "1";
                        }
                        System.out.println("PIP--- device_pip_set check_pip_open ==" + ret);
                    }catch (Exception e){
                        System.out.println("error GetComDVInfo  "+e.getMessage());
                        ret = "0";
                    }

                }
                else if (param.equalsIgnoreCase("device_can_pip"))
                {
                    try{
                        System.out.println("PIP--- device_can_pip");
                        ret = "0";
                        PackageManager packageManager = mainActivity.getPackageManager();
                        // Requires both API 26 and the device's picture-in-picture feature; either
                        // missing gives "0".
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                && packageManager.hasSystemFeature(android.content.pm.PackageManager.FEATURE_PICTURE_IN_PICTURE) )
                        {
                            ret = "1";
                            System.out.println("PIP--- test_pip surport pip");
                        }
                        else
                        {
                            ret = "0";
                            System.out.println("PIP--- test_pip dissurport pip");
                        }
                        System.out.println("PIP--- device_pip_set device_can_pip ==" + ret);
                    }catch (Exception e){
                        System.out.println("error GetComDVInfo  "+e.getMessage());
                        ret = "0";
                    }
                }
                else if (param.equalsIgnoreCase("open_pip_limit"))
                {
                    // Opens the picture-in-picture settings page for this package; ret stays "" on
                    // this path.
                    Intent intent = new Intent(Settings.ACTION_PICTURE_IN_PICTURE_SETTINGS, Uri.fromParts("package", mainActivity.getPackageName(), null));
                    mainActivity.startActivity(intent);
                }
            }

        }catch (Exception e){
            System.out.println("error GetComDVInfo  "+e.getMessage());
        }
        return ret;
    }
    /**
     * Joins the Android ID, a fresh random UUID and the current time as "A&U&T" before encoding,
     * so the result differs on every call. A null Android ID is joined as the text "null", and any
     * exception yields "".
     */
    public static String getRubyID(Activity act){
        try{
            String androidID = getAndroidID(act);
            String guidID = UUID.randomUUID().toString();
            String buildid = androidID+"&"+guidID+"&"+String.valueOf(System.currentTimeMillis());
            return RubyIdEncoder.encode(buildid);
        }catch (Exception e){
            return "";
        }
    }

    public static String getDeviceDevice(){
        return Build.DEVICE;
    }

    public static String getDeviceProduct(){
        return Build.PRODUCT;
    }

	/**
	 * A null text is stored as "". The clipboard is set on the main thread: directly if already
	 * there, otherwise posted, in which case this returns before the clip is set. It throws
	 * IllegalArgumentException if Init has not run.
	 */
	public static void SaveTextToClipboard(final String strShareText)
	{
        if (mainActivity == null) {
            throw new IllegalArgumentException("StaticInterface is not initialized");
        }

        try {
            final String content = (strShareText == null) ? "" : strShareText;
            Runnable setClip = new Runnable() {
                @Override
                public void run() {
                    try {
                        ClipboardManager clipboard = (ClipboardManager) mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                        if (clipboard == null) return;
                        ClipData clip = ClipData.newPlainText("text", content);
                        clipboard.setPrimaryClip(clip);
                        Log.d("StaticInterface", "Clipboard content set");
                    } catch (Exception e) {
                        Log.e("StaticInterface", "Failed to set clipboard content", e);
                    }
                }
            };

            if (Looper.myLooper() == Looper.getMainLooper()) {
                setClip.run();
            } else {
                mainActivity.runOnUiThread(setClip);
            }
        } catch (Exception e) {
            Log.e("StaticInterface", "Failed to set clipboard content", e);
        }
    }
	/**
	 * Returns the text of the first clip item that coerceToText turns into non-empty text, so a
	 * URI or intent item can also yield text. A missing clipboard, an empty clip or any failure
	 * gives "". It throws IllegalArgumentException if Init has not run.
	 */
	public static String GetTextToClipboard()
	{

        if (mainActivity == null) {
            throw new IllegalArgumentException("Context must not be null");
        }

        // Returns clipboard text. If called from a non-main thread we must execute on UI thread
        // and wait for the result with a timeout to avoid deadlocks.
        Callable<String> reader = new Callable<String>() {
            @Override
            public String call() {
                String result = "";
                try {
                    ClipboardManager clipboard = (ClipboardManager) mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null && clipboard.hasPrimaryClip()) {
                        ClipData cd = clipboard.getPrimaryClip();
                        if (cd != null && cd.getItemCount() > 0) {
                            int n = cd.getItemCount();
                            for (int i = 0; i < n; ++i) {
                                ClipData.Item item = cd.getItemAt(i);
                                CharSequence text = null;
                                if (item != null) {
                                    text = item.coerceToText(mainActivity);
                                }
                                if (text != null && text.length() > 0) {
                                    result = text.toString();
                                    break;
                                }
                            }
                        }
                    }

					System.out.println("GetSysClipBoardText 11 m_strGetClipText="+result);
                } catch (Exception e) {
                    Log.e("StaticInterface", "Failed to read clipboard content", e);
                }
                return result == null ? "" : result;
            }
        };

        if (Looper.myLooper() == Looper.getMainLooper()) {
            // already on main thread, do directly
            try {
                return reader.call();
            } catch (Exception e) {
                Log.e("StaticInterface", "Failed to read clipboard content", e);
                return "";
            }
        } else {
            // After a timeout the task still runs later on the UI thread, but its result is
            // discarded and the caller has already received "".
            FutureTask<String> f = new FutureTask<>(reader);
            try {
                mainActivity.runOnUiThread(f);
                // Wait up to 400ms for UI thread to complete; if exceeded return empty string
                return f.get(400, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                Log.e("StaticInterface", "Timeout or failure reading clipboard", e);
                return "";
            }
        }
    }

	/**
	 * Scans the providers of every installed package visible to this app and returns the authority
	 * of the first one whose read permission, or failing that whose write permission, equals the
	 * given string. A null permission or no match returns null. On API 30 and later, package
	 * visibility rules limit which packages the list contains.
	 */
	static String getAuthorityFromPermission(Context context, String readPermission){
		if (readPermission == null){
			return null;
		}
		List<PackageInfo> packInfos = context.getPackageManager()
				.getInstalledPackages(PackageManager.GET_PROVIDERS);
		if (packInfos != null){
			for (PackageInfo info : packInfos){
				ProviderInfo[] providers = info.providers;
				if (providers != null){
					for (ProviderInfo provider : providers){
						if (readPermission.equals(provider.readPermission)){
							return provider.authority;
						}
						if (readPermission.equals(provider.writePermission)){
							return provider.authority;
						}
					}
				}
			}
		}
		return null;
	}

	public static void LaunchWebPage(String strWebPage)
	{

			try{

                // Only an exact match with this app's own store URL goes to the Play Store app;
                // any other URL, including one with extra query parameters, takes the browser path
                // below.
                if (strWebPage.equals("https://play.google.com/store/apps/details?id="
                        + FetchCurrentPackageId())) {
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(strWebPage));
                        intent.setPackage("com.android.vending");
                        mainActivity.startActivity(intent);
                        return;
                    }

                }
				final Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(strWebPage));
				// Targets the stock browser activity by explicit class; if it is absent,
				// startActivity throws and the catch below retries with a plain VIEW intent.
				intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
				mainActivity.startActivity(intent);

			}catch (Exception e){
				// Also reached when the Play Store intent fails. Any failure here is ignored, so a
				// bad or null URL opens nothing.
				try {
					Uri uri = Uri.parse(strWebPage);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					mainActivity.startActivity(intent);
				} catch (Exception e2) {
				}
			}
	}

	public static void SetScreenOrientation(String isLandscapeS)
	{

			// "0" requests user landscape, meaning either landscape direction honoring the user's
			// rotation setting, and "1" requests portrait. Other numbers are ignored, and
			// non-numeric input throws NumberFormatException to the caller.
			if(Integer.valueOf(isLandscapeS) == 0){
				// The orientation is requested only when it differs, so an unchanged value does
				// not trigger another orientation request.
				if(mainActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE)
					mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
			}else if(Integer.valueOf(isLandscapeS) == 1){
				if(mainActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
					mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
	}

	public static String GetKeybordHeight()
	{
		DisplayMetrics dm = new DisplayMetrics();
		mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect visibleFrame = new Rect();
		mainActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
		// Screen height minus the visible frame height. For example, height 2400 with frame top 80
		// and bottom 1500 gives 2400 - 1420 = 980. A status bar outside the visible frame also
		// counts toward the result.
		int h =  dm.heightPixels - (visibleFrame.bottom - visibleFrame.top);
		return String.valueOf(h);
	}

	public static String GetScreenOrientation()
	{
		DisplayMetrics dm = new DisplayMetrics();
		mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// A square display has equal sides and is reported as "0".
		if(dm.heightPixels > dm.widthPixels) // 直立
			return "1";
		else // 橫向
			return "0";
	}

	/**
	 * Set only through the device_pip_flag_set command in GetComDVInfo; it is false until then.
	 */
	public static boolean m_bCanShowPip=false;
}
