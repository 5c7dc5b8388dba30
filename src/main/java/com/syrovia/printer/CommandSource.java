/*
 * Supplies a chain of command packets, such as the print task that PrintOptions reads.
 */
package com.syrovia.printer;

import com.syrovia.data.DataBuffer;

public interface CommandSource {
    DataBuffer.PacketChain getCommands();
}
