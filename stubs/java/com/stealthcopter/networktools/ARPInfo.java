/*
 * Stand-in for ARPInfo of the AndroidNetworkTools library, which no registry here serves: the two
 * members the app calls, reading the kernel's ARP table as the library does on a device. The table
 * is /proc/net/arp, or the file that the system property "arp.table" names.
 */
package com.stealthcopter.networktools;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class ARPInfo {
    private static final String NO_MAC = "00:00:00:00:00:00";

    private ARPInfo() {
    }

    /** The MAC that the ARP table holds for this IP, or null when it has none. */
    public static String getMACFromIPAddress(String ip) {
        if (ip == null) {
            return null;
        }
        for (String[] entry : readTable()) {
            if (entry[0].equals(ip)) {
                return entry[3];
            }
        }
        return null;
    }

    /** The IPs of the ARP table's complete entries. */
    public static List<String> getAllIPAddressesInARPCache() {
        List<String> ips = new ArrayList<>();
        for (String[] entry : readTable()) {
            ips.add(entry[0]);
        }
        return ips;
    }

    // rows of: IP address, HW type, Flags, HW address, Mask, Device (the header and incomplete
    // entries left out)
    private static List<String[]> readTable() {
        List<String[]> entries = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("arp.table", "/proc/net/arp")))) {
                String[] fields = line.trim().split("\\s+");
                if (fields.length >= 4 && fields[3].matches("..:..:..:..:..:..") && !fields[3].equals(NO_MAC)) {
                    entries.add(fields);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return entries;
    }
}
