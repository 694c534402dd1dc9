/*
 * Exposes a native library named p2papi to Java as static methods, plus plain field-holder classes
 * passed into or returned from some of those calls. The static initializer loads the library once,
 * when the class is first initialized. If loading fails the error is only logged, so the class
 * still initializes and a later native call throws UnsatisfiedLinkError. The nested classes are
 * inner, not static, so Java code needs a p2papi instance to create one.
 */
package com.calvovik;

import android.util.Log;

/**
 * Native methods bind to this class by its full name com.calvovik.p2papi, so the package, class
 * name and native signatures must stay unchanged.
 */
public class p2papi {
    /**
     * The constructor holds no state; an instance is only useful as the enclosing object for the
     * inner parameter classes.
     */
    public p2papi() {
    }

    static {
        // Catching UnsatisfiedLinkError keeps a missing library from failing class initialization;
        // the P2P_API log line is the only trace of that failure.
        try {
            System.loadLibrary("p2papi");
        } catch (UnsatisfiedLinkError e) {
            Log.d("P2P_API", "p2p library not found!");
        }

    }

    /**
     * Every method below is static and native, so its body lives in the loaded library, and any
     * call made after a failed load throws UnsatisfiedLinkError.
     */
    public static native int P2PInit(String initParam1, String initParam2, String initParam3, String initParam4);

    public static native SearchResult P2PSearchModulesFromLAN();

    public static native int P2PConfigModuleFromLAN(p2papi.ConfigParameter parameter);

    public static native SearchResult P2PSearchModulesFromApMode();

    public static native int P2PConfigModuleP2PFromLAN(p2papi.ConfigP2PParameter parameter);

    public static native int P2PConfigModuleNormalFromLAN(p2papi.ConfigNormalParameter parameter);

    public static native int P2PEasyLinkStart(String ssid, String key);

    public static native int P2PEasyLinkStartEx(String ssid, String key, p2papi.ConfigWxParameter parameter);

    public static native int P2PEasyLinkStop();

    public static native int P2PDisconnectAllModules();

    public static native int P2PConnectServer();

    public static native int P2PConnectModule(short moduleType, String moduleId, String modulePassword, int option);

    public static native int P2PSyncParameter(int connId);

    public static native int P2PGetConnID();

    public static native int P2PFreeConnID(int connId);

    public static native int P2PWrite(int connId, byte[] buffer, int length);

    public static native long P2PGetElapsedTimeOfLastPacket(int connId);

    public static native int P2PRead(int connId, byte[] buffer, int length, long timeout);

    public static native int P2PChangePassword(int connId, String newPassword);

    public static native int P2PValidateMID(String moduleId);

    /**
     * Create it with outerInstance.new ConfigWxParameter(). Init() is empty, so every int starts
     * at 0 and the address string at null until the caller sets them.
     */
    public class ConfigWxParameter {
        public int nAutoFrameLength;
        public int nAutoFrameTime;
        public int nBaudrate;
        public int nRole;
        public int nWeiXinEnable;
        public int nTcpTimeOut;
        public String strRemoteServerAddress;
        public int nPort;
        public int nProtocol;

        public ConfigWxParameter() {
        }

        public void Init() {
        }
    }

    /**
     * As with the other parameter holders, Init() does nothing, so any field left unset is still 0
     * or null when the object reaches P2PConfigModuleNormalFromLAN.
     */
    public class ConfigNormalParameter {
        public int nMode;
        public String strSSID;
        public String strKey;
        public String strMID;
        public String strMPass;
        public String strMPassNew;
        public int nChangePassFlag;
        public int nWeiXinEnable;
        public int nProtocol;
        public int nRole;
        public int nBaudrate;
        public int nAutoFrameTime;
        public int nAutoFrameLength;
        public String strRemoteServerAddress;
        public int nTcpTimeOut;
        public int nPort;

        public ConfigNormalParameter() {
        }

        public void Init() {
        }
    }

    public class ConfigP2PParameter {
        public int nMode;
        public String strSSID;
        public String strKey;
        public String strMID;
        public String strMPass;
        public String strMPassNew;
        public int nChangePassFlag;
        public String strP2PServerAddr1;
        public String strP2PServerAddr2;
        public String strP2PServerAddr3;
        public String strP2PServerAddr4;
        public int nP2PServerPort;
        public int nBaudrate;
        public int nAutoFrameTime;
        public int nAutoFrameLength;

        public ConfigP2PParameter() {
        }

        public void Init() {
        }
    }

    public class ConfigParameter {
        public String strSSID;
        public int nChannel;
        public int nAuthMode;
        public int nEncryType;
        public int nKeyFomrat;
        public String strKey;
        public String strMID;
        public String strMPass;
        public String strP2PServerAddr1;
        public String strP2PServerAddr2;
        public String strP2PServerAddr3;
        public String strP2PServerAddr4;
        public int nP2PServerPort;

        public ConfigParameter() {
        }

        public void Init() {
        }
    }

    /**
     * Returned by both search calls, it has eight fixed MID/MPass string pairs numbered 1 to 8 and
     * an int nCount, all 0 or null unless filled in.
     */
    public class SearchResult {
        public int     nCount    ;
        public String  MID1      ;
        public String  MPass1    ;
        public String  MID2      ;
        public String  MPass2    ;
        public String  MID3      ;
        public String  MPass3    ;
        public String  MID4      ;
        public String  MPass4    ;
        public String  MID5      ;
        public String  MPass5    ;
        public String  MID6      ;
        public String  MPass6    ;
        public String  MID7      ;
        public String  MPass7    ;
        public String  MID8      ;
        public String  MPass8    ;
        public SearchResult() {
        }
        public void Init() {
        }
    }
}
