package platform;

import java.util.HashMap;

public final class DeferredComponentChannel {
    /**
     * Created empty in the constructor, and nothing in this class adds entries.
     */
    public HashMap components;

    public DeferredComponentChannel(s5.a_2 dartExecutor) {
        new c6.l_2(dartExecutor, "flutter/deferredcomponent", c6.s.d).b(new c6.l_2.c_2() {
            @Override
            public final void onMethodCall(c6.j_2 call, c6.l_2.d_2 result) {
                // method calls are ignored and get no reply
            }
        });
        p5.b_2.a();
        components = new HashMap<>();
    }
}
