package com.syrovia.stubs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * Stands in for a classic-Bluetooth (SPP) label printer under Robolectric. Installed on the
 * default adapter, it is found by discovery ({@link ShadowPrinterAdapter}), can be bonded and
 * opened over RFCOMM ({@link ShadowPrinterDevice}). On the socket it answers the app's frames
 * (head 0x1F, cmd, compact length, payload, checksum): the connect handshake, the status query
 * 0x70 and the buffer query 0x77. Each print job (0x20 ... 0x28) is decoded into a {@link Page},
 * kept for the caller and written as a PNG under target/printer-pages.
 */
public class PrinterStandIn {
    private static final Map<String, PrinterStandIn> installed = new ConcurrentHashMap<>();
    private static final int[] RUN_LENGTHS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 24, 36, 48, 120};

    public final String name;
    public final String address;
    public int rssi = -52;
    public int dpi = 203;
    public int widthDots = 384;
    public int deviceType = 2;
    public int softwareVersion = 0x30;
    public String hardwareVersion = "1.0";
    public String manufacturer = "Stand-in Printers";
    public String serialNumber;
    public String manufactureDate = "2026-01-01";
    /** Values by their command: 0x42 gap type, 0x43 density, 0x44 speed, 0x45 gap length (0.01 mm), 0x47 motor mode, 0x48 auto power-off (min), 0x49 language. */
    public final Map<Integer, Integer> settings = new ConcurrentHashMap<>(Map.of(0x42, 2, 0x43, 6, 0x44, 2, 0x45, 300, 0x47, 0, 0x48, 15, 0x49, 17));
    public byte[] gapTypes = {2, 3, 0};
    public byte[] motorModes = {0, 1};
    public byte[] languages = {17, 1};
    /** Reply to 0x84: software flags (0x10 run-length, 0x40 difference lines) and hardware flags (0x10 super bitmap). */
    public int softwareFlags = 0;
    public int hardwareFlags = 0;
    /** Status byte answered to 0x70: 0 ready, 1/2 printing, above 20 an error such as 35 no paper. */
    public volatile int status = 0;
    /** Free buffer answered to 0x77, in units of 500 bytes. */
    public int bufferUnits = 16;
    public File outputDir = new File("target/printer-pages");

    private final List<Page> pages = new ArrayList<>();

    public PrinterStandIn(String name, String address) {
        this.name = name;
        this.address = address.toUpperCase(Locale.ROOT);
        this.serialNumber = name.substring(name.lastIndexOf('-') + 1);
    }

    /** Enables the default adapter and puts this printer on it, not yet bonded. */
    public PrinterStandIn install() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ((ShadowBluetoothAdapter) Shadow.extract(adapter)).setEnabled(true);
        ShadowBluetoothDevice device = Shadow.extract(device());
        device.setName(name);
        device.setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        device.setBondState(BluetoothDevice.BOND_NONE);
        installed.put(address, this);
        return this;
    }

    static PrinterStandIn find(String address) {
        return address == null ? null : installed.get(address.toUpperCase(Locale.ROOT));
    }

    static Collection<PrinterStandIn> all() {
        return installed.values();
    }

    public BluetoothDevice device() {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
    }

    public synchronized List<Page> pages() {
        return new ArrayList<>(pages);
    }

    /** Waits until at least count pages are printed; on the main thread it runs the main looper and its clock meanwhile. */
    public List<Page> awaitPages(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            synchronized (this) {
                if (pages.size() >= count) break;
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            }
            Thread.sleep(10);
        }
        return pages();
    }

    /** Sends ACTION_FOUND for this printer, as a classic discovery does. */
    void announce() {
        Intent intent = new Intent(BluetoothDevice.ACTION_FOUND);
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device());
        intent.putExtra(BluetoothDevice.EXTRA_NAME, name);
        intent.putExtra(BluetoothDevice.EXTRA_RSSI, (short) rssi);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    /** Pairs with the app: bonding, then bonded, each broadcast as ACTION_BOND_STATE_CHANGED. */
    void bond() {
        BluetoothDevice device = device();
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setBondState(BluetoothDevice.BOND_BONDING);
        broadcastBondState(device, BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_NONE);
        shadow.setBondState(BluetoothDevice.BOND_BONDED);
        ShadowBluetoothAdapter adapter = Shadow.extract(BluetoothAdapter.getDefaultAdapter());
        Set<BluetoothDevice> bonded = new HashSet<>(BluetoothAdapter.getDefaultAdapter().getBondedDevices());
        bonded.add(device);
        adapter.setBondedDevices(bonded);
        broadcastBondState(device, BluetoothDevice.BOND_BONDED, BluetoothDevice.BOND_BONDING);
    }

    private static void broadcastBondState(BluetoothDevice device, int state, int previous) {
        Intent intent = new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        intent.putExtra(BluetoothDevice.EXTRA_BOND_STATE, state);
        intent.putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, previous);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    /** Serves the app's side of a new RFCOMM socket on a thread of its own. */
    void serve(BluetoothSocket socket) {
        Thread thread = new Thread(new Session(socket), "PrinterStandIn " + name);
        thread.setDaemon(true);
        thread.start();
    }

    private synchronized void addPage(Page page) {
        File file = new File(outputDir, String.format(Locale.ROOT, "%s-%03d.png", name, pages.size() + 1));
        pages.add(page);
        try {
            outputDir.mkdirs();
            ImageIO.write(page.toImage(), "png", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** One printed label: dots packed as the printer holds them, most significant bit leftmost. */
    public static class Page {
        public final int lineBytes;
        public final int height;
        /** Options the job sent, by command (0x42..0x47 as in {@link PrinterStandIn#settings}). */
        public final Map<Integer, Integer> options = new LinkedHashMap<>();
        final byte[] dots;

        Page(int lineBytes, int height) {
            this.lineBytes = lineBytes;
            this.height = height;
            this.dots = new byte[lineBytes * height];
        }

        public int width() {
            return lineBytes * 8;
        }

        public boolean isDark(int x, int y) {
            return (dots[y * lineBytes + x / 8] & (0x80 >>> (x % 8))) != 0;
        }

        public int darkCount() {
            int count = 0;
            for (byte b : dots) count += Integer.bitCount(b & 0xFF);
            return count;
        }

        public Bitmap toBitmap() {
            Bitmap bitmap = Bitmap.createBitmap(width(), height, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width(); x++) bitmap.setPixel(x, y, isDark(x, y) ? Color.BLACK : Color.WHITE);
            }
            return bitmap;
        }

        BufferedImage toImage() {
            BufferedImage image = new BufferedImage(width(), height, BufferedImage.TYPE_BYTE_BINARY);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width(); x++) image.setRGB(x, y, isDark(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
            return image;
        }
    }

    private class Session implements Runnable {
        final BluetoothSocket socket;
        final InputStream in;
        final OutputStream out;
        Page page;
        Map<Integer, Integer> jobOptions;
        int jobLineBytes;
        int jobLines;
        int y;
        byte[] previous;

        Session(BluetoothSocket socket) {
            ShadowBluetoothSocket shadow = Shadow.extract(socket);
            this.socket = socket;
            this.in = shadow.getOutputStreamSink();
            this.out = shadow.getInputStreamFeeder();
        }

        @Override
        public void run() {
            try {
                for (int b; (b = read()) >= 0; ) {
                    if (b == 0x1B) {
                        if (read() == 0x4A) feed(read());
                    } else if (b == 0x1F) {
                        frame(read());
                    }
                }
            } catch (IOException e) {
                // the app closed the link
            }
        }

        /** A read that outlives the app's writing threads: the pipe fails while one has ended. */
        int read() throws IOException {
            while (true) {
                try {
                    return in.read();
                } catch (IOException e) {
                    if (!socket.isConnected()) throw e;
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException ie) {
                        throw e;
                    }
                }
            }
        }

        int readCompact() throws IOException {
            int b = read();
            return (b & 0xC0) == 0xC0 ? (b & 0x3F) << 8 | read() : b;
        }

        byte[] readBytes(int count) throws IOException {
            byte[] bytes = new byte[count];
            for (int i = 0; i < count; i++) bytes[i] = (byte) read();
            return bytes;
        }

        void frame(int cmd) throws IOException {
            switch (cmd) {
                case 0x2B: {
                    int skip = readCompact();
                    byte[] bytes = readBytes(readCompact());
                    byte[] line = new byte[jobLineBytes];
                    System.arraycopy(bytes, 0, line, skip, Math.min(bytes.length, jobLineBytes - skip));
                    print(line, 1);
                    return;
                }
                case 0x2C:
                case 0x2D: {
                    int count = readCompact();
                    byte[] codes = readBytes((count * 5 + 7) / 8);
                    byte[] line = cmd == 0x2D && previous != null ? previous.clone() : new byte[jobLineBytes];
                    for (int i = 0, x = 0; i < count; i++) {
                        int code = 0;
                        for (int bit = i * 5; bit < i * 5 + 5; bit++) code = code << 1 | (codes[bit / 8] >>> (7 - bit % 8) & 1);
                        for (int end = x + RUN_LENGTHS[code & 0x0F]; x < end; x++) {
                            if ((code & 0x10) != 0 && x / 8 < line.length) line[x / 8] ^= (byte) (0x80 >>> (x % 8));
                        }
                    }
                    print(line, 1);
                    return;
                }
                case 0x2E:
                    print(previous, readCompact() + 1);
                    return;
            }
            int length = readCompact();
            byte[] payload = readBytes(length);
            int sum = cmd + (length >= 0xC0 ? (0xC0 | length >> 8) + (length & 0xFF) : length);
            for (byte b : payload) sum += b & 0xFF;
            int checksum = read();
            if (checksum != 0x88 && ((sum + checksum) & 0xFF) != 0xFF) {
                System.err.println("PrinterStandIn: bad checksum on command 0x" + Integer.toHexString(cmd));
                return;
            }
            command(cmd, payload);
        }

        void command(int cmd, byte[] p) throws IOException {
            switch (cmd) {
                case 0x78: reply(cmd, deviceType); break;
                case 0x79: reply(cmd, text(p.length == 0 ? name : p[0] == 'S' ? serialNumber : p[0] == 'D' ? manufactureDate : "")); break;
                case 0x7A: reply(cmd, softwareVersion); break;
                case 0x7C: reply(cmd, text(hardwareVersion)); break;
                case 0x7D: reply(cmd, addressRecord()); break;
                case 0x71: reply(cmd, dpi >> 8, dpi); break;
                case 0x72: reply(cmd, widthDots >> 8, widthDots); break;
                case 0x75: reply(cmd, text(manufacturer)); break;
                case 0x42:
                case 0x43:
                case 0x44:
                case 0x47:
                case 0x49:
                    if (p.length == 0) reply(cmd, settings.get(cmd));
                    else set(cmd, p[0] & 0xFF);
                    break;
                case 0x45:
                case 0x48:
                    if (p.length == 0) reply(cmd, compact(settings.get(cmd)));
                    else set(cmd, p.length == 3 ? (p[0] & 0x3F) << 16 | (p[1] & 0xFF) << 8 | p[2] & 0xFF : (p[0] & 0xC0) == 0xC0 ? (p[0] & 0x3F) << 8 | p[1] & 0xFF : p[0] & 0xFF);
                    break;
                case 0x52: reply(cmd, gapTypes); break;
                case 0x57: reply(cmd, motorModes); break;
                case 0x59: reply(cmd, languages); break;
                case 0x80: reply(cmd, 0x81); break;
                case 0x83: reply(cmd, 1); break;
                case 0x84: reply(cmd, softwareFlags >> 24, softwareFlags >> 16, softwareFlags >> 8, softwareFlags, hardwareFlags >> 24, hardwareFlags >> 16, hardwareFlags >> 8, hardwareFlags); break;
                case 0x4F: break;
                // The status answered here is only what the caller last set. Printing a job never
                // moves it through 1/2 and back to 0, so to see a busy or error state the caller
                // has to set it, unlike a printer, whose status follows its own work.
                case 0x70: reply(cmd, status); break;
                // Free buffer is answered from the field as it stands. Print data never uses it up
                // here, while a printer's free buffer shrinks as data arrives and grows as lines
                // are printed. Any flow control in the app therefore always sees the same value.
                case 0x77: reply(cmd, bufferUnits); break;
                case 0x20:
                    jobOptions = new LinkedHashMap<>();
                    page = null;
                    break;
                case 0x25: break;
                case 0x27: jobLineBytes = value(p); break;
                case 0x26: jobLines = value(p); break;
                case 0x21: {
                    int repeat = value(p) + 1;
                    int at = p.length > 0 && (p[0] & 0xC0) == 0xC0 ? 2 : 1;
                    int skip = (p[at] & 0xC0) == 0xC0 ? (p[at] & 0x3F) << 8 | p[at + 1] & 0xFF : p[at] & 0xFF;
                    at += (p[at] & 0xC0) == 0xC0 ? 2 : 1;
                    byte[] line = new byte[jobLineBytes];
                    System.arraycopy(p, at, line, skip, Math.min(p.length - at, jobLineBytes - skip));
                    print(line, repeat);
                    break;
                }
                case 0x22: feed(value(p) + 1); break;
                case 0x28:
                    if (page == null) startPage();
                    addPage(page);
                    page = null;
                    jobOptions = null;
                    break;
                default:
                    System.err.println("PrinterStandIn: unknown command 0x" + Integer.toHexString(cmd));
            }
        }

        void set(int cmd, int value) {
            if (jobOptions != null) jobOptions.put(cmd, value);
            else settings.put(cmd, value);
        }

        void startPage() {
            page = new Page(jobLineBytes, jobLines);
            page.options.putAll(jobOptions);
            y = 0;
            previous = null;
        }

        void print(byte[] line, int repeat) {
            if (page == null) startPage();
            for (int i = 0; i < repeat && y < page.height; i++, y++) {
                System.arraycopy(line, 0, page.dots, y * page.lineBytes, page.lineBytes);
            }
            previous = line;
        }

        void feed(int lines) {
            if (page == null) startPage();
            y += lines;
            previous = null;
        }

        int value(byte[] p) {
            return p.length > 1 && (p[0] & 0xC0) == 0xC0 ? (p[0] & 0x3F) << 8 | p[1] & 0xFF : p[0] & 0xFF;
        }

        byte[] compact(int value) {
            return value < 0xC0 ? new byte[]{(byte) value} : new byte[]{(byte) (0xC0 | value >> 8), (byte) value};
        }

        byte[] text(String s) {
            return s.getBytes(StandardCharsets.UTF_8);
        }

        byte[] addressRecord() {
            byte[] record = new byte[7];
            record[0] = 0x10;
            String[] parts = address.split(":");
            for (int i = 0; i < 6; i++) record[i + 1] = (byte) Integer.parseInt(parts[i], 16);
            return record;
        }

        void reply(int cmd, int... payload) throws IOException {
            byte[] bytes = new byte[payload.length];
            for (int i = 0; i < payload.length; i++) bytes[i] = (byte) payload[i];
            reply(cmd, bytes);
        }

        void reply(int cmd, byte[] payload) throws IOException {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(0x1F);
            frame.write(cmd);
            frame.write(compact(payload.length));
            frame.write(payload);
            byte[] bytes = frame.toByteArray();
            int sum = 0;
            for (int i = 1; i < bytes.length; i++) sum += bytes[i] & 0xFF;
            frame.write(~sum & 0xFF);
            out.write(frame.toByteArray());
            out.flush();
        }
    }
}
