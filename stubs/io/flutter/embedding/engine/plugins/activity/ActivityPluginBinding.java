// Stand-in for the Flutter embedding's ActivityPluginBinding: the type only, no member is called.
package io.flutter.embedding.engine.plugins.activity;

/**
 * No members are declared here, while Flutter's binding offers getActivity, getLifecycle and the
 * result listeners.
 */
public interface ActivityPluginBinding {
}
