/*
 * Contract for receiving a replacement set of peers or clearing it.
 */
package update;

import java.util.Set;

import p4.Peer;

public interface PeerObserver {

  void updatePeers(Set<Peer> peers);

  void clearPeers();
}
