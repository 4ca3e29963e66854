package com.norredor.mpaysdk;

/**
 * Compile-time constants for this build. Static final primitives and strings are inlined into
 * callers, so any caller must be recompiled after a value here changes.
 */
public final class AppConfig {
  /**
   * 布尔值，指示该构建是否处于调试模式
   * @ Boolean value, indicating whether the build is in debug mode
   */
  public static final boolean debug = false; 
  public static final String packageName = "com.norredor.mpaysdk"; // 应用程序包的完整名称 Full name of the application package
  public static final String buildType = "release"; // 构建类型 Build type
  public static final String flavor = "sdkFormal"; // 构建风味 Build flavor（渠道名）
  public static final int versionCode = 3; // 内部版本号 The build number
  public static final String versionName = "1.1.0"; // 发行版本号 The distribution number
  public static final String payOrderUrl = "https://business.bestmpay.com/upg/v2/createAppOrder"; // 创建支付订单地址
}
