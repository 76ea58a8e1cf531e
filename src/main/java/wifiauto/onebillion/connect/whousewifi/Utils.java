/*
 * Turns a numeric IPv4 address into dotted text by reversing its bytes, with a reverse helper that
 * clamps its range to the array.
 */
package wifiauto.onebillion.connect.whousewifi;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class Utils {
    /**
     * Example: 0x0100A8C0 gives bytes 01 00 A8 C0, reversed to C0 A8 00 01, which prints as
     * 192.168.0.1. A byte array that is not 4 or 16 long makes getByAddress throw, and null is
     * returned.
     */
    public static String parseIpAddress(final long ipAddress) {
        try {
            byte[] bigIntegerBytes = BigInteger.valueOf(ipAddress).toByteArray();
            reverse(bigIntegerBytes);
            return InetAddress.getByAddress(bigIntegerBytes).getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void reverse(final byte[] array)
    {
        if (array != null) {
            Utils.reverse(array, 0, array.length);
        }
    }

    /**
     * The end index is exclusive and both bounds are clamped: for [1,2,3,4,5] with 1 and 4,
     * positions 1 and 3 swap, giving [1,4,3,2,5].
     */
    public static void reverse(final byte[] array, final int startIndex, final int endIndex)
    {
        if (array != null) {
            int i = Math.max(startIndex, 0);
            int j = Math.min(array.length, endIndex) - 1;
            while (j > i) {
                byte tmp = array[j];
                array[j] = array[i];
                array[i] = tmp;
                j--;
                i++;
            }
        }
    }
}
