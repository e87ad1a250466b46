package platform;

public final class NavigationChannel {
    public final c6.l_2 channel;

    public NavigationChannel(s5.a_2 binaryMessenger) {
        final NoOpNavigationHandler defaultNavigationHandler = new NoOpNavigationHandler();
        this.channel = new c6.l_2(binaryMessenger, "flutter/navigation", c6.g_2.d);
        // Every method gets a null success reply from the default handler.
        this.channel.b(defaultNavigationHandler);
    }
}
