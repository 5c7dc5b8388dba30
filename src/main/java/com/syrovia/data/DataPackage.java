/*
 * Builds, encodes and parses framed packets: a head byte, a type byte, a one- or two-byte payload
 * length, the payload and a checksum byte. encode and encodedLength produce that frame, and parse
 * reads one back from a byte range, returning null while bytes are still missing and throwing on a
 * wrong first byte or bad checksum. Type 0 marks a raw package sent as bare payload without
 * framing. The read methods decode numbers and text from the payload, optionally advancing a
 * caller-held IntValue cursor. The static head bytes are shared by every package.
 */
package com.syrovia.data;

import com.syrovia.common.DzArrays;
import com.syrovia.common.IntValue;
import com.syrovia.common.StringUtils;

import java.io.InvalidObjectException;
import java.util.Arrays;

public class DataPackage {

    /**
     * encode writes headByteA and parse checks headByteB; both start at 0x1F and are changed for
     * all packages at once.
     */
    public static byte headByteA = 0x1F;
    public static byte headByteB = 0x1F;

    public static void resetHeadBytes() {
        headByteA = 0x1F;
        headByteB = 0x1F;
    }

    public static void useAlternateHeadBytes() {
        headByteA = (byte) 0xAA;
        headByteB = (byte) 0xBB;
    }

    public static boolean isDefaultHeadBytes() {
        return headByteA == 0x1F;
    }

    /**
     * offset indexes the head byte and end is exclusive; null means the frame is incomplete, so
     * the caller can gather more bytes and retry.
     */
    public static DataPackage parse(byte[] buffer, int offset, int end) throws InvalidObjectException {
        DataPackage result = null;

        // check signatures -- if not match, invalid command
        if (buffer[offset] != headByteB) {
            throw new InvalidObjectException("Package should start with 0x" + IntValue.toHexString(headByteB));
        }

        int length = end - offset;
        // A short frame needs head, type, length and checksum, four bytes; a long frame needs
        // five.
        if (length >= 4) {
            // A length byte of 0xC0 or more starts a two-byte length holding 14 bits, e.g. 0xC1
            // 0x2C gives (0x01 << 8) + 0x2C = 300.
            if (IntValue.toUnsigned(buffer[offset + 2]) >= 0xC0) {
                if (length >= 5) {
                    int size = ((IntValue.toUnsigned(buffer[offset + 2]) & (~0xC0)) << 8)
                            + IntValue.toUnsigned(buffer[offset + 3]);
                    if (length >= size + 5) {
                        if (buffer[offset + size + 4] == (byte) 0x88) {
                            // a 0x88 in the checksum position skips the CRC check
                        } else if (checksum(buffer, offset + 1, offset + size + 5) != 0) {
                            throw new InvalidObjectException("Package CRC error!");
                        }

                        result = (size > 0) ? new DataPackage(buffer[offset + 1], Arrays.copyOfRange(buffer, offset + 4, offset + 4 + size))//
                                : new DataPackage(buffer[offset + 1]);
                    }
                }
            } else {
                int size = IntValue.toUnsigned(buffer[offset + 2]);
                if (length >= (size + 4)) {
                    if (buffer[offset + size + 3] == (byte) 0x88) {
                        // a 0x88 in the checksum position skips the CRC check
                    } else if (checksum(buffer, offset + 1, offset + size + 4) != 0) {
                        throw new InvalidObjectException("Package CRC error!");
                    }

                    result = (size > 0) ? new DataPackage(buffer[offset + 1], Arrays.copyOfRange(buffer, offset + 3, offset + 3 + size))//
                            : new DataPackage(buffer[offset + 1]);
                }
            }
        }

        return result;
    }

    public static final byte[] EMPTY = {};

    /**
     * Type 0 makes a raw package that encode returns unframed.
     */
    public static DataPackage fromPayload(byte... buffer) {
        return new DataPackage((byte)0, buffer);
    }

    public static DataPackage fromBytes(byte[] buffer, int length) {
        return fromRange(buffer, 0, length);
    }

    public static DataPackage fromRange(byte[] buffer, int offset, int end) {
        DataPackage packet;

        // A whole-array range wraps the caller's array without copying, so later changes to it
        // show in the package; any other range is copied.
        if (offset == 0 && end == buffer.length) {
            packet = fromPayload(buffer);
        } else {
            byte[] data = new byte[end - offset];
            DzArrays.copyInto(data, 0, buffer, offset, end);
            packet = fromPayload(data);
        }

        return packet;
    }

    public final byte type;
    public final byte[] data;

    public DataPackage(byte type) {
        this.type = type;
        this.data = EMPTY;
    }

    public DataPackage(byte type, byte[] data) {
        this.type = type;
        this.data = (data == null) ? EMPTY : data;
    }

    /**
     * Joins prefix[offset, end) and suffix[start, stop) into one new payload.
     */
    public DataPackage(byte type, byte[] prefix, int offset, int end, byte[] suffix, int start, int stop) {
        this.type = type;
        this.data = new byte[(end - offset) + (stop - start)];
        DzArrays.copyInto(this.data, 0, prefix, offset, end);
        DzArrays.copyInto(this.data, end - offset, suffix, start, stop);
    }

    public DataPackage(byte type, byte value) {
        this.type = type;

        this.data = new byte[1];
        data[0] = value;
    }

    /**
     * compact uses the frame's length encoding, which readVarShort decodes, e.g. 300 becomes 0xC1
     * 0x2C and 100 one byte 0x64; otherwise two bytes, high byte first.
     */
    public DataPackage(byte type, short value, boolean compact) {
        this.type = type;

        if (compact) {
            if (value >= 0xC0) {
                this.data = new byte[2];
                data[0] = (byte) ((value >>> 8) | 0xC0);
                data[1] = (byte) (value & 0xFF);
            } else {
                this.data = new byte[1];
                data[0] = (byte) (value & 0xFF);
            }
        } else {
            this.data = new byte[2];
            data[0] = (byte) (value >>> 8);
            data[1] = (byte) (value & 0xFF);
        }
    }

    public byte readByte() {
        return readByte(null, (byte) 0);
    }

    /**
     * A null cursor reads index 0 and moves nothing; past the end defValue comes back and the
     * cursor stays.
     */
    public byte readByte(IntValue cursor, byte defValue) {
        int p = (cursor == null) ? 0 : cursor.value;

        if (p < length()) {
            defValue = data[p];

            if (cursor != null) {
                ++p;
                cursor.value = p;
            }
        }

        return defValue;
    }

    public short readShort() {
        return readShort(null, (short) 0);
    }

    /**
     * Reads big-endian, e.g. 0x01 0x2C gives 300; with one byte left it returns that byte unsigned
     * and advances by one.
     */
    public short readShort(IntValue cursor, short defValue) {
        int p = (cursor == null) ? 0 : cursor.value;

        if (p + 2 <= length()) {
            defValue = (short) ((IntValue.toUnsigned(data[p]) << 8) | (IntValue.toUnsigned(data[p + 1])));

            if (cursor != null) {
                p += 2;
                cursor.value = p;
            }
        } else if (p < length()) {
            defValue = (short) IntValue.toUnsigned(data[p]);

            if (cursor != null) {
                ++p;
                cursor.value = p;
            }
        }

        return defValue;
    }

    public short readVarShort() {
        return readVarShort(null, (short) 0);
    }

    public short readVarShort(IntValue cursor, short defValue) {
        int p = (cursor == null) ? 0 : cursor.value;

        if (p < length()) {
            defValue = (short) IntValue.toUnsigned(data[p]);

            // two-byte form is marked by both top bits set
            if ((defValue & 0xC0) == 0xC0 && (p + 2 <= length())) {
                // Masking off the marker keeps 14 bits, e.g. 0xC1 0x2C gives 300; a marked last
                // byte is returned as its plain value, e.g. 0xC1 gives 193.
                defValue = (short) (((defValue & 0x3F) << 8) | ((short) IntValue.toUnsigned(data[(p + 1)])));

                if (cursor != null) {
                    p += 2;
                    cursor.value = p;
                }
            } else if (cursor != null) {
                ++p;
                cursor.value = p;
            }
        }

        return defValue;
    }

    public int readInt() {
        return readInt(null, 0);
    }

    /**
     * A fresh cursor reads at p without reporting where the read ended.
     */
    public int readIntAt(int p, int defValue) {
        return readInt(new IntValue(p), defValue);
    }

    /**
     * Needs four bytes from p, high byte first, e.g. 0x00 0x00 0x01 0x2C gives 300; with fewer,
     * defValue returns and the cursor stays.
     */
    public int readInt(IntValue cursor, int defValue) {
        int p = (cursor == null) ? 0 : cursor.value;

        if (p + 4 <= length()) {
            defValue = IntValue.toUnsigned(data[p]) << 24//
                    | IntValue.toUnsigned(data[p+1]) << 16//
                    | IntValue.toUnsigned(data[p+2]) << 8//
                    | IntValue.toUnsigned(data[p+3]);

            if (cursor != null) {
                p += 4;
                cursor.value = p;
            }
        }

        return defValue;
    }

    public String readString() {
        return readString((String) null);
    }

    /**
     * Decodes the whole payload; defValue stays when the payload is empty or the decode gives
     * null.
     */
    public String readString(String defValue) {
        if (length() > 0) {
            String rt = StringUtils.decodeBytes(data);

            if (rt != null) {
                defValue = rt;
            }
        }

        return defValue;
    }

    /**
     * An empty payload gives null rather than an empty array; values run 0 to 255.
     */
    public int[] toIntArray() {
        int count = length();

        if (count <= 0) {
            return null;
        }

        int[] result = new int[count];

        for (int i = 0; i < count; ++i) {
            result[i] = IntValue.toUnsigned(data[i]);
        }

        return result;
    }

    /**
     * Returns the low byte of the complement of the unsigned sum over [offset, stop). Over type
     * through checksum of a valid frame this is 0: type 0x01, length 0x01, payload 0x05 sum to 7,
     * checksum is 0xF8, and 1 + 1 + 5 + 0xF8 = 0xFF complements to 0x00.
     */
    public static byte checksum(byte[] buffer, int offset, int stop) {
        int sum = 0;

        for (int i = offset; i < stop; ++i) {
            sum += IntValue.toUnsigned(buffer[i]);
        }

        return (byte) (~sum);
    }

    public int length() {
        return data.length;
    }

    /**
     * Framing adds head, type, one length byte and checksum, plus a second length byte once the
     * payload reaches 0xC0 bytes.
     */
    public int encodedLength() {
        int size = length();

        if (type != 0) {
            if (size >= 0xC0) {
                size += 5;
            } else {
                size += 4;
            }
        }

        return size;
    }

    public byte[] encode() {
        byte[] buffer;

        if (type == 0) {
            // The payload array itself is returned, not a copy.
            buffer = this.data;
        } else {
            buffer = new byte[encodedLength()];
            buffer[0] = headByteA;
            buffer[1] = type;

            int size = length();

            if (size >= 0xC0) {
                buffer[2] = (byte) ((size >>> 8) | 0xC0);
                buffer[3] = (byte) (size & 0xFF);
                DzArrays.copyInto(buffer, 4, this.data, 0, size);
                buffer[size + 4] = checksum(buffer, 1, size + 4);
            } else {
                buffer[2] = (byte) size;
                DzArrays.copyInto(buffer, 3, this.data, 0, size);
                buffer[size + 3] = checksum(buffer, 1, size + 3);
            }
        }

        return buffer;
    }

    @Override
    public String toString() {
        return DzArrays.toHexString(encode(), DzArrays.HexSeperator.WithOx);
    }

    /**
     * Writes size in the frame-header length form and returns the index after it, so further
     * writes can continue from there.
     */
    public static int writeLength(byte[] buffer, int offset, short size) {
        int p = offset;

        if (size >= 0xC0) {
            buffer[p++] = (byte) ((size >>> 8) | 0xC0);
            buffer[p++] = (byte) (size & 0xFF);
        } else {
            buffer[p++] = (byte) size;
        }

        return p;
    }

    public static int writeLengthInt(byte[] buffer, int offset, int size) {
        return writeLength(buffer, offset, (short) size);
    }
}
