/*
 * Builds and posts the device-profile event "collect_device" from three nested beans holding
 * hardware, network and system data. init does nothing until DeviceSession.apiUuid is set. It
 * fills the shared DeviceBehaviour from BehaviourManager right away without posting, then fetches
 * the advertising id on an io thread. initInfo is called again after that fetch, whether it
 * succeeded or failed, to rebuild the beans and post. initInfo is synchronized and does nothing
 * while the device reports no network. The overridden postBehaviour sends only while the static
 * isInitDeviceInfo flag is false and sets it afterwards, which also makes later init calls return
 * early.
 */
package com.valvaza.news.mctbase.behaviour.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.socks.library.KLog;
import com.valvaza.news.mctapi.DeviceSession;
import com.valvaza.news.mctbase.AppContextHolder;
import com.valvaza.news.mctbase.behaviour.BaseBehaviour;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctutils.DeviceUtils;
import com.wbtech.ums.AppInfo;
import com.wbtech.ums.CheckSimulator;
import com.wbtech.ums.DeviceInfo;
import com.wbtech.ums.SimulatorInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Serialised as the base fields plus device_info, net_info and system_info, each written as a
 * nested JSON object through its getter.
 */
public class DeviceBehaviour extends BaseBehaviour {
    public static final int NETWORK_TYPE_WIFI = 1;
    public static final int NETWORK_TYPE_MOBILE = 2;
    public static final int SYSTEM_TYPE_ANDROID = 2;
    public static final int HAS_GPS = 1;
    public static final int HAS_NOT_GPS = 0;
    /**
     * Set by initInfo as 1 or 0, unlike the bean fields, which encode true and false as 1 and 2.
     */
    public static int IS_EMULATOR = 0;
    public static int IS_MANY_OPEN = 0;
    /**
     * Keys are a lowercased SIM operator name, a space and a generation; initInfo builds the key
     * the same way. The Chinese-named entries map to the same codes as the cmcc, cucc and ctcc
     * entries (18–26), and toLowerCase leaves those characters unchanged, so they still match.
     */
    public static final Map<String, Integer> NETWORK_FORMATE_MAP = new HashMap<String, Integer>() {
        {
            put("WIFI", 1);
            put("cellcard 2G", 2);
            put("cellcard 3G", 3);
            put("cellcard 4G", 4);
            put("cootel 2G", 5);
            put("cootel 3G", 6);
            put("cootel 4G", 7);
            put("metfone 2G", 8);
            put("metfone 3G", 9);
            put("metfone 4G", 10);
            put("smart 2G", 11);
            put("smart 3G", 12);
            put("smart 4G", 13);
            put("smart 4.5G", 14);
            put("norredor 2G", 15);
            put("norredor 3G", 16);
            put("norredor 4G", 17);
            put("cmcc 2G", 18);
            put("cmcc 3G", 19);
            put("cmcc 4G", 20);
            put("cucc 2G", 21);
            put("cucc 3G", 22);
            put("cucc 4G", 23);
            put("ctcc 2G", 24);
            put("ctcc 3G", 25);
            put("ctcc 4G", 26);
            put("中国移动 2G", 18);
            put("中国移动 3G", 19);
            put("中国移动 4G", 20);
            put("中国联通 2G", 21);
            put("中国联通 3G", 22);
            put("中国联通 4G", 23);
            put("中国电信 2G", 24);
            put("中国电信 3G", 25);
            put("中国电信 4G", 26);
        }
    };
    /**
     * Becomes true only in postBehaviour after an upload attempt; both init and postBehaviour
     * check it.
     */
    public static boolean isInitDeviceInfo = false;
    private DeviceInfoBean device_info;
    private NetInfoBean net_info;
    private SystemInfoBean system_info;

    /**
     * Does nothing until DeviceSession.apiUuid is set. Before a user uuid exists, no device event can
     * be posted, so init has to be called again once there is one.
     */
    public static void init(final Context context) {
        if (TextUtils.isEmpty(DeviceSession.apiUuid)) {
            return;
        }
        if (!isInitDeviceInfo) {
            DeviceInfo.setDeviceId(DeviceSession.deviceId);
            // Fills the fields at once without posting (a null aaid is not known yet). The initInfo
            // call from the callbacks below rebuilds them with the fetched aaid, or "" when the
            // fetch fails, and posts.
            initInfo(context, null);
            //获取AAID 这里并不是是直接使用的Google的id 按Google的要求是广告id
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    try {
                        // The advertising-id lookup blocks, so it runs under
                        // subscribeOn(Schedulers.io()) rather than on the main thread.
                        emitter.onNext(AdvertisingIdClient.getAdvertisingIdInfo(context).getId());
                    } catch (Exception e) {
                        // A failure caught here calls initInfo directly on the io thread with "",
                        // so the onError consumer below is not reached on this path.
                        KLog.e(e);
                        initInfo(context, "");
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) {
                            initInfo(context, s);
                            Log.v("DeviceBehaviour", "DeviceBehaviour aaid " + s);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Only reached for a Throwable that escapes subscribe, for example one
                            // that is not an Exception; it still posts with an empty aaid.
                            KLog.e(throwable);
                            initInfo(context, "");
                        }
                    });
        }
    }

    /**
     * A null aaid means "refresh the beans without posting", and any non-null value, even "",
     * means "refresh and post". The lock on the class keeps the io-thread and main-thread calls
     * from interleaving their writes to the shared instance.
     */
    private synchronized static void initInfo(Context context, String aaid) {
        //网络
        int net_state = DeviceInfo.getNetworkState(context);
        //有网络时获取信息
        if (net_state > 0) {
            DeviceInfo.init(context);
            // Fills the single instance held by BehaviourManager rather than a fresh object, so
            // the result is visible wherever that instance is used.
            DeviceBehaviour deviceBehaviour = BehaviourManager.getInstance().getDeviceBehaviour();
            //网络
            NetInfoBean.NetInfoBeanBuilder netInfoBuilder = new NetInfoBean.NetInfoBeanBuilder();
            if (net_state == NETWORK_TYPE_WIFI) {
                netInfoBuilder.setNetType(NETWORK_TYPE_WIFI);
                netInfoBuilder.setNetFormat(NETWORK_FORMATE_MAP.get("WIFI"));
                netInfoBuilder.setDeviceNetType("WIFI");
            } else {
                // Lowercasing makes "Smart" match the "smart …" keys: with net_state 5, "smart
                // 4.5G" gives 14, while "metfone 4.5G" has no entry and gives -1. A mobile state
                // other than 2–5 leaves the format at the builder default of 0.
                String operatorName = DeviceInfo.getSimOperatorName().toLowerCase();
                netInfoBuilder.setDeviceNetType(operatorName);
                netInfoBuilder.setNetType(NETWORK_TYPE_MOBILE);
                // 网络制式未知时为 -1，其他网络状态不设置
                if (net_state == 2) {
                    netInfoBuilder.setNetFormat(NETWORK_FORMATE_MAP.get(operatorName + " 2G") != null ? NETWORK_FORMATE_MAP.get(operatorName + " 2G") : -1);
                } else if (net_state == 3) {
                    netInfoBuilder.setNetFormat(NETWORK_FORMATE_MAP.get(operatorName + " 3G") != null ? NETWORK_FORMATE_MAP.get(operatorName + " 3G") : -1);
                } else if (net_state == 4) {
                    netInfoBuilder.setNetFormat(NETWORK_FORMATE_MAP.get(operatorName + " 4G") != null ? NETWORK_FORMATE_MAP.get(operatorName + " 4G") : -1);
                } else if (net_state == 5) {
                    netInfoBuilder.setNetFormat(NETWORK_FORMATE_MAP.get(operatorName + " 4.5G") != null ? NETWORK_FORMATE_MAP.get(operatorName + " 4.5G") : -1);
                }
            }
            NetInfoBean netInfo = netInfoBuilder.build();
            SimulatorInfo simulatorInfo = CheckSimulator.isSimulatorInfo(AppContextHolder.getAppContext());
            // The emulator and multi-open results are stored in the static fields and also passed
            // to the builder below.
            IS_EMULATOR = simulatorInfo.isSimulator() ? 1 : 0;
            boolean isVirtualApk = DeviceInfo.isVirtualApk(AppContextHolder.getAppContext());
            IS_MANY_OPEN = isVirtualApk ? 1 : 0;
            //设备信息
            DeviceInfoBean deviceInfo = new DeviceInfoBean.DeviceInfoBeanBuilder()
                    .setDeviceType(DeviceInfo.getDeviceName())
                    .setCpu2(DeviceInfo.getCPUInfo())
                    .setHasGps(DeviceInfo.getGPSAvailable().equals("true") ? HAS_GPS : HAS_NOT_GPS)
                    .setImei2(DeviceInfo.getDeviceIMEI())
                    .setMemche2(DeviceInfo.getTotalMemory() + "M")
                    .setScreenRes(DeviceInfo.getResolution())
                    .setSimulatorInfo(simulatorInfo)
                    .setIsManyOpen(isVirtualApk)
                    .setIsRoot(DeviceInfo.isRoot(context))
                    .setMac2(DeviceInfo.getMac())
                    .setAaid2(aaid)
                    .setManyOpenFile(AppContextHolder.getAppContext().getFilesDir().getAbsolutePath())
                    .setAppMall2(DeviceUtils.getAppMall())
                    .setCheckPush(DeviceInfo.checkNotificationPermission() ? 3 : 2)
                    .build();
            //系统
            SystemInfoBean systemInfo = new SystemInfoBean.SystemInfoBeanBuilder()
                    .setSystemType(SYSTEM_TYPE_ANDROID)//系统类型 android
                    .setSystemVersion(DeviceInfo.getOsVersion())//版本号
                    .setBundleVersion(AppInfo.getAppVersion(context))//app版本
                    .build();
            // Each call replaces all three beans, so the aaid-less set from the first call is
            // overwritten by the set built in the callback.
            deviceBehaviour.setDevice_info(deviceInfo);
            deviceBehaviour.setNet_info(netInfo);
            deviceBehaviour.setSystem_info(systemInfo);
            // The post itself is further gated by postBehaviour's flag and uuid checks.
            if (aaid != null) deviceBehaviour.postBehaviour(context);
        }
    }

    @Override
    public String getServiceName() {
        return "collect_device";
    }

    public DeviceInfoBean getDevice_info() {
        return device_info;
    }

    public void setDevice_info(DeviceInfoBean device_info) {
        this.device_info = device_info;
    }

    public NetInfoBean getNet_info() {
        return net_info;
    }

    public void setNet_info(NetInfoBean net_info) {
        this.net_info = net_info;
    }

    public SystemInfoBean getSystem_info() {
        return system_info;
    }

    public void setSystem_info(SystemInfoBean system_info) {
        this.system_info = system_info;
    }

    /**
     * 仅仅调用一次
     */
    @Override
    public void postBehaviour(Context context) {
        // After an upload attempt every later call returns here, so fresh network or aaid data is
        // not re-sent.
        if (isInitDeviceInfo) {
            return;
        }
        // Without a uuid the flag stays false, so a later call can still post.
        if (TextUtils.isEmpty(getUser_uuid())) {
            return;
        }
        super.postBehaviour(context);
        // The parent method catches its own exceptions, so the flag is set after any attempt,
        // whether or not serialisation or the upload succeeded.
        isInitDeviceInfo = true;
    }

    /**
     * Hardware and environment snapshot. Boolean inputs are stored as 1 for true and 2 for false.
     * is_jailbroken stays 2, and idfa and idfv stay "", because they have getters but no setters.
     */
    public static class DeviceInfoBean {
        private String cpu;
        private String memche;
        private String screen_res;
        private String device_type;
        private String imei;
        private int has_gps;
        private int is_simulator;
        private String aaid;
        private String mac;
        private int is_root;
        private int is_many_open;
        private String many_open_file;
        private int is_jailbroken = 2;
        private String simulatorBrand;
        private String simulatorFile;
        private String idfa = "";
        private String idfv = "";
        private String appMall;
        private int check_push;

        /**
         * Requires builder.simulatorInfo to be non-null, since its fields are read here; a builder
         * without setSimulatorInfo throws a NullPointerException in build.
         */
        private DeviceInfoBean(DeviceInfoBeanBuilder builder) {
            setDevice_type(builder.deviceType);
            setCpu(builder.cpu);
            setMemche(builder.memche);
            setScreen_res(builder.screenRes);
            setImei(builder.imei);
            setHas_gps(builder.hasGps);
            setIs_simulator(builder.simulatorInfo.isSimulator());
            setAaid(builder.aaid);
            setMac(builder.mac);
            setIs_root(builder.isRoot);
            setIs_many_open(builder.isManyOpen);
            setMany_open_file(builder.manyOpenFile);
            setSimulatorBrand(builder.simulatorInfo.getSimulatorBrand());
            setSimulatorFile(builder.simulatorInfo.getSimulatorFile());
            setAppMall(builder.appMall);
            setCheck_push(builder.checkPush);
        }

        public String getCpu() {
            return cpu;
        }

        public void setCpu(String cpu) {
            this.cpu = cpu;
        }

        public String getMemche() {
            return memche;
        }

        public void setMemche(String memche) {
            this.memche = memche;
        }

        public String getScreen_res() {
            return screen_res;
        }

        public void setScreen_res(String screen_res) {
            this.screen_res = screen_res;
        }

        public String getDevice_type() {
            return device_type;
        }

        public void setDevice_type(String device_type) {
            this.device_type = device_type;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public int getHas_gps() {
            return has_gps;
        }

        public void setHas_gps(int has_gps) {
            this.has_gps = has_gps;
        }

        public int getIs_simulator() {
            return is_simulator;
        }

        public void setIs_simulator(boolean simulator) {
            // Encoded as 1 for true and 2 for false, the same scheme as is_root and is_many_open.
            is_simulator = simulator ? 1 : 2;
        }

        public String getAaid() {
            return aaid;
        }

        public void setAaid(String aaid) {
            this.aaid = aaid;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public int getIs_root() {
            return is_root;
        }

        public void setIs_root(boolean root) {
            is_root = root ? 1 : 2;
        }

        public int getIs_many_open() {
            return is_many_open;
        }

        public void setIs_many_open(boolean manyOpen) {
            is_many_open = manyOpen ? 1 : 2;
        }

        public String getMany_open_file() {
            return many_open_file;
        }

        public void setMany_open_file(String many_open_file) {
            this.many_open_file = many_open_file;
        }

        public int getIs_jailbroken() {
            return is_jailbroken;
        }

        public String getIdfa() {
            return idfa;
        }

        public String getIdfv() {
            return idfv;
        }

        public String getSimulatorBrand() {
            return simulatorBrand;
        }

        public void setSimulatorBrand(String simulatorBrand) {
            this.simulatorBrand = simulatorBrand;
        }

        public String getSimulatorFile() {
            return simulatorFile;
        }

        public void setSimulatorFile(String simulatorFile) {
            this.simulatorFile = simulatorFile;
        }

        public String getAppMall() {
            return appMall;
        }

        public void setAppMall(String appMall) {
            this.appMall = appMall;
        }

        public int getCheck_push() {
            return check_push;
        }

        public void setCheck_push(int check_push) {
            this.check_push = check_push;
        }

        /**
         * Chained builder: every setter returns the same builder, and build copies the current
         * values into a new bean.
         */
        public static final class DeviceInfoBeanBuilder {
            private String cpu;
            private String memche;
            private String screenRes;
            private String deviceType;
            private String imei;
            private int hasGps;
            private SimulatorInfo simulatorInfo;
            private String aaid;
            private String mac;
            private boolean isRoot;
            private boolean isManyOpen;
            private String manyOpenFile;
            private String appMall;
            private int checkPush;

            public DeviceInfoBeanBuilder setMemche2(String memche) {
                this.memche = memche;
                return this;
            }

            public DeviceInfoBeanBuilder setScreenRes(String screenRes) {
                this.screenRes = screenRes;
                return this;
            }

            public DeviceInfoBeanBuilder setSimulatorInfo(SimulatorInfo simulatorInfo) {
                this.simulatorInfo = simulatorInfo;
                return this;
            }

            public DeviceInfoBeanBuilder setDeviceType(String deviceType) {
                this.deviceType = deviceType;
                return this;
            }

            public DeviceInfoBeanBuilder setAaid2(String aaid) {
                this.aaid = aaid;
                return this;
            }

            public DeviceInfoBeanBuilder setAppMall2(String appMall) {
                this.appMall = appMall;
                return this;
            }

            /**
             * The bean copies values at construction, so changing the builder afterwards does not
             * affect a bean already built.
             */
            public DeviceInfoBean build() {
                return new DeviceInfoBean(this);
            }

            public DeviceInfoBeanBuilder setCheckPush(int checkPush) {
                this.checkPush = checkPush;
                return this;
            }

            public DeviceInfoBeanBuilder setCpu2(String cpu) {
                this.cpu = cpu;
                return this;
            }

            public DeviceInfoBeanBuilder setHasGps(int hasGps) {
                this.hasGps = hasGps;
                return this;
            }

            public DeviceInfoBeanBuilder setImei2(String imei) {
                this.imei = imei;
                return this;
            }

            public DeviceInfoBeanBuilder setIsManyOpen(boolean manyOpen) {
                this.isManyOpen = manyOpen;
                return this;
            }

            public DeviceInfoBeanBuilder setIsRoot(boolean root) {
                this.isRoot = root;
                return this;
            }

            public DeviceInfoBeanBuilder setMac2(String mac) {
                this.mac = mac;
                return this;
            }

            public DeviceInfoBeanBuilder setManyOpenFile(String manyOpenFile) {
                this.manyOpenFile = manyOpenFile;
                return this;
            }
        }

    }

    /**
     * System type, OS version and app version; the constructor assigns bundle_version directly
     * instead of through its setter, with the same result.
     */
    public static class SystemInfoBean {
        private int system_type;
        private String bundle_version;
        private String system_version;

        private SystemInfoBean(SystemInfoBeanBuilder builder) {
            setSystem_type(builder.systemType);
            setSystem_version(builder.systemVersion);
            bundle_version = builder.bundleVersion;
        }

        public String getBundle_version() {
            return bundle_version;
        }

        public void setBundle_version(String bundle_version) {
            this.bundle_version = bundle_version;
        }

        public int getSystem_type() {
            return system_type;
        }

        public void setSystem_type(int system_type) {
            this.system_type = system_type;
        }

        public String getSystem_version() {
            return system_version;
        }

        public void setSystem_version(String system_version) {
            this.system_version = system_version;
        }

        public static final class SystemInfoBeanBuilder {
            private int systemType;
            private String systemVersion;
            private String bundleVersion;

            public SystemInfoBeanBuilder() {
            }

            public SystemInfoBean build() {
                return new SystemInfoBean(this);
            }

            public SystemInfoBeanBuilder setBundleVersion(String bundleVersion) {
                this.bundleVersion = bundleVersion;
                return this;
            }

            public SystemInfoBeanBuilder setSystemType(int systemType) {
                this.systemType = systemType;
                return this;
            }

            public SystemInfoBeanBuilder setSystemVersion(String systemVersion) {
                this.systemVersion = systemVersion;
                return this;
            }
        }
    }

    /**
     * Network snapshot: net_type is 1 for Wi-Fi and 2 for mobile, net_format is a code from
     * NETWORK_FORMATE_MAP or -1, and device_net_type is the readable carrier or "WIFI".
     */
    public static class NetInfoBean {
        private int net_type;
        private int net_format;
        private String device_net_type;

        /**
         * The net type label passes through the decoding setter, so the stored text may differ
         * from what the builder held.
         */
        private NetInfoBean(NetInfoBeanBuilder builder) {
            setNet_type(builder.netType);
            setNet_format(builder.netFormat);
            setDevice_net_type(builder.deviceNetType);
        }

        public int getNet_type() {
            return net_type;
        }

        public void setNet_type(int net_type) {
            this.net_type = net_type;
        }

        public int getNet_format() {
            return net_format;
        }

        public void setNet_format(int net_format) {
            this.net_format = net_format;
        }

        public String getDevice_net_type() {
            return device_net_type;
        }

        public void setDevice_net_type(String device_net_type) {
            // Starts as "" so that a null input or a malformed escape (URLDecoder throws on both)
            // leaves an empty label. Otherwise the text is URL-decoded as UTF-8: "%20" and "+"
            // both become spaces, so "smart+x" is stored as "smart x".
            this.device_net_type = "";
            try {
                this.device_net_type = URLDecoder.decode(device_net_type, "utf-8");
            } catch (Exception e) {
            }
        }

        /**
         * Unset fields keep Java defaults: 0 for netType and netFormat and null for deviceNetType,
         * which the bean turns into "".
         */
        public static final class NetInfoBeanBuilder {
            private int netType;
            private int netFormat;
            private String deviceNetType;

            public NetInfoBeanBuilder() {
            }

            public NetInfoBean build() {
                return new NetInfoBean(this);
            }

            public NetInfoBeanBuilder setDeviceNetType(String deviceNetType) {
                this.deviceNetType = deviceNetType;
                return this;
            }

            public NetInfoBeanBuilder setNetFormat(int netFormat) {
                this.netFormat = netFormat;
                return this;
            }

            public NetInfoBeanBuilder setNetType(int netType) {
                this.netType = netType;
                return this;
            }
        }
    }
}
