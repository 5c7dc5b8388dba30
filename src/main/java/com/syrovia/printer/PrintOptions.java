/*
 * Builds the command chain for one print job from the optional Bundle keys PRINT_DENSITY,
 * PRINT_SPEED, GAP_TYPE, GAP_LENGTH_01MM and MOTOR_MODE. Each present, in-range key adds one
 * packet, in that fixed order.
 */
package com.syrovia.printer;

import android.os.Bundle;

import com.syrovia.data.DataBuffer;

// 打印选项：由附加参数生成的命令，后接打印任务自身的命令。
public class PrintOptions {
	/**
	 * Filled once in the constructor.
	 */
	protected final DataBuffer.PacketChain commands = new DataBuffer.PacketChain();

	public PrintOptions(final CommandSource printTask, final Bundle extra) {
		// A missing key gives -1 and an out-of-range value is skipped, so only valid settings
		// produce packets.
		if (extra != null) {
			int density, speed, value;

			// 设置打印浓度
			density = extra.getInt("PRINT_DENSITY", -1);
			if (density >= 0 && density <= 255) {
				commands.appendPacket((byte) 67, (byte) density);
			}

			// 设置打印速度
			speed = extra.getInt("PRINT_SPEED", -1);
			if (speed >= 0 && speed <= 255) {
				commands.appendPacket((byte) 68, (byte) speed);
			}

			// 设置间隙纸类型
			value = extra.getInt("GAP_TYPE", -1);
			if (value >= 0 && value <= 255) {
				commands.appendPacket((byte) 66, (byte) value);
			}

			// 设置间隙纸长度
			value = extra.getInt("GAP_LENGTH_01MM", -1);
			if (value >= 0) {
				// Values up to 0x3FFF (16383) are sent as a short. Larger values are capped at
				// 0x3FFFFF and split into three bytes. Example: 20000 is 0x4E20, giving 0xC0,
				// 0x4E, 0x20.
				if (value > 0x3FFF) {
					// 超出14位时使用3字节格式，首字节高两位置1，最大22位
					value = Math.min(value, 0x3FFFFF);
					commands.appendPacket((byte) 69, new byte[] {(byte) (0xC0 | ((value >>> 16) & 0xFF)), (byte) ((value >>> 8) & 0xFF), (byte) (value & 0xFF)});
				} else {
					commands.appendPacket((byte) 69, (short) value, true);
				}
			}

			// 设置电机模式
			value = extra.getInt("MOTOR_MODE", -1);
			if (value >= 0 && value <= 255) {
				commands.appendPacket((byte) 71, (byte) value);
			}
		}

		// printTask must not be null; its commands always follow the option packets.
		commands.appendChain(printTask.getCommands());
	}

	public DataBuffer.PacketChain getCommands() {
		// Returns null instead of an empty chain, so callers must handle null.
		return commands.isEmpty() ? null : commands;
	}
}
