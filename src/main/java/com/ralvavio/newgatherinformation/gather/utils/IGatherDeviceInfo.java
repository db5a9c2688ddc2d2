/*
 * Abstract base for collecting device facts as display strings, with subclasses supplying the
 * hardware identifiers declared abstract here. Getters read values on demand from Android system
 * services, Build constants, /proc and /sys files, StatFs or the output of the mount command, and
 * several of them catch failures and fall back to an empty string. The public context field must
 * be set before calling any getter that uses it. Signal strength is the one piece of shared state:
 * getIMEI registers a phone-state listener that writes gsmSignalStrength, and getSCTR only reports
 * what that listener has stored.
 */
package com.ralvavio.newgatherinformation.gather.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

public abstract class IGatherDeviceInfo {
	/**
	 * Must be assigned before the getters run; only getWSTR checks it for null, and getters
	 * without a catch block, such as getRES, getOP, getMID and getARAM, throw when it is missing.
	 */
	public Context context;

	/**
	 * Last raw value from SignalStrength.getGsmSignalStrength, written only by
	 * MyPhoneStateListener; it stays 0 until the first signal callback after getIMEI has
	 * registered the listener.
	 */
	private int gsmSignalStrength;

	/**
	 * These values match the facing constants of Camera.CameraInfo, so getCameraId can compare
	 * them with info.facing directly.
	 */
	static final int CAMERA_FACING_BACK = 0;  
	static final int CAMERA_FACING_FRONT = 1;  

	/**
	 * Set only by getFCAMR; getBCAMR opens its camera into a local variable instead.
	 */
	private Camera camera;
	/**
	 * 供子类提供
	 * 
	 * @return
	 */
	public abstract String getDEVSN();

	/**
	 * 供子类提供
	 * 
	 * @return
	 */
	public abstract String getCMMAC();

	/**
	 * 供子类提供
	 * 
	 * @return
	 */
	public abstract String getEthMac();

	/**
	 * 供子类提供
	 * 
	 * @return
	 */
	public abstract String getINID();

	/**
	 * 供子类提供
	 * 
	 * @return
	 */
	public abstract String getCHIPID();

	/**
	 * 供子类提供
	 * 
	 * @return
	 */
	public abstract String getHWVER();

	/**
	 * 供子类提供
	 * 
	 * @return
	 */
	public abstract String getSCSN();

	/**
	 * 操作系统版本
	 * 
	 * @return
	 */
	public String getOSVER() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 网络类型
	 * 
	 * @return
	 */
	public String getNETTYPE() {
		String nettype = "";
		try {
			ConnectivityManager cmgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netinfo = cmgr.getActiveNetworkInfo();
			nettype = "";
			// Result is WIFI, ETH, 2G, 3G or 4G; it stays the empty string when there is no
			// available active network, when the type is none of the three handled, or on an
			// exception, and becomes null for any mobile subtype not listed.
			if (netinfo != null && netinfo.isAvailable()) {
				switch (netinfo.getType()) {
				case ConnectivityManager.TYPE_WIFI:
					nettype = "WIFI";
					break;
				case ConnectivityManager.TYPE_ETHERNET:
					nettype = "ETH";
					break;
				case ConnectivityManager.TYPE_MOBILE:
					switch (netinfo.getSubtype()) {
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_CDMA:
						nettype = "2G";
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
						nettype = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_LTE:
						nettype = "4G";
						break;
					default:
						// 其他移动网络子类型返回 null
						nettype = null;
						break;
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nettype;
	}

	/**
	 * 获取位置 
	 * 先取GPS位置，没有则取网络位置；
	 * 需要添加权限：
	 * 		 android.permission.ACCESS_FINE_LOCATION	精确位置
	 * 		 android.permission.ACCESS_COARSE_LOCATION	粗略(网络)位置
	 * @return
	 */
	public String getLOCATION() {
		// Uses only cached last-known fixes and never requests a new one, trying GPS before
		// network. When no provider is enabled or no fix is cached, lat and lng keep their 0.0
		// defaults, so the result is "0.0,0.0"; only an exception gives the empty string. Example:
		// a fix at 39.9, 116.4 gives "39.9,116.4".
		try {
			double lat = 0.0d;
			double lng = 0.0d;
			LocationManager lm = (LocationManager) context
			        .getSystemService(Context.LOCATION_SERVICE);
			List<String> list = lm.getProviders(true);
			if (list.contains(LocationManager.GPS_PROVIDER)
			        || list.contains(LocationManager.NETWORK_PROVIDER)) {
				Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location == null) {
					location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
				if (location != null) {
					lat = location.getLatitude(); // 纬度
					lng = location.getLongitude(); // 经度
				} else {
					Log.i("Main", "location为空");
				}
			} else {
				Log.i("Main", "没有可用的位置提供器");
			}
			return lat + "," + lng;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 网口IP地址
	 * 
	 * @return
	 */
	public String getIP() {
		String ip = "";
		ip = getIpByWifiInfo(context);
		if (ip == null || ip.trim().isEmpty() || "0.0.0.0".equals(ip)) {
			Log.d("DeviceManager", "getIpByWifiInfo is null");
			ip = getLocalIpAddress();
		}
		return ip;
		
	}
	
	
	/**
	 * Returns the first non-loopback IPv4 address in the order NetworkInterface enumerates
	 * interfaces and their addresses, skipping IPv6 entries; the empty string when none is found
	 * or enumeration fails.
	 */
	private String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface netIf = en.nextElement();
				for (Enumeration<InetAddress> address = netIf
						.getInetAddresses(); address.hasMoreElements();) {
					InetAddress ipAddr = address.nextElement();
					if (!ipAddr.isLoopbackAddress()) {
						String ipv4 = ipAddr.getHostAddress();
						if (InetAddressUtils.isIPv4Address(ipv4))
							return ipv4;
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("DeviceManager", ex.toString());
		}
		return "";
	}

	/**
	 * Returns the empty string when getting the Wi-Fi service or its connection info throws.
	 */
	private String getIpByWifiInfo(Context context) {
		String ip = "";
		try {
			WifiInfo wi = getWifiInfo(context);
			int i = wi.getIpAddress();
			ip = intToIp(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ip;
	}

	private String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	/**
	 * 获取前摄像头分辨率
	 * 
	 * @return
	 */
	public String getFCAMR() {
		// Opens the front camera only to read its supported picture sizes and releases it before
		// returning the result; the empty string is returned when opening or reading throws.
		try {
			int cameraId = getCameraId(CAMERA_FACING_FRONT);
			camera = Camera.open(cameraId);
			if(camera!=null){
				Camera.Parameters params = camera.getParameters();
				List<Camera.Size> supportedPictureSizes = params.getSupportedPictureSizes();
				String resolution=getCamareReselution(supportedPictureSizes);
				camera.release();
				return resolution;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Scans ids 0 to getNumberOfCameras()-1 and returns the first whose facing matches; when none
	 * matches it returns 2, which the caller then passes to Camera.open.
	 */
	private int getCameraId(int facing) {  
        int numberOfCameras = Camera.getNumberOfCameras();  
        Camera.CameraInfo info = new Camera.CameraInfo();  
        for (int id = 0; id < numberOfCameras; id++) {  
            Camera.getCameraInfo(id, info);  
            if (info.facing == facing) {  
                return id;  
            }  
        }  
        return 2;  
    }
	
	/**
	 * Reports the largest supported picture size as a pixel count in units of ten thousand, using
	 * integer division. Example: sizes 1920x1080 and 4000x3000 give 2073600 and 12000000; after
	 * sorting the last is 12000000, and 12000000/10000 = 1200, so "1200W". An empty list gives the
	 * empty string.
	 */
	private String getCamareReselution(List<Camera.Size> list){
		List<Integer> rs=new ArrayList<Integer>();
		for(int i=0;i<list.size();i++){
			Camera.Size s=list.get(i);
			rs.add(s.width*s.height);
		}
		
		if(rs.size()>0){
			Collections.sort(rs);
			return rs.get(rs.size()-1)/10000+"W";
		}else{
			return "";
		}
	}
	
	/**
	 * 获得内置卡大小
	 * 
	 * @return
	 */
	public String getTFLASH() {
		long total_internal_memory_size = getTotalInternalMemorySize();

		// Bytes are divided by 1024 three times and printed with two decimals, e.g. 17179869184
		// bytes give "16.00GB"; String.format uses the default locale, so the decimal separator
		// can vary.
		String total = String.format("%.2f", (double) total_internal_memory_size
				/ 1024 / 1024/1024);
		return total + "GB";
	}

	/**
	 * 获取内置存储的总大小
	 * 
	 * @return
	 */
	private long getTotalInternalMemorySize() {
		// 得到data分区的路径
		File path = Environment.getDataDirectory();
		// Measures the partition holding the data directory; total size is block count times block
		// size, both held as long so the product is computed in 64 bits.
		StatFs stat = new StatFs(path.getPath());

		// 获得每个Block所占空间的字节数
		long blockSize = stat.getBlockSize();
		// 获得block的数量
		long totalBlockCount = stat.getBlockCount();
		// 得到总共占用多少空间
		long totalMemorySize = totalBlockCount * blockSize;
		return totalMemorySize;
	}

	/**
	 * 屏幕分辨率
	 * 
	 * @return
	 */
	public String getRES() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Fills metrics for the default display and formats them as width x height, e.g. 1920 and
		// 1080 give "1920x1080".
		windowManager.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels + "x" + metrics.heightPixels;
	}

	/**
	 * 获得WIFI名称
	 * 
	 * @return
	 */
	public String getWIFISSID() {
		String ssid = "";
		try {
			WifiInfo wi = getWifiInfo(context);
			if (wi != null) {
				ssid = wi.getSSID();
				if (ssid != null) {
					// When the SSID begins with a double quote, the first and last characters are
					// dropped, e.g. a quoted Home becomes Home; any other form is returned as
					// given.
					if (ssid.startsWith("\"")) {
						// get subString
						ssid = ssid.substring(1, ssid.length() - 1);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ssid;

	}

	/**
	 * 获得Wifi信号强度
	 * 
	 * @return
	 */
	public String getWSTR() {
		String swtr = "";
		if (context == null) {
			return swtr;

		}
		try {

			int level = 0;
			WifiInfo wi = getWifiInfo(context);
			// A null BSSID leaves level at 0; otherwise calculateSignalLevel buckets the RSSI into
			// 0 to maxLevel-1, that is 0 to 4. The empty string comes back only when context is
			// null or a call throws.
			if (wi.getBSSID() != null) {
				int maxLevel = 5;
				int rssi = wi.getRssi();
				level = WifiManager.calculateSignalLevel(rssi, maxLevel);
			}
			swtr = level + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return swtr;

	}

	/**
	 * Shared helper for the IP, SSID and strength lookups; getWIFIMAC reads the manager itself
	 * because it also checks whether Wi-Fi is enabled.
	 */
	private WifiInfo getWifiInfo(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo;
	}

	/**
	 * 获取CPU型号
	 * 
	 * @return
	 */
	public String getCpuModel() {
		// Returns Build.CPU_ABI, the primary instruction-set name such as armeabi-v7a.
		return Build.CPU_ABI;
	}

	/**
	 * 信号强度（单位dbm）
	 * 
	 * @return
	 */
	public String getSCTR() {
		// Reports whatever the listener stored last; the listener is registered only inside
		// getIMEI, so this stays "0" until getIMEI has run and a signal callback has arrived.
		return gsmSignalStrength + "";
	}

	/**
	 * Inner, non-static class so the callback can write the enclosing instance's
	 * gsmSignalStrength; getIMEI registers a new one on each call.
	 */
	private class MyPhoneStateListener extends PhoneStateListener {
		/*
		 * 得到信号强度
		 */
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);
			gsmSignalStrength = signalStrength.getGsmSignalStrength();
		}
	}

	/**
	 * 获得内置sd卡大小和使用内存
	 * 
	 * @return
	 */
	public String getSDCARD() {
		// Index 0 is the total size; each call recomputes both values, including running the mount
		// command again.
		String[] sdcardMem = getSDCardMemory();
		return sdcardMem[0];
	}

	/**
	 * sd卡空闲内存
	 * 
	 * @return
	 */
	public String getASD() {
		String[] sdcardMem = getSDCardMemory();
		return sdcardMem[1];
	}

	private String[] getSDCardMemory() {
		String[] data = null;
		try {
			data = new String[2];
			// Measures only the first path found, which is the primary external storage when that
			// was accepted. Sizes are block count times block size converted to GB with two
			// decimals; with no path both entries are "0GB". If StatFs or formatting throws, the
			// array keeps null entries and callers return them as is.
			List<String> extPaths = getExtSDCardPaths();
			if (extPaths!=null && extPaths.size()>0) {
				File path = new File(extPaths.get(0));
				StatFs statfs = new StatFs(path.getPath());
				long blocksize = statfs.getBlockSize();
				long blockCount = statfs.getBlockCount();
				long availableBlocks = statfs.getAvailableBlocks();
				String allSize = String.format("%.2f", (double) blockCount
						* blocksize / 1024 / 1024/1024);
				String aSize = String.format("%.2f", (double) availableBlocks
						* blocksize / 1024 / 1024/1024);
				data[0] = allSize + "GB";
				data[1] = aSize + "GB";
			}else {
				data[0] = 0 + "GB";
				data[1] = 0 + "GB";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * Builds a list of writable storage roots: the primary external storage directory first, then
	 * extra mount points parsed from the output of the mount command.
	 */
	public static List<String> getExtSDCardPaths() {
        List<String> pathList = new ArrayList<String>();
        String sEnvString = Environment.getExternalStorageState ();
        File sDPathFile = Environment.getExternalStorageDirectory ();
        // Only a state ending in "unmounted" is excluded here; any other state still goes through
        // the exists, directory and write checks.
        if (!sEnvString.endsWith ("unmounted"))
        {
            if (sDPathFile.exists ()
                    && sDPathFile.isDirectory ()
                    && sDPathFile.canWrite ())
            {
                pathList.add (sDPathFile.getAbsolutePath ());
            }
        }
        try
        {
            Runtime runtime = Runtime.getRuntime ();
            Process proc = runtime.exec ("mount");
            InputStream is = proc.getInputStream ();
            InputStreamReader isr = new InputStreamReader (is);
            BufferedReader br = new BufferedReader (isr);
            String line;
            while ((line = br.readLine ()) != null)
            {
                // A line is kept when it contains fat, fuse or storage and none of the excluded
                // words; each test is a plain substring match anywhere in the line, device and
                // options included.
                if (line.contains ("fat")
                        || line.contains ("fuse")
                        || line.contains("storage"))
                {
                    if (!line.contains ("secure")
                            && !line.contains ("asec")
                            && !line.contains ("firmware")
                            && !line.contains ("shell")
                            && !line.contains ("obb")
                            && !line.contains ("legacy")
                            && !line.contains ("data"))
                    {
                        // Mount lines are space separated as device, mount point, type and
                        // options, so the second field is the mount point; e.g. "/dev/fuse
                        // /storage/sdcard1 fuse rw" yields /storage/sdcard1.
                        String[] parts = line.split (" ");
                        int partlength = parts.length;
                        if (partlength > 1)
                        {
                            String mountPoint = parts[1];
                            if (mountPoint.contains("/") && !mountPoint.contains("data") && !mountPoint.contains("Data")) {
                                File mountRoot = new File (mountPoint);
                                if (mountRoot.exists ()
                                        && mountRoot.isDirectory ()
                                        && mountRoot.canWrite ()) {
                                    // Skips the primary directory so it is not listed twice; a
                                    // mount point appearing on two lines is added twice.
                                    if (!mountPoint.equals (sDPathFile.getAbsolutePath ())) {
                                        pathList.add(mountPoint);
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace ();
        }
        return pathList;

	}

	/**
	 * 获得内存大小
	 * 
	 * @return
	 */
	public String getTRAM() {
		String mi = "";

		String str2 = "";
		String arrayOfString;
		FileReader localFileReader = null;
		BufferedReader localBufferedReader = null;
		try {
			localFileReader = new FileReader("/proc/meminfo");
			localBufferedReader = new BufferedReader(localFileReader, 8192);
			str2 = localBufferedReader.readLine();
			if (str2 == null) {
				return null;
			}
			// Only the first line of /proc/meminfo, MemTotal, is read, taking the text between the
			// colon and the k of kB. Example: "MemTotal:        2048000 kB" gives "2048000", and
			// 2048000/1024 = 2000, so "2000MB". An empty file returns null; an IOException leaves
			// the empty string.
			arrayOfString = str2.substring(str2.indexOf(':') + 1,
					str2.indexOf('k')).trim();
			mi = Integer.parseInt(arrayOfString) / 1024 + "" + "MB";
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				localBufferedReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				localFileReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		return mi;
	}

	/**
	 * 所有运行中进程占用内存之和(KB)
	 * 
	 * @return 占用内存(KB)
	 */
	private long getmem_SELF() {
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcessList = mActivityManager
				.getRunningAppProcesses();
		long mem = 0;

		// Sums the total PSS, in KB, of each process in getRunningAppProcesses, calling
		// getProcessMemoryInfo once per pid.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {

			mem = mem
					+ (long) mActivityManager
							.getProcessMemoryInfo(new int[] { appProcess.pid })[0]
							.getTotalPss();

		}

		return mem;

	}

	/**
	 * 运行中应用程序占用内存
	 * 
	 * @return
	 */
	public String getARAM() {
		// Integer division by 1024 turns the KB sum into whole MB, e.g. 524800 KB gives "512MB".
		return getmem_SELF() / 1024 + "MB";
	}

	/**
	 * 可用内置存储大小
	 * 
	 * @return
	 */
	public String getAFLASH() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();

		// Same conversion as getTFLASH but with available blocks, giving the free space of the
		// data partition, e.g. 2147483648 free bytes give "2.00GB".
		String total = String.format("%.2f", (double) availableBlocks * blockSize
				/ 1024 / 1024/1024);
		return total+"GB";
	}

	/**
	 * 后摄像头分辨率
	 * 
	 * @return
	 */
	public String getBCAMR() {
		try {
			// Same sequence as getFCAMR for the back-facing camera, with the Camera kept in a
			// local variable.
			int cameraId = getCameraId(CAMERA_FACING_BACK);
			Camera camera = Camera.open(cameraId);
			if(camera!=null){
				Camera.Parameters params = camera.getParameters();
				List<Camera.Size> supportedPictureSizes = params.getSupportedPictureSizes();
				String resolution=getCamareReselution(supportedPictureSizes);
				camera.release();
				return resolution;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Wifimac地址
	 * 
	 * @return
	 */
	public String getWIFIMAC() {
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// Returns the connection's BSSID, which identifies the access point rather than this
			// device's interface; the empty string when Wi-Fi is off or a call throws.
			if (wifi.isWifiEnabled()) {
				WifiInfo wifiinfo = wifi.getConnectionInfo();
				String mac = wifiinfo.getBSSID();
				return mac;
			}else {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 应用程序包版本号(版本+版本更新号)
	 * 
	 * @return
	 */
	public String getSWVER() {
		String version = "";
		  try {
		    // versionName of this app's own package; any failure leaves the empty string.
		    version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		  } catch (Exception e) {
		  }
		  return version;
	}

	public String getModel() {
		return android.os.Build.MODEL;
	}

	public String getMID() {
		// Appending "" turns a null ANDROID_ID into the text "null" rather than returning null.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "";
	}

	/**
	 * 设备序列号
	 * 
	 * @return
	 */
	public String getIMEI() {
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) context.
					getSystemService(Context.TELEPHONY_SERVICE);
			if (mTelephonyMgr != null) {
				// Registering the listener here is what feeds gsmSignalStrength for getSCTR, and
				// each call adds another listener. Any exception, such as a missing phone-state
				// permission, gives the empty string.
				mTelephonyMgr.listen(new MyPhoneStateListener(),
						PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
				return mTelephonyMgr.getDeviceId();
			}
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * android设备的制造商
	 * 
	 * @return
	 */
	public String getMANU() {
		return android.os.Build.MANUFACTURER;
	}

	public static String getLocalMacAddress() {
		String result = "";
		String Mac = null;
		try {
			// Reads the wlan0 address file first and falls back to eth0 when wlan0 is absent or
			// empty; the paths have no leading slash, so they resolve against the process working
			// directory.
			if (new File("sys/class/net/wlan0/address").exists()) {
				FileInputStream fis_name = new FileInputStream("sys/class/net/wlan0/address");

				byte[] buffer_name = new byte[8192];
				int byteCount_name = fis_name.read(buffer_name);
				if (byteCount_name > 0) {
					Mac = new String(buffer_name, 0, byteCount_name, "utf-8");
				}
			}

			if (Mac == null || Mac.length() == 0) {
				FileInputStream fis_name = new FileInputStream("sys/class/net/eth0/address");
				byte[] buffer_name = new byte[8192];
				int byteCount_name = fis_name.read(buffer_name);
				if (byteCount_name > 0) {
					Mac = new String(buffer_name, 0, byteCount_name, "utf-8");
				}
			}

			if (Mac.length() == 0 || Mac == null) {
				return result;
			}
			// trim removes the trailing newline the address file ends with; any exception,
			// including a missing eth0 file, leaves result empty.
			result = Mac.trim();

		}
		catch (Exception io) {
		}

		return result;
	}

	/**
	 * 获取设备当前运营商名称
	 */
	public String getOP() {
		String mNetworkOperatorName;
		TelephonyManager mTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		mNetworkOperatorName = mTelephonyManager.getNetworkOperatorName();
		// Null and empty operator names are both returned as the empty string.
		if (mNetworkOperatorName == null || mNetworkOperatorName.isEmpty()) {
			mNetworkOperatorName = "";
		}
		
		return mNetworkOperatorName;
	}

	public String getOSTYPE() {
		return "android os";
	}
}
