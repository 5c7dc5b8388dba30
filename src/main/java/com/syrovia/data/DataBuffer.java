/*
 * Collects outgoing bytes in fixed-capacity arrays and chains those arrays into a sequence that
 * can keep growing. A DataBuffer is one array plus a count of used bytes, and each append copies
 * raw bytes or the encoded form of a DataPackage right after that used part. An append that would
 * not fit is refused whole. LinkedBuffer adds a next link, and PacketChain keeps head and tail of
 * such nodes, opening a new tail node whenever the current one lacks room.
 */
package com.syrovia.data;

import com.syrovia.common.DzArrays;

public class DataBuffer {
    /**
     * Number of used bytes at the front of buffer; it never passes buffer.length, because every
     * append checks room first.
     */
    protected int size;
    public final byte[] buffer;

    public DataBuffer() {
        this(1000);
    }

    public DataBuffer(int capacity) {
        this.size = 0;
        buffer = new byte[capacity];
    }

    public DataBuffer(byte[] source, int count) {
        // Capacity is 1000 or count, whichever is larger, e.g. count 2000 gives a 2000-byte array;
        // the copy then takes no more than source actually holds.
        this(count > 1000 ? count : 1000);

        if (source != null && count > 0) {
            if (count > source.length) {
                count = source.length;
            }

            DzArrays.copyInto(buffer, 0, source, 0, count);
            size = count;
        }
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public int getCount() {
        return size;
    }

    /**
     * Copies min(buff.length, count) bytes, a negative count counting as zero, and copies either
     * all of them or none: false means buff was null or the bytes would overflow the array, and
     * size is then unchanged.
     */
    public boolean append(byte[] buff, int count) {
        boolean result = false;

        if (buff != null) {
            int len = Math.min(buff.length, count);

            if (len < 0) {
                len = 0;
            }

            if (size + len <= buffer.length) {
                DzArrays.copyInto(buffer, size, buff, 0, len);
                size += len;
                result = true;
            }

        }

        return result;
    }

    public boolean appendPacket(DataPackage packet) {
        boolean result = false;

        if (packet != null) {
            // The room check uses encodedLength so framing bytes are counted; a type-0 package
            // adds none and is copied as its bare data.
            int len = packet.encodedLength();

            if (size + len <= buffer.length) {
                DzArrays.copyInto(buffer, size, packet.encode());
                size += len;
                result = true;
            }

        }

        return result;
    }

    public boolean appendPacket(byte type) {
        return appendPacket(new DataPackage(type));
    }

    public boolean appendPacket(byte type, byte[] data) {
        return appendPacket(new DataPackage(type, data));
    }

    public boolean appendPacket(byte type, byte value) {
        return appendPacket(new DataPackage(type, value));
    }

    public boolean appendPacket(byte type, short value, boolean useTwobytes) {
        return appendPacket(new DataPackage(type, value, useTwobytes));
    }

    public int getSize() {
        return size;
    }

    public int remaining() {
        return buffer.length - size;
    }

    @Override
    public String toString() {
        // Only the used part is printed, not the spare capacity.
        return DzArrays.toHexString(buffer, 0, size, DzArrays.HexSeperator.WithOx);
    }

    public static class LinkedBuffer extends DataBuffer {
        protected LinkedBuffer next;

        public LinkedBuffer() {
            next = null;
        }

        public LinkedBuffer(byte[] buff, int count, LinkedBuffer next) {
            super(buff, count);
            this.next = next;
        }

        public LinkedBuffer(byte[] buff, int count) {
            this(buff, count, null);
        }

        public LinkedBuffer getNext() {
            return next;
        }
    }

    public static class PacketChain {
        protected LinkedBuffer head;
        protected LinkedBuffer tail;

        public LinkedBuffer getHead() {
            return head;
        }

        public int count() {
            int c = 0;

            LinkedBuffer p = getHead();
            while (p != null) {
                ++c;
                p = p.getNext();
            }

            return c;
        }

        public int totalSize() {
            int size = 0;

            LinkedBuffer p = getHead();
            while (p != null) {
                size += p.getSize();
                p = p.getNext();
            }

            return size;
        }

        public boolean isEmpty() {
            // Emptiness is judged from the head node alone.
            return head == null || head.size <= 0;
        }

        public boolean appendRaw(byte[] buff, int count) {
            // Null or zero-length input is refused before any node is created.
            if (buff == null || buff.length <= 0) {
                return false;
            }

            if (count > buff.length) {
                count = buff.length;
            }

            // A new node opens only when there is none yet or the tail lacks room for all count
            // bytes, so one append never splits across nodes; e.g. 1500 bytes open a 1500-byte
            // node, 10 bytes a 1000-byte one.
            if (tail == null || count > tail.remaining()) {
                LinkedBuffer buffer = new LinkedBuffer(null, count);

                if (tail == null) {
                    head = tail = buffer;
                } else {
                    // Java evaluates tail.next on the old tail before tail is reassigned, so this
                    // links the old tail to the new node and then moves tail onto it.
                    tail.next = tail = buffer;
                }
            }

            return tail.append(buff, count);
        }

        public boolean appendPacket(DataPackage packet) {
            if (packet == null) {
                return false;
            }

            byte[] buff = packet.encode();
            return appendRaw(buff, buff.length);
        }

        public boolean appendPacket(byte type, byte[] data) {
            return appendPacket(new DataPackage(type, data));
        }

        public boolean appendPacket(byte type, byte value) {
            return appendPacket(new DataPackage(type, value));
        }

        public boolean appendPacket(byte type, short value, boolean useTwobytes) {
            return appendPacket(new DataPackage(type, value, useTwobytes));
        }

        public boolean appendBuffer(DataBuffer buffer) {
            if (buffer == null) {
                return false;
            }

            return appendRaw(buffer.getBuffer(), buffer.getCount());
        }

        public boolean appendChain(PacketChain chain) {
            if (chain == null) {
                return false;
            }

            LinkedBuffer p = chain.getHead();
            while (p != null) {
                // Copies each node's used bytes into this chain; on the first failure it stops,
                // and nodes already copied stay appended.
                if (!appendBuffer(p)) {
                    return false;
                }

                p = p.getNext();
            }

            return true;
        }
    }
}
