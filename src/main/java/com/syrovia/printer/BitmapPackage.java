/*
 * Turns an Android bitmap into a chain of printer packets. print() runs configure, which resets
 * all state, starts a new buffer and writes header commands plus a placeholder for peak dot
 * counts. It then runs encodeBitmap, which thresholds each row into packed 1-bit bytes and feeds
 * writeLine, and finally finish, which flushes, patches the placeholder and appends the end
 * command. Rows pass through a small state machine: blank rows build up as a count, identical
 * consecutive rows as a repeat count. flushPending sends each distinct row in raw, run-length or
 * row-difference form, whichever is estimated shortest, while recordWidth keeps dot statistics.
 */
package com.syrovia.printer;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.syrovia.common.BitCounter;
import com.syrovia.common.DzArrays;
import com.syrovia.common.DzBitmap;
import com.syrovia.common.DzConfig;
import com.syrovia.common.IntValue;
import com.syrovia.common.Logger2;
import com.syrovia.data.DataBuffer;
import com.syrovia.data.DataPackage;

public class BitmapPackage {
	public static final Logger2 log = Logger2.getLogger("Bluetooth.BitmapPackage");

	/**
	 * Read once at class load; with rleEnabled and the motor flag it decides the initial
	 * useSuperBitmap of each instance.
	 */
	public static boolean superBitmapSupported = DzConfig.getBoolean(R.string.DzPrinter_support_super_bitmap, true);
	/**
	 * Run lengths a single 5-bit code can stand for. encodeRun stores the table index in the low
	 * four bits and splits longer runs greedily from the largest entry, e.g. a run of 50 becomes
	 * 48 + 2, two codes.
	 */
	protected static final byte runLengths[] = new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 24, 36, 48, 120 };

	// 配置参数
	protected int leftMarginPx = 0;
	protected int rightMarginPx = 0;
	protected int topMarginPx = 0;
	protected int bottomMarginPx = 0;

	// 执行统计
	protected int sumLines = 0;
	protected int sumPrints = 0;
	protected int sumRleXs = 0;
	protected int sumRleDs = 0;
	protected int sumRepeats = 0;

	protected int rleXSaved = 0;
	protected int rleDSaved = 0;

	/**
	 * Gates the ESC J feed form in feedLines and, through useSuperBitmap, the compressed row
	 * forms.
	 */
	public final boolean rleEnabled = DataPackage.isDefaultHeadBytes();

	public boolean useSuperBitmap = superBitmapSupported && rleEnabled;

	// 打印机参数
	protected final int flags;
	protected final int dpi;
	protected final int printerWidth;
	/**
	 * Bytes per row; configure resets it to the printer width in bytes, and encodeBitmap narrows
	 * it to the image's byte width when the image is narrower.
	 */
	protected int lineBytes = 6 * 8;

	// 打印方向
	protected DzBitmap.Direction direction = DzBitmap.Direction.Normal;

	// 黑白图的分界阈值
	protected int threshold = 0xC0;

	// 存放缓冲包
	protected DataBuffer.PacketChain buffer;

	// 最大Sf点数
	protected int maxSfDots = 0;
	// 最大Le点数
	protected int maxLeDots = 0;
	// 最小Sf点数
	protected int minSfDots = 0;
	// 总点数
	protected int totalDots = 0;
	/**
	 * historySum is the sum of widthHistory, a ring of per-row dot counts about 3 mm of rows long
	 * with historyIndex as its next slot; dataOffset is where finish() overwrites the placeholder
	 * packet inside the head packet.
	 */
	protected int historySum;
	protected int dataOffset;
	protected int[] widthHistory;
	protected int historyIndex;

	/**
	 * 在执行打印位图的流程中，每行实际操作的处理状态类型
	 */
	protected enum LineAction {
		None,
		Line,
		Print
	}

	/**
	 * None before configure and after finish, making writes fail; Line while blank rows are
	 * pending; Print while a non-blank row is pending in pendingLine.
	 */
	protected LineAction lineAction;

	// 等待处理的行数（空白行数，或等待处理的一行的重复次数）
	protected int pendingLines;
	// 当前正在处理的前一行
	protected byte[] previousLine;
	// 当前等待处理的一行
	protected byte[] pendingLine;
	// 当前正在处理的前一行字节长度（去除结尾的0x00字节）
	protected int previousLength;
	// 当前等待处理的一行字节长度（去除结尾的0x00字节）
	protected int pendingBytes;

	/**
	 * 构造函数
	 * 
	 * @param param 打印机参数信息
	 */
	public BitmapPackage(PrinterDevice.PrinterParam param) {
		// Hardware flag bit 0x10 is passed as motorSupported; without it the compressed row forms
		// stay off.
		this(param.printerDpi, param.printerWidth, (param.hardwareFlags & 0x10) != 0, param.softwareFlags);
	}

	/**
	 * 构造函数
	 * 
	 * @param dpi           打印机横向DPI
	 * @param printerWidth  打印机横向点数
	 * @param motorSupported 为false时不使用压缩位图
	 * @param flags         打印机软件特征标记（0x10：行程编码，0x40：差分编码）
	 */
	public BitmapPackage(final int dpi, final int printerWidth, boolean motorSupported, final int flags) {
		this.flags = flags;
		this.dpi = dpi;
		this.printerWidth = printerWidth;
		// Ceiling division to whole bytes: 384 dots give 48 bytes, 385 dots give 49.
		this.lineBytes = (this.printerWidth + 7) / 8;
		if (!motorSupported) {
			this.useSuperBitmap = false;
		}
		this.lineAction = LineAction.None;
	}

	/**
	 * 解析位图，生成打印切片
	 * 
	 * @param image 需要解析的Android位图
	 * @param cfg   打印参数配置包
	 * @return true表示解析成功，false表示失败
	 */
	public boolean print(Bitmap image, Bundle cfg) {
		// configure must run first: it creates the buffer every send appends to and moves
		// lineAction out of None.
		this.configure(cfg);

		if (!this.encodeBitmap(image)) {
			return false;
		}

		return this.finish();
	}

	/**
	 * 应用打印参数
	 *
	 * @param cfg 打印参数配置包
	 */
	protected void configure(Bundle cfg) {
		if (cfg == null) {
			cfg = new Bundle();
		}

		log.info("Start BitmapPackage");
		if (log.isDebugEnabled()) {
			log.debug(cfg.toString());
			log.debug("PrinterDPI   : " + this.dpi);
			log.debug("PrinterWidth : " + this.printerWidth);
		}

		this.buffer = new DataBuffer.PacketChain();
		this.lineBytes = (this.printerWidth + 7) / 8;

		int marginMm;
		marginMm = cfg.getInt("RIGHT_MARGIN_01MM", -1);
		// Converts 0.01 mm to dots: 500 (5 mm) at 203 dpi gives 5 * 203 / 25.4 ≈ 39.96, rounded to
		// 40. A negative mm value falls back to the pixel key, and if both are missing -1 is
		// clamped to 0.
		this.rightMarginPx = Math.max(0, marginMm < 0 ? cfg.getInt("RIGHT_MARGIN_PX", -1) : Math.round(marginMm / 100.f * (this.dpi / 25.4f)));

		marginMm = cfg.getInt("TOP_MARGIN_01MM", -1);
		this.topMarginPx = Math.max(0, marginMm < 0 ? cfg.getInt("TOP_MARGIN_PX", -1) : Math.round(marginMm / 100.f * (this.dpi / 25.4f)));

		marginMm = cfg.getInt("BOTTOM_MARGIN_01MM", -1);
		this.bottomMarginPx = Math.max(0, marginMm < 0 ? cfg.getInt("BOTTOM_MARGIN_PX", -1) : Math.round(marginMm / 100.f * (this.dpi / 25.4f)));

		// 顶部边距作为开始时的空白行数
		this.lineAction = LineAction.Line;
		// The top margin starts as pending blank rows, so it merges with any blank rows at the top
		// of the image into one feed.
		this.pendingLines = 0 + this.topMarginPx;

		this.previousLine = null;
		this.pendingLine = null;
		this.previousLength = 0;
		this.pendingBytes = 0;

		// Window covers about 3 mm of rows: at 203 dpi, 609 / 25.4 ≈ 23.98, plus 0.5, truncates to
		// 24 entries.
		this.widthHistory = new int[(int) (0.5f + this.dpi * 3 / 25.4)];
		this.historySum = 0;
		this.historyIndex = 0;
		this.maxSfDots = 0;
		this.maxLeDots = 0;
		this.minSfDots = 0;
		this.totalDots = 0;

		this.sumLines = 0;
		this.sumPrints = 0;
		this.sumRleXs = 0;
		this.sumRleDs = 0;
		this.sumRepeats = 0;

		this.rleXSaved = 0;
		this.rleDSaved = 0;

		this.sendCommandWithValue((byte) 32, (short) 0, false);

		// Measured after the first command, this is where the placeholder packet below starts, and
		// the offset finish() copies the patched packet to.
		this.dataOffset = this.buffer.getHead().getSize();

		// 先写入占位的最大Sf和Le点数，全部数据行处理完后在finish()中回填实际值
		byte[] buffer = new byte[4];
		// 16384 equals the 0x4000 base finish() adds to the real counts, so the placeholder reads
		// as counts of zero.
		DataPackage.writeLength(buffer, 0, (short) 16384);
		DataPackage.writeLength(buffer, 2, (short) 16384);
		this.sendPacket(new DataPackage((byte) 37, buffer));

		int value = cfg.getInt("PRINT_DENSITY", -1);
		// Only 0 to 254 are sent; a missing key gives -1 and no command.
		if (value >= 0 && value < 0xff) {
			this.sendCommandWithArg((byte) 67, (byte) value);
		}

		value = cfg.getInt("PRINT_SPEED", -1);
		if (value >= 0 && value < 0xff) {
			this.sendCommandWithArg((byte) 68, (byte) value);
		}

		value = cfg.getInt("GAP_TYPE", -1);
		if (value >= 0 && value < 0xff) {
			this.sendCommandWithArg((byte) 66, (byte) value);
		}

		// 纸张间隙长度（0.01mm），没有设置时再按点数换算
		value = cfg.getInt("GAP_LENGTH_01MM", -1);
		if (value < 0) {
			value = cfg.getInt("GAP_LENGTH_PX", -1);
			if (value >= 0) {
				// Pixels to 0.01 mm: 24 px at 203 dpi gives 60960 / 203 = 300, truncated.
				value = value * 2540 / this.dpi;
			}
		}

		if (value >= 0) {

			// 当间隙长度大于16383时，采用三字节长度的间隙指令
			if (value > 16383) {

				// Values above 16383 take a three-byte form clamped to 22 bits, the top byte
				// carrying 0xC0 with bits 16 to 21: 20000 (0x4E20) becomes C0 4E 20.
				value = Math.min(value, 0x3FFFFF);

				byte[] buf = new byte[] {
					(byte) (0xC0 | ((value >>> 16))),
					(byte) ((value >>> 8) & 0xff),
					(byte) ((value >>> 0) & 0xff) };

				sendPacket(new DataPackage((byte) 69, buf));

			}
			else {

				// 否则使用两字节长度的间隙指令
				sendCommandWithValue((byte) 69, (short) value, true);
			}

		}

		value = cfg.getInt("MOTOR_MODE", -1);
		if (value >= 0 && value < 0xff) {
			this.sendCommandWithArg((byte) 71, (byte) value);
		}

		value = cfg.getInt("PRINT_DIRECTION", -1);

		// A negative or missing value resets to Normal so the direction of an earlier print does
		// not carry over.
		if (0 <= value) {
			this.direction = DzBitmap.Direction.fromDegrees(value);
		}
		else {
			this.direction = DzBitmap.Direction.Normal;
		}
		log.debug("Direction    : " + this.direction.toString());

		this.threshold = cfg.getInt("IMAGE_THRESHOLD", -1);
		// Values outside 1 to 254 fall back to 0xC0; pixels whose gray value is at or below the
		// threshold become set bits.
		if (this.threshold <= 0 || this.threshold >= 0xff) {
			this.threshold = 0xC0;
		}
		log.debug("Threshold    : " + this.threshold);
	}

	/**
	 * 解析位图
	 * 
	 * @param image 需要解析的Android位图
	 * @return true表示解析成功，false表示失败
	 */
	protected boolean encodeBitmap(Bitmap image) {
		if (image == null)
			return false;
		// Rotation comes first, so width and height below are those of the rotated image.
		Bitmap converted = DzBitmap.rotateAndConvert(image, this.direction, Bitmap.Config.ARGB_8888);
		if (converted == null)
			return false;

		// This local row width counts both margins and is capped at the printer width; it is what
		// command 39 sends, while the field lineBytes sizes the row arrays.
		int lineBytes = (converted.getWidth() + this.leftMarginPx + this.rightMarginPx + 7) / 8;
		if (lineBytes > ((this.printerWidth + 7) / 8)) {
			lineBytes = (this.printerWidth + 7) / 8;
		}

		int imageWidth = (converted.getWidth() + 7) / 8;
		int imageHeight = converted.getHeight();

		// A wider image is cropped to lineBytes * 8 pixels: with 48 printer bytes, a 400 px image
		// (50 bytes) is read as 384 px. A 300 px image instead shrinks lineBytes to 38 until the
		// next configure.
		if (imageWidth > this.lineBytes) {
			imageWidth = this.lineBytes;
			imageWidth *= 8;
		}
		else {
			this.lineBytes = imageWidth;
			imageWidth = converted.getWidth();
		}
		sendCommandWithValue((byte) 39, (short) lineBytes, true);
		sendCommandWithValue((byte) 38, (short) (this.topMarginPx + imageHeight + this.bottomMarginPx), true);

		int[] pixels = new int[imageWidth * imageHeight];
		// The stride of imageWidth reads only the left imageWidth columns, which does the
		// cropping.
		converted.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
		// Only the rotated copy is recycled; the caller's bitmap is left alone.
		if (converted != image) {
			converted.recycle();
		}

		int index = 0;
		for (int y = 0; y < imageHeight; y++) {
			byte[] line = new byte[this.lineBytes];
			for (int x = 0; x < imageWidth; x++, index++) {
				if (DzBitmap.toGray(pixels[index]) <= this.threshold) {
					// Bits are packed most significant first: x = 10 goes to byte 1 with mask 0x80
					// >>> 2 = 0x20.
					line[x / 8] |= 0x80 >>> (x % 8);
				}
			}

			this.writeLine(line);
		}

		return true;
	}

	/**
	 * 记录接下来将会处理指定数量的空白行
	 * 
	 * @param count 空白行数量
	 * @return 处理成功返回true，否则返回false
	 */
	protected boolean advanceLines(final int count) {
		// Blank rows only raise a count; a pending printed row is flushed first so output order
		// follows row order.
		switch (this.lineAction) {
		case Line:
			this.pendingLines += count;
			break;
		case Print:
			// 将上一行等待处理的一行打印出来
			this.flushPending();
			this.pendingLine = null;
			this.pendingBytes = 0;
			this.pendingLines = count;
			this.lineAction = LineAction.Line;
			break;
		default:
			return false;
		}
		return true;
	}

	/**
	 * 记录接下来打印一行
	 *
	 * @param line 需要打印的一行数据
	 * @return 处理成功返回true，否则返回false
	 */
	protected boolean writeLine(final byte[] line) {
		return this.writeLineRepeated(line, 1);
	}

	/**
	 * 记录接下来打印一行，去掉结尾的空白数据，重复指定的次数
	 *
	 * @param line 需要打印的一行数据
	 * @return 处理成功返回true，否则返回false
	 */
	protected boolean writeLineRepeated(final byte[] line, final int repeated) {
		if (this.lineAction == LineAction.None) {
			return false;
		}

		// 查找最后一个非0字节；如果当前行全为0，则计为空白行处理
		int lineLength;
		// Scans backward from min(line.length, lineBytes) - 1 for the last non-zero byte: bytes
		// [0, 5, 0, 0] stop at index 1, giving length 2. An all-zero row is counted as blank.
		for (lineLength = Math.min(line.length, this.lineBytes) - 1; lineLength >= 0; --lineLength) {
			if (line[lineLength] == 0) {
				continue;
			}
			break;
		}
		if (lineLength < 0) {
			return this.advanceLines(repeated);
		}
		else {
			lineLength += 1;
		}

		switch (this.lineAction) {
		case Line:
			// 先将上一处理的空白行打印出来
			this.feedLines(this.pendingLines);
			break;
		case Print:
			// 如果当前行和等待处理的一行内容完全一致，则只增加重复次数
			if (this.pendingBytes == lineLength && DzArrays.regionEquals(this.pendingLine, line, 0, lineLength)) {
				this.pendingLines += repeated;
				return true;
			}
			// 否则，先将上一行等待处理的一行打印出来
			this.flushPending();
			break;
		default:
			return false;
		}

		// The array is kept by reference until flushed and then as previousLine, so callers must
		// pass a new array per row, as encodeBitmap does.
		this.pendingLine = line;
		this.pendingBytes = lineLength;
		this.pendingLines = repeated;
		this.lineAction = LineAction.Print;
		return true;
	}

	/**
	 * 结束打印位图的工作，输出剩余的数据，同时输出结束标志
	 * 
	 * @return 处理成功返回true，否则返回false
	 */
	protected boolean finish() {
		switch (this.lineAction) {
		case Line:
			// Remaining blank rows and the bottom margin go out as a single feed.
			this.feedLines(this.pendingLines + this.bottomMarginPx);
			break;
		case Print:
			this.flushPending();
			this.feedLines(this.bottomMarginPx);
			break;
		default:
			return false;
		}

		this.lineAction = LineAction.None;

		// 回填开始时写入的最大Sf和Le点数
		byte[] buffer = new byte[4];
		// Patches the placeholder: the packet is encoded again with the real peaks and copied over
		// the head buffer at dataOffset.
		DataPackage.writeLength(buffer, 0, (short) (0x4000 + this.maxSfDots));
		DataPackage.writeLength(buffer, 2, (short) (0x4000 + this.maxLeDots));
		byte[] bytes = new DataPackage((byte) 37, buffer).encode();
		DzArrays.copyInto(this.buffer.getHead().getBuffer(), this.dataOffset, bytes);

		this.sendCommand((byte) 40);

		// Repeats are already counted in these sums, because each category adds its full repeat
		// count.
		final int totalLines = this.sumLines + this.sumPrints + this.sumRleXs + this.sumRleDs;
		if (log.isDebugEnabled()) {
			log.debug("Line  Bytes  : " + this.lineBytes);
			log.debug("Image Lines  : " + totalLines);
			log.debug("Buffer Count : " + this.buffer.count());

			log.debug(" MaxSfDots   : " + this.maxSfDots);
			log.debug(" MaxLEDots   : " + this.maxLeDots);
			log.debug(" MinSfDots   : " + this.minSfDots);
			log.debug(" TotalDots   : " + this.totalDots);
			log.debug(" =============");
			log.debug(" SumLines    : " + this.sumLines);
			log.debug(" SumPrints   : " + this.sumPrints);
			if (this.rleEnabled) {
				log.debug(" SumRLEXs    : " + this.sumRleXs);
				log.debug(" SumRLEDs    : " + this.sumRleDs);
				log.debug(" SumRepeats  : " + this.sumRepeats);
				log.debug(" =============");
				log.debug(" RLEXSaved   : " + this.rleXSaved);
				log.debug(" RLEDSaved   : " + this.rleDSaved);
			}
		}
		log.info(" Total Bytes : " + this.buffer.totalSize());
		int maxDataSize = totalLines * this.lineBytes;
		log.info(" Image Bytes : " + maxDataSize);
		log.info(String.format("    Percent  : %.2f%%", this.buffer.totalSize() * 100. / maxDataSize));
		log.info("End   BitmapPackage");

		return true;
	}

	/**
	 * 获取打印数据缓冲包
	 * 
	 * @return 成功时返回缓冲包，失败时返回null
	 */
	public DataBuffer.PacketChain getBuffer() {
		// Null both before any configure and when nothing was written.
		return this.buffer == null || this.buffer.isEmpty() ? null : this.buffer;
	}

	@Override
	public String toString() {
		return this.buffer == null || this.buffer.isEmpty() ? "Empty Bitmap Package" : "Bitmap Buffer Count : " + this.buffer.count() + ", Total Bytes : " + this.buffer.totalSize();
	}

	/**
	 * 马上打印指定数量的空白行
	 * 
	 * @param count 空白行数量
	 */
	protected void feedLines(int count) {
		// Blank rows count as zero dots in the statistics. Feeds longer than 0x3FFF go in chunks
		// that each send 0x3FFF but subtract 0x4000, as values mean count - 1: 20000 rows become
		// one chunk of 16384 and then 3616, sent as 3615 (or via ESC J if 255 or less).
		if (count <= 0)
			return;

		// 记录最大走纸距离统计信息
		this.recordWidth(0, count);
		this.sumLines += count;

		while (count > 0x3FFF) {
			sendCommandWithValue((byte) 34, (short) 0x3FFF, true);
			count -= 0x4000;
		}
		if (count > 0) {
			if (this.rleEnabled && count <= 255) {
				// 使用ESC J走纸命令
				this.sendPacket(DataPackage.fromPayload(new byte[] { 27, 74, (byte) count }));
			}
			else {
				sendCommandWithValue((byte) 34, (short) (count - 1), true);
			}
		}

		// A feed breaks the row-difference chain, so the next row has no reference row.
		this.previousLine = null;
		this.previousLength = 0;
	}

	/**
	 * 马上将当前等待处理的一行pendingLine重复打印pendingLines行
	 */
	protected void flushPending() {
		// Nothing is pending before the first row or after a feed has cleared pendingLines.
		if (this.pendingLines <= 0) {
			return;
		}

		byte[] line = this.pendingLine;int repeated = this.pendingLines;

		// 去头
		int headLength = 0;
		// Leading zero bytes are skipped; headLength counts them and trueLength is the rest up to
		// the trimmed end.
		for (; headLength < this.pendingBytes; ++headLength) {
			if (line[headLength] == 0) {
				continue;
			}
			break;
		}

		int trueLength = this.pendingBytes - headLength;

		// Number of set bits, i.e. dots, in the row, fed to the peak and moving-average
		// statistics.
		int checksum = 0;
		for (int i = headLength; i < this.pendingBytes; ++i) {
			checksum += BitCounter.bitCount(line[i]);
		}

		this.recordWidth(checksum, repeated);

		// Raw command 33 is used when compression is off, and also for the first non-blank row,
		// since sumPrints grows only in raw branches.
		if (!this.useSuperBitmap || this.sumPrints <= 0) {
			this.sumPrints += repeated;

			byte[] buffer = new byte[4];
			int offset = 0;
			// Repeat counts are sent as count - 1: a full chunk of 16384 rows is 16383, and 3
			// repeats send 2.
			offset = DataPackage.writeLength(buffer, offset, (short) 16383);
			offset = DataPackage.writeLength(buffer, offset, (short) headLength);
			for (; repeated > 0x3FFF; repeated -= 0x4000) {
				this.sendPacket(new DataPackage((byte) 33, buffer, 0, offset, line, headLength, this.pendingBytes));
			}
			if (repeated > 0) {
				offset = 0;
				offset = DataPackage.writeLength(buffer, offset, (short) (repeated - 1));
				offset = DataPackage.writeLength(buffer, offset, (short) headLength);
				this.sendPacket(new DataPackage((byte) 33, buffer, 0, offset, line, headLength, this.pendingBytes));
			}
		}
		else {
			// RLE打印，标记0x10启用行程编码，0x40启用差分编码
			int bufferLen = this.lineBytes + 4;
			byte[] rleXData = new byte[bufferLen];
			byte[] rleDData = new byte[bufferLen];
			int rleXLen = (this.flags & 0x10) != 0 ? this.countRuns(line, this.pendingBytes, rleXData) : 0;
			int rleDLen = (this.flags & 0x40) != 0 ? this.countDiffRuns(this.previousLine, this.previousLength, line, this.pendingBytes, rleDData) : 0;
			// Estimated size of the raw 43 packet: head 2 and 40 data bytes give 1 + 3 + 40 = 44.
			// Twenty run codes give 100 bits, so 13 bytes + 3 = 16, and run-length wins.
			int rawLen = trueLength < 0xc0 ? 1 : 2;
			rawLen += headLength < 0xC0 ? 3 : 4;
			rawLen += trueLength;
			int rleXSize = rleXLen <= 0 ? this.lineBytes + 100 : ((rleXLen * 5 + 8 - 1) / 8 + (rleXLen < 0xc0 ? 3 : 4));
			int rleDSize = rleDLen <= 0 ? this.lineBytes + 100 : ((rleDLen * 5 + 8 - 1) / 8 + (rleDLen < 0xc0 ? 3 : 4));

			// Csv_RLE, 优先使用RLE编码
			if (rleXSize < rawLen && rleXSize <= rleDSize) {
				this.sumRleXs += repeated;
				this.rleXSaved += rawLen - rleXSize;
				this.writeRleData((byte) 44, rleXData, rleXLen);
			}
			// Csv_Diff, RLE编码次优
			else if (rleDSize < rawLen) {
				this.sumRleDs += repeated;
				this.rleDSaved += rawLen - rleDSize;
				this.writeRleData((byte) 45, rleDData, rleDLen);
			}
			// Csv_Variable, 最后才是选择原始编码
			else {
				this.sumPrints += repeated;

				int offset = 0;
				// Room for head byte, command, two variable-length fields and the data; only
				// offset + trueLength bytes are sent.
				byte[] buffer = new byte[6 + trueLength];
				buffer[offset++] = DataPackage.headByteA;
				buffer[offset++] = (byte) 43;
				offset = DataPackage.writeLengthInt(buffer, offset, headLength);
				offset = DataPackage.writeLengthInt(buffer, offset, trueLength);
				DzArrays.copyInto(buffer, offset, line, headLength, this.pendingBytes);
				this.sendPacket(DataPackage.fromBytes(buffer, offset + trueLength));
			}

			// The one encoded row is followed by command 46 for its further copies.
			if (repeated >= 2) {
				this.writeRepeatLines(repeated - 1);
			}
		}

		// The flushed row becomes the reference for the next row's difference encoding.
		this.previousLine = this.pendingLine;
		this.previousLength = this.pendingBytes;
	}

	protected void writeRleData(final byte command, final byte[] buffer, final int length) {
		if (length > 0) {
			// Codes occupy ceil(5 * length / 8) bytes after a header of head byte, command and the
			// code count.
			int bufferLen = (length * 5 + 8 - 1) / 8;

			byte[] buf = new byte[bufferLen + 4 + 4];

			int d = 0;
			buf[d++] = DataPackage.headByteA;
			buf[d++] = command;

			d = DataPackage.writeLengthInt(buf, d, length);
			DzArrays.copyInto(buf, d, buffer, 0, bufferLen);

			this.sendPacket(DataPackage.fromBytes(buf, bufferLen + d));
		}
	}

	/**
	 * 把一段行程按5位编码写入缓冲区
	 *
	 * @return 缓冲区不够时返回false
	 */
	protected boolean encodeRun(final byte[] buffer, final IntValue runOffset, final boolean isWhiteRun, int runLength) {
		if (runLength <= 0) {
			return true;
		}
		// Code k takes bits 5k to 5k + 4, most significant first; offset is the byte where the
		// next code starts. After the increment, the switch on the code count mod 8 picks its bit
		// position: code 1 fills bits 7 to 3 of byte 0.
		int offset = runOffset.value * 5 / 8;
		for (int i = runLengths.length - 1; runLength > 0; --i) {
			while (runLength >= runLengths[i]) {
				runLength -= runLengths[i];
				// Runs of set bits carry the 0x10 flag: a set run of 12 (index 11) codes as 0x1B.
				int runCode = i | (isWhiteRun ? 0x10 : 0x00);
				// Fails once the codes would take more bits than a raw row of lineBytes bytes.
				if ((++runOffset.value * 5) > this.lineBytes * 8) {
					return false;
				}

				switch (runOffset.value % 8) {
				case 0:
					buffer[offset++] |= (byte) runCode;
					break;
				case 1:
					buffer[offset] |= (byte) (runCode << 3);
					break;
				case 2:
					buffer[offset++] |= (byte) (runCode >>> 2);
					buffer[offset] |= (byte) ((runCode & 3) << 6);
					break;
				case 3:
					buffer[offset] |= (byte) (runCode << 1);
					break;
				case 4:
					buffer[offset++] |= (byte) (runCode >>> 4);
					buffer[offset] |= (byte) ((runCode & 0x0F) << 4);
					break;
				case 5:
					buffer[offset++] |= (byte) (runCode >>> 1);
					buffer[offset] |= (byte) ((runCode & 1) << 7);
					break;
				case 6:
					buffer[offset] |= (byte) (runCode << 2);
					break;
				case 7:
					buffer[offset++] |= (byte) (runCode >>> 3);
					buffer[offset] |= (byte) ((runCode & 7) << 5);
					break;
				}
			}
		}
		return true;
	}

	/**
	 * Walks bits most significant first, alternating clear and set runs starting with a clear run
	 * that may be empty and is then skipped. A trailing clear run is never encoded, so 0xF0 yields
	 * one code for 4 set bits. Returns the code count, or 0 on overflow or empty input.
	 */
	protected int countRuns(final byte[] line, final int length, byte[] buffer) {
		if (length <= 0) {
			return 0;
		}
		int mask = 0x80;
		boolean isWhiteRun = false;
		int runLength = 0;
		IntValue runOffset = new IntValue();
		for (int byteOffset = 0; byteOffset < length;) {
			if ((line[byteOffset] & mask) != 0) {
				if (isWhiteRun) {
					runLength += 1;
				}
				else {
					if (!this.encodeRun(buffer, runOffset, false, runLength)) {
						return 0;
					}
					isWhiteRun = true;
					runLength = 1;
				}
			}
			else {
				if (isWhiteRun) {
					if (!this.encodeRun(buffer, runOffset, true, runLength)) {
						return 0;
					}
					isWhiteRun = false;
					runLength = 1;
				}
				else {
					runLength += 1;
				}
			}

			if (mask == 0x01) {
				mask = 0x80;
				byteOffset += 1;
			}
			else {
				mask >>>= 1;
			}
		}
		if (isWhiteRun && !this.encodeRun(buffer, runOffset, true, runLength)) {
			return 0;
		}
		return runOffset.value;
	}

	/**
	 * Runs are taken over bits that differ from the previous row for the common length; past it,
	 * the longer row's own bits are coded as is. A null previous row is only reached with
	 * previousLength 0, where the common length is 0.
	 */
	protected int countDiffRuns(final byte[] previous, final int previousLength, final byte[] current, final int currentLength, byte[] buffer) {
		IntValue runOffset = new IntValue();
		boolean isWhiteRun = false;
		int runLength = 0;
		int byteOffset = 0;
		int mask = 0x80;
		int length = Math.min(previousLength, currentLength);
		if (length > 0) {
			for (;;) {
				if ((current[byteOffset] & mask) != (previous[byteOffset] & mask)) {
					if (isWhiteRun) {
						++runLength;
					}
					else {
						if (!this.encodeRun(buffer, runOffset, false, runLength)) {
							return 0;
						}
						isWhiteRun = true;
						runLength = 1;
					}
				}
				else {
					if (isWhiteRun) {
						if (!this.encodeRun(buffer, runOffset, true, runLength)) {
							return 0;
						}
						isWhiteRun = false;
						runLength = 1;
					}
					else {
						++runLength;
					}
				}
				
				if ( mask == 0x01 ) {
					byteOffset += 1;
					if (byteOffset >= length) {
						break;
					}
					mask = 0x80;
				} else {
					mask >>>= 1;
				}
			}
		}
		if (previousLength != currentLength) {
			// 较长的一行超出部分继续按原样编码
			byte[] buf;
			int len;
			if (previousLength < currentLength) {
				buf = current;
				len = currentLength;
			}
			else {
				buf = previous;
				len = previousLength;
			}
			mask = 0x80;
			for (;;) {
				if ((buf[byteOffset] & mask) != 0) {
					if (isWhiteRun) {
						++runLength;
					}
					else {
						if (!this.encodeRun(buffer, runOffset, false, runLength)) {
							return 0;
						}
						isWhiteRun = true;
						runLength = 1;
					}
				}
				else {
					if (isWhiteRun) {
						if (!this.encodeRun(buffer, runOffset, true, runLength)) {
							return 0;
						}
						isWhiteRun = false;
						runLength = 1;
					}
					else {
						++runLength;
					}
				}
				
				if ( mask == 0x01 ) {
					byteOffset += 1;
					if (byteOffset >= len) {
						break;
					}
					mask = 0x80;
				} else {
					mask >>>= 1;
				}
			}
		}

		if (isWhiteRun && !this.encodeRun(buffer, runOffset, true, runLength)) {
			return 0;
		}
		return runOffset.value;
	}

	/**
	 * Command 46 repeats the last printed row; counts are sent as count - 1 in chunks of 0x3FFF,
	 * as in feedLines.
	 */
	protected void writeRepeatLines(int repeatCount) {
		if (repeatCount > 0) {
			this.sumRepeats += repeatCount;
			byte[] buffer = new byte[4];
			buffer[0] = DataPackage.headByteA;
			buffer[1] = 46;
			while (repeatCount > 0x3FFF) {
				DataPackage.writeLength(buffer, 2, (short) 0x3FFF);
				this.sendPacket(DataPackage.fromPayload(buffer));
				repeatCount -= 0x4000;
			}
			if (repeatCount > 0) {
				this.sendPacket(DataPackage.fromBytes(buffer, DataPackage.writeLength(buffer, 2, (short) (repeatCount - 1))));
			}
		}
	}

	/**
	 * maxSfDots keeps the largest single row; minSfDots the smallest non-zero row, updated only
	 * when the row is not a new maximum; totalDots sums dots times rows. maxLeDots is the peak of
	 * the moving average over widthHistory: 6 rows of 48 dots into a zeroed 24-entry window give
	 * 288 / 24 = 12.
	 */
	protected void recordWidth(final int width, final int count) {
		if (this.maxSfDots < width) {
			this.maxSfDots = width;
		}
		else if (width > 0 && (this.minSfDots == 0 || this.minSfDots > width)) {
			this.minSfDots = width;
		}

		this.totalDots += width * count;
		// A run at least as long as the window fills it with one width, so that width itself
		// becomes the candidate peak.
		if (count >= this.widthHistory.length) {
			for (int i = 0; i < this.widthHistory.length; ++i) {
				this.widthHistory[i] = width;
			}
			this.historySum = this.widthHistory.length * width;
			if (this.maxLeDots < width) {
				this.maxLeDots = width;
			}
		}
		else {
			this.historySum += count * width;
			for (int i = 0; i < count; ++i) {
				this.historySum -= this.widthHistory[this.historyIndex];
				this.widthHistory[this.historyIndex] = width;
				this.historyIndex += 1;
				if (this.historyIndex >= this.widthHistory.length) {
					this.historyIndex = 0;
				}
			}

			final int avgWidth = this.historySum / this.widthHistory.length;
			if (this.maxLeDots < avgWidth) {
				this.maxLeDots = avgWidth;
			}
		}
	}

	/**
	 * Every output step ends here, appending to the buffer configure created.
	 */
	protected void sendPacket(final DataPackage packet) {
		this.buffer.appendPacket(packet);
	}

	protected void sendCommand(byte command) {
		this.sendPacket(new DataPackage(command));
	}

	protected void sendCommandWithArg(byte command, byte arg) {
		this.sendPacket(new DataPackage(command, arg));
	}

	protected void sendCommandWithValue(byte command, short value, boolean bigEndian) {
		this.sendPacket(new DataPackage(command, value, bigEndian));
	}
}
