/*
 * Reassembles a byte stream into binary DataPackage frames, which start with the package head
 * byte, or into printable text commands that end with a 0, CR or LF byte, and passes each to the
 * abstract onPackage or onCommand. processByte is the entry point: it applies timing rules around
 * acceptByte. acceptByte appends to a fixed 1024-byte buffer, lets an optional filter strip bytes
 * first and then tries to parse. The buffered length and ignoreUntil carry over between calls
 * without synchronization, so bytes must arrive in stream order.
 */
package com.syrovia.bluetooth;

import android.os.SystemClock;
import android.text.TextUtils;

import com.syrovia.common.DzArrays;
import com.syrovia.common.IntValue;
import com.syrovia.common.Logger2;
import com.syrovia.common.StringUtils;
import com.syrovia.data.DataPackage;

import java.io.InvalidObjectException;

public abstract class PackageReader {

    /**
     * consume receives the buffer, a start offset and the current buffered length. A positive
     * result is the count of bytes it took, and the loop calls it again after them. Zero stops the
     * loop so normal parsing sees what is left. A negative result stops the loop and makes
     * acceptByte accept the byte without parsing.
     */
    public interface PackageFilter {
        int consume(byte[] buffer, int offset, int length);
    }

    public static final Logger2 PACKAGE_LOG = Logger2.getLogger("Bluetooth.PackageReader");

    protected final byte[] buffer = new byte[0x400];
    protected int length = 0;

    protected PackageFilter filter = null;
    /**
     * Zero means no timing rule applies. A positive value is the uptime by which a partly buffered
     * package must finish. A negative value is the negated uptime until which incoming bytes are
     * dropped.
     */
    protected long ignoreUntil = 0;

    public void processByte(byte b) {
        long currentTime = SystemClock.uptimeMillis();
        // Example: a partial package leaves ignoreUntil at 10000. A byte at 10500 discards the
        // buffer, is itself dropped and opens a drop window to 11500. A byte at 11200 is dropped
        // and pushes the window to 12200. A byte at 12300 is parsed fresh.
        if (ignoreUntil != 0) {
            if (ignoreUntil > 0) {
                if (currentTime >= ignoreUntil) {
                    if (length != 0) {
                        PACKAGE_LOG.error("Ignored data: " + DzArrays.toString(buffer, 0, length));
                        length = 0;
                    }
                    if (currentTime < ignoreUntil + 1000) {
                        PACKAGE_LOG.error("Ignored data: 0x" + IntValue.toHexString(b));
                        ignoreUntil = -(currentTime + 1000);
                        return;
                    }
                }
            } else if (currentTime < -ignoreUntil) {
                PACKAGE_LOG.error("Ignored data: 0x" + IntValue.toHexString(b));
                ignoreUntil = -(currentTime + 1000);
                return;
            }
        }
        // An accepted byte that leaves data buffered restarts the 10-second deadline. A rejected
        // byte clears the buffer, and later bytes are dropped until a one-second gap.
        if (acceptByte(b)) {
            if (length > 0) {
                ignoreUntil = currentTime + 10000;
            } else {
                ignoreUntil = 0;
            }
        } else {
            ignoreUntil = -(currentTime + 1000);
            length = 0;
        }
    }

    public void processBytes(byte[] bytes) {
        if (bytes != null) {
            int size = bytes.length;
            if (size > 0) {
                for (byte b : bytes) {
                    processByte(b);
                }
            }
        }
    }

    protected abstract void onPackage(DataPackage pkg);

    protected abstract void onCommand(String cmd);

    protected boolean acceptByte(byte b) {
        if (length >= buffer.length) {
            PACKAGE_LOG.error("Package exceeds max package size!");
            return false;
        }
        buffer[length++] = b;

        if (filter != null) {
            if (consumeFiltered()) {
                return true;
            } else if (length <= 0) {
                // 无有效字节。
                return true;
            }
        }

        try {
            if (buffer[0] == DataPackage.headByteB) {
                DataPackage pkg = DataPackage.parse(buffer, 0, length);
                if (pkg != null) {
                    if (PACKAGE_LOG.isVerboseEnabled()) {
                        PACKAGE_LOG.verbose("onReadPackage: " + DzArrays.toString(buffer, 0, length));
                    }
                    try {
                        onPackage(pkg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    length = 0;
                }
            } else {
                // Java bytes are signed, so a negative value is 0x80 or above. A leading byte
                // outside 0 to 0x7e is rejected at once instead of being buffered.
                if (buffer[0] < 0 || buffer[0] >= 0x7f) {
                    // 非打印字符前导，快速不接受。
                    PACKAGE_LOG.error("Invalid leading byte: " + DzArrays.toString(buffer, 0, length));
                    return false;
                }
                if (b == 0 || b == '\r' || b == '\n') {
                    if (length > 1) {
                        String text = StringUtils.decodeBytesRange(buffer, 0, length);
                        if (text == null) {
                            PACKAGE_LOG.error("Invalid command: " + DzArrays.toString(buffer, 0, length));
                            return false;
                        }
                        text = text.trim();
                        if (!TextUtils.isEmpty(text)) {
                            if (PACKAGE_LOG.isVerboseEnabled()) {
                                PACKAGE_LOG.verbose("onReadCommand: " + text);
                            }
                            try {
                                onCommand(text);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    length = 0;
                }
            }
            return true;
        } catch (InvalidObjectException e) {
            // 对象错误，忽略数据。
            PACKAGE_LOG.error("Invalid package: " + DzArrays.toString(buffer, 0, length));
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Example: with 10 bytes buffered and a filter that takes 4 and then returns 0, the last 6
     * bytes move to the front, length becomes 6, and the false result lets parsing go on.
     */
    protected boolean consumeFiltered() {
        int n = 0, consumed = 0;
        for (consumed = 0; consumed < length; consumed += n) {
            if (filter == null) {
                n = 0;
                break;
            }
            n = filter.consume(buffer, consumed, length);
            if (n > 0) {
                continue;
            }
            break;
        }

        if (consumed > 0) {
            if (consumed < length) {
                // Moves the unconsumed tail to index 0; argument order as used by DzArrays.copyInto.
                DzArrays.copyInto(buffer, 0, buffer, consumed, length);
                length -= consumed;
            } else {
                length = 0;
            }
        }
        return n < 0;
    }

}
