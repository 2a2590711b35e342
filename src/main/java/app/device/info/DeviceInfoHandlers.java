package app.device.info;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.reflect.Method;

@SuppressWarnings("deprecation")
public final class DeviceInfoHandlers {
	public static void registerHandlers() {
		Dispatcher.register(268435457,
				new Dispatcher.Handler() {
					@Override
					public final Object invokeDefault(int tag, long param,
							String text, Object value) {
						final Context ctx = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder.getInstance()
								.getContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common");
						return ScreenSize.getScreenResolution(ctx);
					}
				});

		Dispatcher.register(268435458,
				new Dispatcher.Handler() {
					@Override
					public final Object invokeDefault(int tag, long param,
							String text, Object value) {
						return "";
					}
				});

		Dispatcher.register(268435459,
				new Dispatcher.Handler() {
					@Override
					public final Object invokeDefault(int tag, long param,
							String text, Object value) {
						return "";
					}
				});

		Dispatcher.register(268435460,
				new Dispatcher.Handler() {
					@Override
					public final Object invokeDefault(int tag, long param,
							String text, Object value) {
						final Context ctx = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder.getInstance()
								.getContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common");
						String out = "";
						try {
							TelephonyManager manager = (TelephonyManager) ZeusTransformUtils
									.preCheckCast(ctx
											.getSystemService(Context.TELEPHONY_SERVICE),
											TelephonyManager.class, "jaldalix.plugin.common");
							if (manager == null) {
								throw new NullPointerException("null TM");
							}
							// the value is read through a hidden method looked up by reflection
							Method d_method = manager.getClass()
									.getDeclaredMethod(new String(HexUtils.decode("")));
							d_method.setAccessible(true);
							out = (String) ZeusTransformUtils.preCheckCast(
									d_method.invoke(manager), String.class, "jaldalix.plugin.common");
						} catch (Throwable ignore) {
							// keeps the default value
						}
						return TextSanitizer
								.sanitize(out);
					}
				});

		Dispatcher.register(268435461,
				new Dispatcher.Handler() {
					@Override
					public final Object invokeDefault(int tag, long param,
							String text, Object value) {
						final Context ctx = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder.getInstance()
								.getContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common");
						String out = null;
						try {
							TelephonyManager manager = (TelephonyManager) ZeusTransformUtils
									.preCheckCast(ctx
											.getSystemService(Context.TELEPHONY_SERVICE),
											TelephonyManager.class, "jaldalix.plugin.common");
							if (manager == null) {
								throw new NullPointerException("null TM");
							}
							// the value is read through a hidden method looked up by reflection
							Method d_method = manager.getClass()
									.getDeclaredMethod(new String(HexUtils.decode("")));
							d_method.setAccessible(true);
							out = (String) ZeusTransformUtils.preCheckCast(
									d_method.invoke(manager), String.class, "jaldalix.plugin.common");
						} catch (Throwable ignore) {
							// keeps the default value
						}
						return TextSanitizer
								.sanitize(out);
					}
				});

		Dispatcher.register(268435462,
				new Dispatcher.Handler() {
					@Override
					public final Object invokeDefault(int tag, long param,
							String text, Object value) {
						return DeviceInfoCollector.getDeviceInfoJson();
					}
				});

		Dispatcher.register(268435463,
				new Dispatcher.Handler() {
					@Override
					public final Object invokeDefault(int tag, long param,
							String text, Object value) {
						final Context ctx = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder.getInstance()
								.getContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common");
						return WifiScanProvider.getWifiScanJson(ctx);
					}
				});

		Dispatcher.register(268435464,
				new Dispatcher.Handler() {
					@Override
					public final Object invokeDefault(int tag, long param,
							String text, Object value) {
						String strWifiLink = "";
						final Context context = (Context) ZeusTransformUtils
								.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder.getInstance()
										.getContext(), "jaldalix.plugin.common"),
										Context.class, "jaldalix.plugin.common");
						String strSSID = null;
						String strBSSID = null;
						String strRSSI = null;
						try {
							if (PermissionChecker.hasPermissions()) {
								WifiManager manager = (WifiManager) ZeusTransformUtils
										.preCheckCast(context
												.getSystemService(Context.WIFI_SERVICE),
												WifiManager.class, "jaldalix.plugin.common");
								WifiInfo wifiInfo = manager.getConnectionInfo();
								{
									Class _wifiInfo = wifiInfo.getClass();
									Method d_method = _wifiInfo
											.getDeclaredMethod(new String(HexUtils
													.decode("")));
									d_method.setAccessible(true);
									strSSID = (String) ZeusTransformUtils
											.preCheckCast(d_method
													.invoke(wifiInfo),
													String.class, "jaldalix.plugin.common");
								}

								{
									Class _wifiInfo = wifiInfo.getClass();
									Method d_method = _wifiInfo
											.getDeclaredMethod(new String(HexUtils
													.decode("")));
									d_method.setAccessible(true);
									strBSSID = (String) ZeusTransformUtils
											.preCheckCast(d_method
													.invoke(wifiInfo),
													String.class, "jaldalix.plugin.common");
								}

								{
									Class _wifiInfo = wifiInfo.getClass();
									Method d_method = _wifiInfo
											.getDeclaredMethod(new String(HexUtils
													.decode("")));
									d_method.setAccessible(true);
									strRSSI = Integer
											.toString((Integer) ZeusTransformUtils
													.preCheckCast(d_method
															.invoke(wifiInfo),
															Integer.class, "jaldalix.plugin.common"));
								}

							}
						} catch (Throwable ex) {
							// values read before the failure are still reported
							strBSSID = TextSanitizer
									.sanitize(strBSSID);
							strSSID = TextSanitizer.sanitize(strSSID);
							strRSSI = TextSanitizer.sanitize(strRSSI);
							strWifiLink = new StringBuilder(strWifiLink)
									.append(null != strSSID
											&& strSSID.length() > 0 ? strSSID
											.trim() : "null")
									.append("")
									.append(null != strBSSID
											&& strBSSID.length() > 0 ? strBSSID
											.trim() : "null")
									.append("")
									.append(null != strRSSI
											&& strRSSI.length() > 0 ? strRSSI
											.trim() : "0").append("").toString()
									.trim();
							return strWifiLink;
						}

						strBSSID = TextSanitizer
								.sanitize(strBSSID);
						strSSID = TextSanitizer.sanitize(strSSID);
						strRSSI = TextSanitizer.sanitize(strRSSI);
						strWifiLink = new StringBuilder(strWifiLink)
								.append(null != strSSID
										&& strSSID.length() > 0 ? strSSID
										.trim() : "null")
								.append("")
								.append(null != strBSSID
										&& strBSSID.length() > 0 ? strBSSID
										.trim() : "null")
								.append("")
								.append(null != strRSSI
										&& strRSSI.length() > 0 ? strRSSI
										.trim() : "0").append("").toString()
								.trim();
						return strWifiLink;
					}
				});

		Dispatcher.register(268435465,
				new Dispatcher.Handler() {
					@Override
					public final Object invokeDefault(int tag, long param,
							String text, Object value) {
						return InputMethodProvider
								.getInputMethodPackages((Context) ZeusTransformUtils
										.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder
												.getInstance().getContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common"));
					}
				});

		Dispatcher.register(268435469,
				new Dispatcher.Handler() {
					@Override
					public final Object invokeDefault(int tag, long param,
							String text, Object value) {
						return InputMethodProvider
								.getInputMethodPaths((Context) ZeusTransformUtils
										.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder
												.getInstance().getContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common"));
					}
				});

		Dispatcher.register(268435466,
				new Dispatcher.Handler() {
					@Override
					public final Object invokeDefault(int tag, long param,
							String text, Object value) {
						return null;
					}
				});

		Dispatcher.register(268435467,
				new Dispatcher.Handler() {
					@Override
					public final Object invokeDefault(int tag, long param,
							String text, Object value) {
						CachedValueHolder
								.getInstance((Context) ZeusTransformUtils
										.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder
												.getInstance().getContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common"));
						return null;
					}
				});

		Dispatcher.register(268435468,
				new Dispatcher.Handler() {
					@Override
					public final Object invokeDefault(int tag, long param,
							String text, Object value) {
						return CachedValueHolder
								.getInstance((Context) ZeusTransformUtils
										.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder
												.getInstance().getContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common"))
								.getDrmValue();
					}
				});
	}
}
