/*
 * Feature plugins keyed by PluginType, one per type, plus the publications they use. The map is
 * concurrent, so GaiaManager can register plugins while handlers look them up.
 */
package g;

import java.util.concurrent.ConcurrentHashMap;

import k4.PluginType;

import plugin.PluginHost;

import publication.PublicationManager;

/** The feature plugins the API handlers hand out, and the publications they report to. */
public final class PluginRegistry {
    public final PublicationManager publications;
    public final ConcurrentHashMap<PluginType, PluginHost> plugins = new ConcurrentHashMap<>();

    public PluginRegistry(PublicationManager publications) {
        this.publications = publications;
    }
}
