/*
 * Builds trace strings of the form millis_random_serverName. The random part is a SecureRandom
 * long written in base 62 with the digits 0-9, A-Z and a-z.
 */
package com.seltetix.hotel.util;

import java.security.SecureRandom;

public final class TraceUtils {

    private static final String ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    private static final SecureRandom random = new SecureRandom();

    private TraceUtils() {
        //no op
    }

    /**
     *
     * @param serverName 服务器名称
     * @return 时间戳_随机串_服务器名称
     */
    public static String getTrace(String serverName) {
        long epoch = System.currentTimeMillis();
        String traceId = encodeBase62(random.nextLong());
        return String.valueOf(epoch) +
                "_" +
                traceId +
                "_" +
                serverName;
    }

    private static String encodeBase62(final long num) {
        return alphabetEncode(num, 62);
    }

    private static String alphabetEncode(long num, int base) {
        // When num is zero the loop never runs and the result is empty. Math.abs(Long.MIN_VALUE)
        // stays negative, so that input also yields an empty string.
        num = Math.abs(num);
        StringBuilder sb = new StringBuilder();

        // Digits come out least significant first. For 125 = 2*62 + 1, the loop emits '1' and then
        // '2', giving "12".
        while (num > 0) {
            sb.append(ALPHABET.charAt((int) (num % base)));
            num /= base;
        }

        return sb.toString();
    }

}
