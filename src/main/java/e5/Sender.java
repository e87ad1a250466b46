/*
 * Reporting bridge for upgrade sessions: post publishes a Status to every UpgradeSubscriber, and
 * execute runs work immediately.
 */
package e5;

import java.util.concurrent.Executor;

import f5.Status;

import publication.PublicationManager;

/** Hands the session's reports to the upgrade subscribers. */
public final class Sender implements Executor {
    public final PublicationManager publications;

    public Sender(PublicationManager publications) {
        this.publications = publications;
    }

    @Override
    public void execute(Runnable runnable) {
        // No thread hop: the caller blocks until the runnable returns.
        runnable.run();
    }

    public void post(Status status) {
        publications.publish(UpgradeSubscriber.class, subscriber -> subscriber.onStatus(status));
    }
}
