/*
 * Subscriber type whose class is the key for routing upgrade statuses and errors through the
 * PublicationManager.
 */
package e5;

import f5.Error;
import f5.Status;

import publication.PublicationManager;

/** Receives what an upgrade reports. */
public interface UpgradeSubscriber extends PublicationManager.Subscriber {
    void onStatus(Status status);

    void onError(Error error);
}
