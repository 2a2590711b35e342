/*
 * Collects SDK setup values in a Builder whose setters store them through inherited
 * BaseConfig.ConfigBuilder methods, then wraps the built object in a SecurityConfig.
 * SecurityClient.initialize unwraps it again through getDelegate, so this class adds no state
 * beyond that one reference. Each Builder setter first offers its arguments to PatchProxy and
 * returns the patched Builder when the result is non-null; otherwise it returns this for chaining.
 */
package jaldalix.common.plugin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

import app.device.info.BaseConfig;

public final class SecurityConfig extends BaseConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class Builder extends BaseConfig.ConfigBuilder<Builder> {
        /**
         * This field shadows SecurityConfig.changeQuickRedirect, so every Builder method passes
         * the Builder's own field to PatchProxy.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        public Builder(String appId, String license) {
            super(appId, license);
        }

        public Builder(String appId, String license, int priority) {
            super(appId, license, priority);
        }

        /**
         * The overload is chosen by the third argument's type: new Builder(id, lic, 5) selects the
         * priority form above, while new Builder(id, key, lic) selects this one.
         */
        public Builder(String sdkId, String appKey, String license) {
            super(sdkId, appKey, license);
        }

        public Builder(String sdkId, String appKey, String license, int priority) {
            super(sdkId, appKey, license, priority);
        }

        /**
         * Returns this after storing, so calls chain, e.g. new Builder(id, lic).addHeaderPair(k1,
         * v1).addHeaderPair(k2, v2).buildConfig().
         */
        public Builder addHeaderPair(String key, String value) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false,
                    "d1bbf9373537a9cc796f5a0ac0df1a15");
            if (result != null) {
                return (Builder) result.result;
            }
            // Whether a repeated key replaces or keeps the earlier value is decided by putHeader
            // in BaseConfig.
            putHeader(key, value);
            return this;
        }

        /**
         * setMode here and setHost in setBody are separate methods, as are setLevel in
         * setReadTimeout and setRegion in setAccept.
         */
        public Builder setConnectTimeout(int mode) {
            // The int is boxed into an Integer so it fits the Object[] argument list that
            // PatchProxy receives.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false,
                    "fc0f8142803b9af555dec2d88f866c18");
            if (result != null) {
                return (Builder) result.result;
            }
            setMode(mode);
            return this;
        }

        public Builder setReadTimeout(int level) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(level)}, this, changeQuickRedirect, false,
                    "4aed5b52c1ff9fd52e61f34c0810c0c7");
            if (result != null) {
                return (Builder) result.result;
            }
            setLevel(level);
            return this;
        }

        /**
         * Public names and inherited setters differ here and below as well: setUrl stores through
         * setVersion, setMethod through setChannel and setCharset through setSecret.
         */
        public Builder setUrl(String version) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{version}, this, changeQuickRedirect, false,
                    "b8c82a53d28f8f076b66d63024a9fd9c");
            if (result != null) {
                return (Builder) result.result;
            }
            setVersion(version);
            return this;
        }

        public Builder setMethod(String channel) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false,
                    "3db8c6c3192b3695a13ae5c297a031b7");
            if (result != null) {
                return (Builder) result.result;
            }
            setChannel(channel);
            return this;
        }

        public Builder setBody(String host) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{host}, this, changeQuickRedirect, false,
                    "91863042956763bdef1897a335b01fd8");
            if (result != null) {
                return (Builder) result.result;
            }
            setHost(host);
            return this;
        }

        public Builder setAccept(String region) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{region}, this, changeQuickRedirect, false,
                    "e808e50d4c5997bc5cbe66622203877f");
            if (result != null) {
                return (Builder) result.result;
            }
            setRegion(region);
            return this;
        }

        public Builder setCharset(String secret) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{secret}, this, changeQuickRedirect, false,
                    "cb95d9d43a411530d3650a005e7bbfa9");
            if (result != null) {
                return (Builder) result.result;
            }
            setSecret(secret);
            return this;
        }

        public Builder setQueryParams(Map<String, String> params) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false,
                    "55423cb33d1f5872c80f9df2cbd55f2c");
            if (result != null) {
                return (Builder) result.result;
            }
            // setParams receives the wrapped map, not the one passed in.
            setParams((Map) ZeusTransformUtils.wrapperContextForParams(params, Map.class, "jaldalix.plugin.common"));
            return this;
        }

        /**
         * Calling buildConfig twice runs build() twice and gives two separate SecurityConfig
         * wrappers; a non-null patch result bypasses build() entirely.
         */
        public SecurityConfig buildConfig() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "3b05b4da6ff4736ab9a0f97403c51678");
            // result.result must be a SecurityConfig, or the cast throws ClassCastException before
            // anything is built.
            if (result != null) {
                return (SecurityConfig) result.result;
            }
            // The object returned by build() becomes the delegate. The second argument only selects
            // the package-private constructor.
            return new SecurityConfig(build(), 0);
        }
    }

    /**
     * The value stored here is the builder result itself, assigned as-is. For that to compile, it
     * must be a BaseConfig as well as a BaseConfig.ConfigBuilder.
     */
    private final BaseConfig delegate;

    private SecurityConfig(BaseConfig.ConfigBuilder builder) {
        delegate = builder;
    }

    /**
     * The Builder reaches the private constructor only through this one, which delegates without
     * further work.
     */
    SecurityConfig(BaseConfig.ConfigBuilder builder, int flag) {
        this(builder);
    }

    /**
     * Package-private and final, so only code in this package, such as SecurityClient.initialize,
     * can pass the delegate on to MetaSecRegistry.register.
     */
    final BaseConfig getDelegate() {
        return delegate;
    }
}
