package platform;

public final class NoOpNavigationHandler implements c6.l_2.c_2 {
    @Override
    public void onMethodCall(c6.j_2 call, c6.l_2.d_2 result) {
        // Replies with null to every method, whatever the arguments.
        result.a(null);
    }
}
