/*
 * Checks that V3Packet.of picks the packet class from the type in the command word, and that a
 * reply shares the key of the request it answers.
 */
package packets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class V3PacketTest {

    @Test
    public void aReplyIsTypedByItsCommandWordAndKeyedLikeItsRequest() {
        RequestPacket request = new RequestPacket(0x1D, 5, 1, new byte[] {2});
        // Builds the command word of a response to feature 5, command 1.
        int response = new PacketHeader(5, PacketType.RESPONSE, 1).toCommand();
        V3Packet reply = V3Packet.of(0x1D, response, new byte[0]);
        assertTrue(reply instanceof DataPacket);
        // Keys ignore packet type and payload, but changing the feature from 5 to 6 changes the
        // key.
        assertEquals(request.getKey(), reply.getKey());
        assertNotEquals(request.getKey(), new RequestPacket(0x1D, 6, 1).getKey());
        // A notification with no payload becomes a SuccessPacket.
        assertTrue(V3Packet.of(0x1D, new PacketHeader(5, PacketType.NOTIFICATION, 0).toCommand(), null) instanceof SuccessPacket);
        ErrorPacket error = (ErrorPacket) V3Packet.of(0x1D, new PacketHeader(5, PacketType.ERROR, 1).toCommand(), new byte[] {5});
        // An error packet takes its status from its payload and keeps the feature and command of
        // its header.
        assertEquals(StatusCode.INVALID_PARAMETER, error.status);
        assertEquals(5, error.header.feature);
        assertEquals(1, error.header.command);
    }
}
