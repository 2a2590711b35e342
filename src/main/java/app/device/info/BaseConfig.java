/*
 * Holds one set of configuration values with fixed defaults (mode and level -1, priority 99999,
 * empty strings and empty maps) and a generic fluent builder that fills them in. ConfigBuilder's
 * constructors demand either an appId plus license or an sdkId, appKey and license, and throw
 * IllegalArgumentException otherwise. The setters then change single fields and return the builder
 * cast to T, so chained calls keep the subclass's type. build() accepts the result only after
 * setMode has changed mode away from -1. Several methods first ask PatchProxy for a result and,
 * when it returns one, use it instead of running their own body.
 */
package app.device.info;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;

/** 配置类 */
public class BaseConfig {
  /** 默认值-1 */
  public static final int DEFAULT_NEG_ONE = -1;
  /** 0 */
  public static final int ZERO_VALUE = 0;
  /** 1 */
  public static final int ONE_VALUE = 1;
  /** 默认值-1 */
  public static final int NEG_ONE_ALT = -1;
  /** 0 */
  public static final int ZERO_ALT = 0;
  /** 1 */
  public static final int ONE_ALT = 1;
  /** 4 */
  public static final int FOUR_VALUE = 4;
  /** 290 */
  public static final int VALUE_290 = 290;
  /** 300 */
  public static final int VALUE_300 = 300;
  /** 280 */
  public static final int VALUE_280 = 280;
  /** 315 */
  public static final int VALUE_315 = 315;
  /** 315 */
  public static final int VALUE_315_ALT = 315;
  /** 330 */
  public static final int VALUE_330 = 330;
  /** 503 */
  public static final int VALUE_503 = 503;
  /** 10 */
  public static final int TEN_VALUE = 10;
  /** 5 */
  public static final int FIVE_VALUE = 5;
  /** 5 */
  public static final int FIVE_VALUE_ALT = 5;
  /** 810 */
  public static final int VALUE_810 = 810;
  /** 10 */
  public static final int TEN_VALUE_ALT = 10;
  /** 10 */
  public static final int TEN_VALUE_ALT2 = 10;
  /** 504 */
  public static final int VALUE_504 = 504;
  /** 5 */
  public static final int FIVE_VALUE_ALT2 = 5;
  /** 603 */
  public static final int VALUE_603 = 603;
  /** 503 */
  public static final int VALUE_503_ALT = 503;

  /** 最大优先级 */
  public static final int MAX_PRIORITY = 99999;

  /**
   * Robust patch hook shared by this class's static and instance methods; whenever
   * PatchProxy.proxy returns a non-null result, the method returns that value and skips its own
   * code.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /** 更新模式 */
  protected int mode = DEFAULT_NEG_ONE;
  /** 优先级 */
  protected int priority = MAX_PRIORITY;
  /** 等级 */
  protected int level = DEFAULT_NEG_ONE;
  /** 授权码 key */
  protected String license = "";
  /** 域名 */
  protected String host = "";
  /** 服务中心 */
  protected String region = "";
  /** 密钥 */
  protected String secret = "";
  /** 渠道 */
  protected String channel = "";
  /** 版本 */
  protected String version = "";
  /** appID */
  protected String appId = "";
  /** appKey */
  protected String appKey = "";
  /** sdkId */
  protected String sdkId = "";
  /** 设备 ID */
  protected String deviceId = "";
  /** 应用版本 */
  protected String appVersion = "";
  /** 用户 ID */
  protected String userId = "";
  /** 附加参数 */
  protected Map<String, String> params = new HashMap<>();
  /** 请求头 */
  protected HashMap headers = new HashMap<>();

  /**
   * 字符串去空格，非字符串返回空串
   *
   * @param value 待处理的配置项
   * @return 处理后的结果
   */
  static String asTrimmedString(Object value) {
    // Passes null as the target and true for the static flag, since this method has no instance.
    PatchProxyResult result = PatchProxy.proxy(new Object[] {value}, null, changeQuickRedirect, true, "");
    if (result != null) {
      return (String) result.result;
    }
    // Only a String is trimmed; null or any other type yields the empty string instead of
    // throwing, e.g. "  cn  " becomes "cn" while an Integer 5 becomes "".
    if (value != null && ZeusTransformUtils.instanceOf(value, String.class)) {
      return ((String) ZeusTransformUtils.preCheckCast(value, String.class, "jaldalix.plugin.common")).trim();
    }
    return "";
  }

  /**
   * Empty marker interface that bounds the builder's type parameter T; ConfigBuilder implements it
   * so a subclass can name itself as T.
   */
  public interface ConfigMarker {}

  /** 配置构造器 */
  public abstract static class ConfigBuilder<T extends ConfigMarker> extends BaseConfig
      implements ConfigMarker {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ConfigBuilder(String appId, String license) {
      // Uses MAX_PRIORITY, 99999, when the caller gives no priority.
      this(appId, license, MAX_PRIORITY);
    }

    public ConfigBuilder(String appId, String license, int priority) {

      this.appId = appId;
      this.license = license;
      this.priority = priority;
      // The fields are assigned before the check, but the constructor throws on failure, so no
      // caller gets a builder that lacks them; an appId of "0" is refused just like null or empty.
      if (TextUtils.isEmpty(this.appId)
          || "0".equals(this.appId)
          || TextUtils.isEmpty(this.license)) {

        throw new IllegalArgumentException("appID or license must be set.");
      }
    }

    public ConfigBuilder(String sdkId, String appKey, String license) {
      // Same default priority of 99999 as the appId form.
      this(sdkId, appKey, license, MAX_PRIORITY);
    }

    public ConfigBuilder(String sdkId, String appKey, String license, int priority) {

      this.sdkId = sdkId;
      this.appKey = appKey;
      this.license = license;
      this.priority = priority;
      // All three values are checked, and an sdkId of "0" is refused the same way as an empty one.
      if (TextUtils.isEmpty(this.sdkId)
          || "0".equals(this.sdkId)
          || TextUtils.isEmpty(this.appKey)
          || TextUtils.isEmpty(this.license)) {

        throw new IllegalArgumentException("sdkID or license must be set.");
      }
    }

    /**
     * 构建对象
     *
     * @return {@link ConfigBuilder}
     */
    public final ConfigBuilder build() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "");
      if (result != null) {
        return (ConfigBuilder) result.result;
      }
      // mode still at -1 means setMode was never called or was called with -1; a builder given
      // only an appId and license therefore throws "MSConfig init error" here.
      if (mode == DEFAULT_NEG_ONE) {
        throw new IllegalArgumentException("MSConfig init error");
      }
      return this;
    }

    /**
     * 设置请求头
     *
     * @param key key
     * @param value 值
     * @return {@link T}
     */
    public T putHeader(String key, String value) {
      PatchProxyResult result = PatchProxy.proxy(new Object[] {key, value}, this, changeQuickRedirect, false, "");
      if (result != null) {
        return (T) result.result;
      }
      // headers is a raw HashMap, so any key and value are accepted, and a repeated key replaces
      // the earlier value.
      headers.put(key, value);
      return (T) this;
    }

    /**
     * 设置渠道
     *
     * @param channel 渠道
     * @return {@link T}
     */
    public T setChannel(String channel) {

      this.channel = channel;
      // The cast to T is unchecked and holds only when the concrete subclass is the T it declares.
      return (T) this;
    }

    /**
     * 设置版本
     *
     * @param version 版本
     * @return {@link T}
     */
    public T setVersion(String version) {

      this.version = version;
      return (T) this;
    }

    /**
     * 设置更新模式
     *
     * @param mode 更新模式
     * @return {@link T}
     */
    public T setMode(int mode) {

      // No range check here; any value except -1 is enough for build() to succeed.
      this.mode = mode;
      return (T) this;
    }

    /**
     * 设置域名
     *
     * @param host 域名
     * @return {@link T}
     */
    public T setHost(String host) {

      this.host = host;
      return (T) this;
    }

    /**
     * 设置级别
     *
     * @param level 级别
     * @return {@link T}
     */
    public T setLevel(int level) {

      this.level = level;
      return (T) this;
    }

    /**
     * 设置服务中心
     *
     * @param region 服务中心
     * @return {@link T}
     */
    public T setRegion(String region) {

      this.region = region;
      return (T) this;
    }

    /**
     * 设置密钥
     *
     * @param secret 密钥
     * @return {@link T}
     */
    public T setSecret(String secret) {

      this.secret = secret;
      return (T) this;
    }

    /**
     * 设置附加参数
     *
     * @param params 附加参数
     * @return {@link T}
     */
    public T setParams(Map<String, String> params) {
      PatchProxyResult result = PatchProxy.proxy(new Object[] {params}, this, changeQuickRedirect, false, "");
      if (result != null) {
        return (T) result.result;
      }
      // The caller's map goes through the Zeus wrapper before being stored as the field.
      this.params = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(params, Map.class, "jaldalix.plugin.common");
      if (this.params == null) {
        // A null argument leaves an empty map, so params is still a map after this call.
        this.params = new HashMap<>();
      }
      return (T) this;
    }
  }
}
