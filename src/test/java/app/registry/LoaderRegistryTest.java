/*
 * Exercises LoaderRegistry with loaders that accept a model by its prefix. One registered factory
 * builds its own loader. A second factory added first makes build return a MultiModelLoader that
 * handles a model when either part does. replace swaps in a single factory and returns every
 * factory it removed. A model class with no factory makes build throw
 * NoModelLoaderAvailableException.
 */
package app.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.core.util.Pools;

import com.appsflyer.glide.Registry;
import com.appsflyer.glide.load.Options;

import java.io.InputStream;
import java.util.List;

import org.junit.Test;

public class LoaderRegistryTest {

    static class Loader implements ModelLoader<String, InputStream> {
        final String prefix;
        Loader(String prefix) { this.prefix = prefix; }
        @Override public LoadData<InputStream> buildLoadData(String m, int w, int h, Options o) { return null; }
        @Override public boolean handles(String model) { return model.startsWith(prefix); }
    }

    @Test
    public void buildsOneOrMultiLoaderAndFailsForUnknownPair() {
        // The registry is handed a simple pool that holds at most 2 throwable lists.
        LoaderRegistry registry = new LoaderRegistry(new Pools.SimplePool<List<Throwable>>(2));
        Loader http = new Loader("http"), file = new Loader("file"), other = new Loader("x");
        ModelLoaderFactory<String, InputStream> httpFactory = r -> http;
        registry.add(String.class, InputStream.class, httpFactory);
        assertSame(http, registry.build(String.class, InputStream.class));

        registry.addFirst(String.class, InputStream.class, r -> file);
        ModelLoader<String, InputStream> multi = registry.build(String.class, InputStream.class);
        assertTrue(multi instanceof MultiModelLoader);
        // ftp matches neither prefix, so the combined loader rejects it.
        assertTrue(multi.handles("file:/a") && multi.handles("http://a") && !multi.handles("ftp"));
        assertEquals(List.of(InputStream.class), registry.getDataClasses(String.class));

        List<ModelLoaderFactory<? extends String, ? extends InputStream>> removed =
                registry.replace(String.class, InputStream.class, r -> other);
        // Both factories are removed; addFirst put the file factory ahead, so the http factory
        // comes second, at index 1.
        assertEquals(2, removed.size());
        assertSame(httpFactory, removed.get(1));
        assertSame(other, registry.build(String.class, InputStream.class));

        try {
            // Integer has no factory registered for InputStream, so build throws instead of
            // returning a loader.
            registry.build(Integer.class, InputStream.class);
            fail();
        } catch (Registry.NoModelLoaderAvailableException expected) {
        }
    }
}
