package wifiauto.onebillion.connect.wifiuser;

import java.util.ArrayList;
import java.util.List;

/**
 * The host addresses of the network that an address and mask belong to, lowest first; the network
 * and broadcast addresses are left out.
 */
public class ScanRange {
    private final List<String> hosts = new ArrayList<>();

    public ScanRange(String ip, int mask) {
        String[] parts = ip.split("\\.");
        int address = 0;
        for (String part : parts) {
            address = (address << 8) | Integer.parseInt(part);
        }
        int network = address & mask;
        int broadcast = network | ~mask;
        for (long host = (network & 0xffffffffL) + 1; host < (broadcast & 0xffffffffL); host++) {
            hosts.add(IpTranslator.getIpFromIntSigned(Integer.reverseBytes((int) host)));
        }
    }

    public List<String> getHosts() {
        return hosts;
    }
}
