/*
 * Acknowledges every method call with a null success value and does nothing else with the call.
 */
package platform;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class NoOpNavigationHandler implements MethodChannel.MethodCallHandler {
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        result.success(null);
    }
}
