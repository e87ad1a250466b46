/*
 * Four feature kinds as a plain enum without fields.
 */
package k4;

/** The features a plugin is found for. */
public enum PluginType {
    BASIC,
    BATTERY,
    MUSIC_PROCESSING,
    UPGRADE
}
