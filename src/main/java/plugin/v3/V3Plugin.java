/*
 * Base for a plugin bound to one vendor id and feature number. The send methods wrap a command and
 * optional payload in a RequestPacket and pass it to the host's send paths. onReceived routes
 * replies to the subclass. A reply reaches onAck, onData or onError only when it is a V3Packet
 * whose header feature equals this plugin's feature. A packet of the wrong class or feature is
 * logged as a warning instead.
 */
package plugin.v3;

import android.util.Log;

import core.DefaultTransport;
import core.SendOptions;

import packets.DataPacket;
import packets.ErrorPacket;
import packets.PacketHeader;
import packets.RequestPacket;
import packets.StatusCode;
import packets.SuccessPacket;
import packets.V3Packet;

import gaia.Packet;

import plugin.PluginHost;

public abstract class V3Plugin extends PluginHost {

  /**
   * Compared against each received header's feature; packets for any other feature are not
   * dispatched.
   */
  public final int feature;
  
  public V3Plugin(int vendorId, int feature, DefaultTransport host) {
    super(vendorId, host);
    this.feature = feature;
  }

  public abstract void onAck(SuccessPacket pkg);
  public abstract void onData(DataPacket pkg, RequestPacket requestPacket);
  public abstract void onError(ErrorPacket pkg, RequestPacket requestPacket);

  public final void sendCommand(int command) {
    // Blocks until the request is handed to send(); sendPayloadAsync instead reports through the
    // options' listener.
    send(new RequestPacket(vendorId, feature, command));
  }

  public final void sendPayload(int command, byte[] payload) {
    send(new RequestPacket(vendorId, feature, command, payload));
  }

  /**
   * Goes through enqueueOrSend with the given options, unlike sendCommand and sendPayload, which
   * call send directly.
   */
  public final void sendPayloadAsync(int command, byte[] payload, SendOptions options) {
    enqueueOrSend(new RequestPacket(vendorId, feature, command, payload), options);
  }

  @Override
  public final long getTimeout() {
    return 10000L;
  }

  @Override
  public final void onReceived(Packet pkg, Packet echo) {
    String error = null;

    if (pkg instanceof V3Packet) {
      V3Packet v3Packet = (V3Packet) pkg;
      // A missing or non-request echo becomes null, so onData and onError must accept a null
      // request.
      RequestPacket requestEcho = echo instanceof RequestPacket ? (RequestPacket) echo : null;
      PacketHeader header = v3Packet.header;

      if (header.feature == feature) {
        // Dispatches on the type's ordinal: 1 is an ack, 2 data and 3 an error. Any other ordinal
        // is dropped without a log.
        switch (header.type.ordinal()) {
          case 1:
            onAck((SuccessPacket) v3Packet);
            break;
          case 2:
            onData((DataPacket) v3Packet, requestEcho);
            break;
          case 3:
            ErrorPacket errorPacket = (ErrorPacket) v3Packet;
            StatusCode status = errorPacket.status;
            int value = errorPacket.value;
            var params = new Object[] {errorPacket.header.feature, errorPacket.header.command, status, value};

            Log.w("V3Plugin", String.format("[onPacketReceived->ERROR] error received: feature=%1$d, command=%2$d, status=%3$s, value=%4$d", params));
            onError(errorPacket, requestEcho);
            break;
          default:
            break;
        }
      } else {
        error = String.format("[onPacketReceived] packet received with feature=%1$s for plugin with feature=%2$s", header.feature, feature);
      }
    } else {
      error = "[onPacketReceived] Unexpected non v3 packet for feature=" + feature;
    }

    if (error != null) {
      Log.w("V3Plugin", error);
    }
  }
}
