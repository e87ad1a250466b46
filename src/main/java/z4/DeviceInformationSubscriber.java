/*
 * Subscriber contract with two callbacks, one receiving a typed info value and the other a typed
 * failure reason.
 */
package z4;

import app.info.InfoType;

import publication.PublicationManager;

import z3.ErrorReason;

/** Hears the device information the core plugin fetches. */
public interface DeviceInformationSubscriber extends PublicationManager.Subscriber {
    void onInfo(InfoType type, Object info);

    void onError(InfoType type, ErrorReason reason);
}
