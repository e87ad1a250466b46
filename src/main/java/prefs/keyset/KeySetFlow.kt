/*
 * Turns a preferences flow into a flow of the key sets each snapshot holds, emitting once per
 * upstream value.
 */
package prefs.keyset

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class KeySetFlow(private val upstream: Flow<Preferences>) : Flow<Set<Preferences.Key<*>>> {
    override suspend fun collect(collector: FlowCollector<Set<Preferences.Key<*>>>) =
        upstream.collect(UpstreamCollector(collector))

    private class UpstreamCollector(
        private val collector: FlowCollector<Set<Preferences.Key<*>>>,
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // Only the keys are passed on; a snapshot with no entries emits an empty set.
            val keySet = value.asMap().keys
            collector.emit(keySet)
        }
    }
}
