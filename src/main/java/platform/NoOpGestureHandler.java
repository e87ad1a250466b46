package platform;

public final class NoOpGestureHandler implements c6.l_2.c_2 {
  @Override
  public void onMethodCall(c6.j_2 call, c6.l_2.d_2 result) {
    // Every method succeeds with a null result, so callers never wait.
    result.a(null);
  }
}
