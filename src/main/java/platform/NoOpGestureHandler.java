/*
 * Method call handler that replies to any call with a successful null result, ignoring the method
 * and its arguments.
 */
package platform;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class NoOpGestureHandler implements MethodChannel.MethodCallHandler {
  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    result.success(null);
  }
}
