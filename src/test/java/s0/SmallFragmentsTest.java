package s0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import collections.listmap.MultiValueMap;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import org.junit.Test;
import random.RandomProvider;

public class SmallFragmentsTest {
    @Test
    public void tableReadsFieldOffsetsFromItsVtable() {
        // Table at 100 whose vtable is 20 bytes before it: 6 bytes long, field 0 at offset 42.
        ByteBuffer buffer = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(100, 20).putShort(80, (short) 6).putShort(84, (short) 42);
        Table table = new Table(1);
        table.reset(100, buffer);
        assertEquals(42, table.offset(4));
        assertEquals(0, table.offset(6));
        table.reset(0, null);
        assertEquals(0, table.offset(4));
        assertSame(new Table(0).value, new Table(2).value);
    }

    @Test
    public void randomProviderDrawsFromTheThreadsGenerator() {
        RandomProvider random = new RandomProvider();
        assertSame(ThreadLocalRandom.current(), random.getImpl());
        int value = random.nextInt(3, 7);
        assertTrue(value >= 3 && value < 7);
    }

    @Test
    public void multiValueMapKeepsAListPerKey() {
        MultiValueMap<Integer, String> handlers = new MultiValueMap<>();
        assertNull(handlers.map.getOrDefault(1, null));
        handlers.map.put(1, new LinkedList<>(List.of("a", "b")));
        assertEquals(List.of("a", "b"), handlers.map.getOrDefault(1, null));
    }
}
