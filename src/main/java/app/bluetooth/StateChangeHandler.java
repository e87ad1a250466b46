/*
 * Reacts to bond-state changes from the BondStateReceiver that GattConnection registers while
 * inducing pairing. It acts only during INDUCING_PAIRING or PAIRING, and moves the connection into
 * PAIRING, into registration, or to a PAIRING_FAILED failure.
 */
package app.bluetooth;

import status.DisconnectReason;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Objects;

public final class StateChangeHandler extends Lambda implements Function2 {
    public final GattConnection owner;

    public StateChangeHandler(GattConnection owner) {
        super(2);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object state, Object previous) {
        this.invoke((BondState) state, (BondState) previous);
        return Unit.INSTANCE;
    }

    public final void invoke(BondState state, BondState previous) {
        Intrinsics.checkNotNullParameter(state, "state");
        Intrinsics.checkNotNullParameter(previous, "previous");
        GattConnection gattConnection = this.owner;
        Objects.toString(previous);
        ConnectionState current = gattConnection.state;
        // Broadcasts that arrive after registration has started, or after the link has dropped,
        // are ignored. This also keeps registration from being started twice.
        if (current != ConnectionState.INDUCING_PAIRING && current != ConnectionState.PAIRING) {
            return;
        } else {
            // The first BondState constant fails pairing when it follows BONDING. The second
            // moves the state to PAIRING. The third unregisters the receiver and starts
            // registration. Any other value is ignored.
            int ordinal = state.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        return;
                    } else {
                        gattConnection.unregisterBondReceiver();
                        // Same end as a successful bond-characteristic result in induceBonding,
                        // and whichever comes first starts registration.
                        gattConnection.startRegistration();
                    }
                } else {
                    gattConnection.setState(ConnectionState.PAIRING);
                    return;
                }
            } else if (previous == BondState.BONDING) {
                gattConnection.fail(DisconnectReason.PAIRING_FAILED);
            }
        }
    }
}
