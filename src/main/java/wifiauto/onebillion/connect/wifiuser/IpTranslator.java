package wifiauto.onebillion.connect.wifiuser;

/**
 * Turns the address ints of WifiManager and DhcpInfo into text, and prefix lengths into masks.
 */
public class IpTranslator {

    /**
     * WifiManager and DhcpInfo give the address lowest byte first: 0x0100A8C0 is "192.168.0.1".
     */
    public static String getIpFromIntSigned(int ip) {
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >>> 24) & 0xff);
    }

    /**
     * The mask of a prefix length, highest byte first: 24 gives 0xFFFFFF00.
     */
    public static int cidrToMask(int cidr) {
        return cidr == 0 ? 0 : -1 << (32 - cidr);
    }
}
