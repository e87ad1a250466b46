/*
 * Each GAIA API version implements this; LegacyApiHandler returns null for every type.
 */
package u4;

import k4.PluginType;

import plugin.PluginHost;

/** Hands out the plugin of a feature for one GAIA API version. */
public interface ApiHandler {
    PluginHost getPlugin(PluginType type);
}
