/*
 * Exercises CallbackRunnable's kind dispatch, where the trailing integer chooses what run does
 * with the arguments before it. Kind 2 forwards a characteristic and a byte value to a GattClient
 * callback, which a dynamic proxy captures here. Kind 0 ends a fragment transition on a container
 * view. Kind 1 fires an entering fragment's shared-element end callback. Each test builds real
 * Android and fragment objects under Robolectric, calls run directly and asserts right after, so
 * every effect must happen within run itself.
 */
package app.callbacks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.view.View;
import android.widget.FrameLayout;

import androidx.collection.ArrayMap;
import androidx.core.app.SharedElementCallback;
import androidx.fragment.app.DefaultSpecialEffectsController;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.SpecialEffectsController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ble.gatt.GattClient;
import transition.FragmentTransition;
import transition.FragmentTransitionState;

@RunWith(RobolectricTestRunner.class)
public class CallbackRunnableTest {

    @Test
    public void kind2HandsTheValueToTheClientCallback() {
        List<Object[]> calls = new ArrayList<>();
        // The proxy records each callback call as its method name plus its first two arguments and
        // returns null, which suits the void callback methods.
        GattClient.Callback callback = (GattClient.Callback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{GattClient.Callback.class}, (proxy, method, args) -> {
                    calls.add(new Object[]{method.getName(), args[0], args[1]});
                    return null;
                });
        GattClient client = new GattClient(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), callback);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.randomUUID(), 0, 0);
        // Kind 2 must call onValueChanged once, passing the same characteristic object and a byte
        // array equal to {7}.
        new CallbackRunnable(client, characteristic, new byte[]{7}, 2).run();
        assertEquals("onValueChanged", calls.get(0)[0]);
        assertEquals(characteristic, calls.get(0)[1]);
        assertArrayEquals(new byte[]{7}, (byte[]) calls.get(0)[2]);
    }

    @Test
    public void kinds0And1EndTheTransitionAndRunTheSharedElementCallback() {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        View view = new View(RuntimeEnvironment.getApplication());
        container.addView(view);
        SpecialEffectsController.Operation operation = new SpecialEffectsController.Operation(
                SpecialEffectsController.Operation.State.VISIBLE, SpecialEffectsController.Operation.LifecycleImpact.NONE, new Fragment());
        FragmentTransition effect = new FragmentTransition(new DefaultSpecialEffectsController.SpecialEffectsInfo(operation));
        operation.addEffect(effect);
        // The view is marked as in transition on the container before the runnable runs. Kind 0
        // then gets the container, the view and the effect, and the effect's operation must be
        // complete afterwards.
        container.startViewTransition(view);
        new CallbackRunnable(container, view, effect, 0).run();
        assertTrue(operation.isComplete());

        Fragment entering = new Fragment();
        List<String> ended = new ArrayList<>();
        entering.setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onSharedElementEnd(List<String> names, List<View> elements, List<View> snapshots) {
                ended.addAll(names);
            }
        });
        ArrayMap<String, View> shared = new ArrayMap<>();
        shared.put("hero", view);
        // Kind 1 gets the entering fragment, a second fragment and a state holding the
        // shared-element map. The enter callback must receive exactly the map's one name, "hero".
        new CallbackRunnable(entering, new Fragment(), new FragmentTransitionState(false, shared), 1).run();
        assertEquals(List.of("hero"), ended);
    }
}
