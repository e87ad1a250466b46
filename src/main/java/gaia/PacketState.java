/*
 * Holds one partly read frame for GaiaReader.PacketReader: the header bytes, a two-byte length
 * buffer and up to 65535 + 4 body bytes.
 */
package gaia;

import util.BitFlags;

public final class PacketState {
    public byte flags;
    public byte lengthHigh;
    /**
     * Starts at the maximum so the reader's end-of-frame test cannot match before a real length
     * has been read.
     */
    public int payloadLength = 65535;
    public final byte[] lengthBytes = new byte[2];
    public final byte[] payload = new byte[65539];

    public PacketState() {
    }

    public final boolean isExtended() {
        if ((lengthHigh & 65535) >= 4) {
            return (flags & BitFlags.flagValue(2)) != 0;
        }
        return false;
    }
}
