/*
 * Keeps model-to-data loader factories in an ordered list and turns them into loaders on demand.
 * Callers put factories at the end with add, at the front with addFirst, or swap out all matching
 * ones with replace. build and buildForModel walk the list and call each matching factory with
 * this registry, so a factory can build the loaders it depends on. Several results are combined
 * through MultiLoaderBuilder. The inFlight set is shared across those nested calls so that entries
 * already being built higher in the same chain are skipped. Every non-private method that touches
 * entries is synchronized, and Java monitors are reentrant, so a factory's nested calls on the
 * same thread do not block.
 */
package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.util.Pools.Pool;

import com.appsflyer.glide.Registry;
import com.appsflyer.glide.load.Options;
import com.appsflyer.glide.util.Preconditions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Maintains an ordered list of {@link ModelLoaderFactory} that can be replaced or appended to in
 * order to build new {@link ModelLoader ModelLoaders}.
 */
public class LoaderRegistry {
  /**
   * MultiLoaderBuilder has no fields, so one shared instance serves every registry built through
   * the public constructor.
   */
  private static final MultiLoaderBuilder DEFAULT_BUILDER = new MultiLoaderBuilder();

  /**
   * Order matters: build, buildForModel and getDataClasses scan from front to back, so earlier
   * entries come first in their results, and addFirst gives a factory precedence.
   */
  private final List<Entry<?, ?>> entries = new ArrayList<>();
  /**
   * Only passed on to MultiModelLoader when more than one loader matches; this class never takes
   * lists from it itself.
   */
  private final Pool<List<Throwable>> pool;
  private final MultiLoaderBuilder builder;
  @SuppressWarnings({"rawtypes", "unchecked"})
  private static final ModelLoader<Object, Object> EMPTY_LOADER = new EmptyModelLoader();
  /**
   * Entries whose factories are currently building. Entry does not override equals or hashCode, so
   * membership is by object identity.
   */
  private final Set<Entry<?, ?>> inFlight = new HashSet<>();

  public LoaderRegistry(@NonNull Pool<List<Throwable>> pool) {
    this(pool, DEFAULT_BUILDER);
  }

  /**
   * Lets tests inject a different MultiLoaderBuilder.
   */
  @VisibleForTesting
  LoaderRegistry(@NonNull Pool<List<Throwable>> pool, @NonNull MultiLoaderBuilder builder) {
    this.pool = pool;
    this.builder = builder;
  }

  synchronized <Model, Data> void add(
      @NonNull Class<Model> modelClass,
      @NonNull Class<Data> dataClass,
      @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory
  ) {
    insertEntry(modelClass, dataClass, factory, true /*append*/);
  }

  @NonNull
  synchronized <Model, Data> List<ModelLoaderFactory<? extends Model, ? extends Data>> replace(
      @NonNull Class<Model> modelClass,
      @NonNull Class<Data> dataClass,
      @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory) {
    // Removal runs before the add, so the new factory lands at the end of the list, not where the
    // removed ones were. For example, [A(String→X), B(Uri→X)] after replace(String, X, C) becomes
    // [B, C]. Matching is by assignability, so an entry registered for Object models is removed
    // too.
    List<ModelLoaderFactory<? extends Model, ? extends Data>> removed =
        removeFactories(modelClass, dataClass);
    add(modelClass, dataClass, factory);
    return removed;
  }

  synchronized <Model, Data> void addFirst(
      @NonNull Class<Model> modelClass,
      @NonNull Class<Data> dataClass,
      @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory
  ) {
    insertEntry(modelClass, dataClass, factory, false /*append*/);
  }

  private <Model, Data> void insertEntry(
      @NonNull Class<Model> modelClass,
      @NonNull Class<Data> dataClass,
      @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory,
      boolean append) {
    Entry<Model, Data> entry = new Entry<>(modelClass, dataClass, factory);
    // Index 0 prepends and entries.size() appends.
    entries.add(append ? entries.size() : 0, entry);
  }

  @NonNull
  synchronized List<Class<?>> getDataClasses(@NonNull Class<?> modelClass) {
    List<Class<?>> result = new ArrayList<>();
    for (Entry<?, ?> entry : entries) {
      // The contains check drops repeats, so each data class appears once, at the position of its
      // first matching entry.
      if (!result.contains(entry.dataClass) && entry.handlesModel(modelClass)) {
        result.add(entry.dataClass);
      }
    }
    return result;
  }

  @NonNull
  synchronized <Model, Data> List<ModelLoaderFactory<? extends Model, ? extends Data>> removeFactories(
      @NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass) {
    List<ModelLoaderFactory<? extends Model, ? extends Data>> factories = new ArrayList<>();
    for (Iterator<Entry<?, ?>> iterator = entries.iterator(); iterator.hasNext(); ) {
      Entry<?, ?> entry = iterator.next();
      // The entry matches when its own model and data classes are supertypes of, or equal to, the
      // requested ones, so (Object, Object) entries are removed by any request.
      if (entry.handles(modelClass, dataClass)) {
        // Removing through the iterator keeps the loop valid while the list shrinks.
        iterator.remove();
        ModelLoaderFactory<Model, Data> factory = getFactory(entry);
        factories.add(factory);
      }
    }
    return factories;
  }

  @NonNull
  public synchronized <Model, Data> ModelLoader<Model, Data> build(
      @NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass) {
    try {
      List<ModelLoader<Model, Data>> loaders = new ArrayList<>();
      boolean ignoredAnyEntries = false;
      for (Entry<?, ?> entry : entries) {
        // Avoid stack overflow recursively creating model loaders by only creating loaders in
        // recursive requests if they haven't been created earlier in the chain. For example:
        // A ModelLoader<A, X> may depend on a ModelLoader<A, Y> and a ModelLoader<Y, X> and a
        // ModelLoader<Y, X> may in turn depend on a ModelLoader<A, Y>. When we try to build the
        // ModelLoader<Y, X> we can ignore the ModelLoader<A, Y> to avoid a stack overflow and
        // still correctly build ModelLoader<A, X> using ModelLoader<A, Y> and ModelLoader<Y, X>.
        if (inFlight.contains(entry)) {
          // Remembered so that a result with no loaders becomes the empty loader rather than an
          // exception.
          ignoredAnyEntries = true;
          continue;
        }
        if (entry.handles(modelClass, dataClass)) {
          // Marked before the factory runs so that nested build calls made by the factory skip
          // this entry; it is unmarked once the loader is returned.
          inFlight.add(entry);
          loaders.add(this.<Model, Data>buildLoader(entry));
          inFlight.remove(entry);
        }
      }
      if (loaders.size() > 1) {
        // With two or more loaders, they are wrapped into one MultiModelLoader, in list order.
        return builder.build(loaders, pool);
      } else if (loaders.size() == 1) {
        return loaders.get(0);
      } else if (ignoredAnyEntries) {
        // Every match was skipped as in flight, so an inert loader lets the outer build still
        // succeed with the loaders it does have.
        return emptyLoader();
      } else {
        // Nothing matched and nothing was skipped.
        throw new Registry.NoModelLoaderAvailableException(modelClass, dataClass);
      }
    } catch (Throwable t) {
      // A throw unwinds through every nested level, so the whole set is cleared; otherwise entries
      // marked by the failed chain would be skipped by later builds.
      inFlight.clear();
      throw t;
    }
  }

  @NonNull
  synchronized <Model> List<ModelLoader<Model, ?>> buildForModel(@NonNull Class<Model> modelClass) {
    try {
      List<ModelLoader<Model, ?>> result = new ArrayList<>();
      for (Entry<?, ?> entry : entries) {
        // Unlike build, skipped entries are not tracked, and no match gives an empty list instead
        // of an exception.
        if (!inFlight.contains(entry) && entry.handlesModel(modelClass)) {
          inFlight.add(entry);
          @SuppressWarnings("unchecked")
          ModelLoader<Model, ?> loader = (ModelLoader<Model, ?>) buildLoader(entry);
          result.add(loader);
          inFlight.remove(entry);
        }
      }
      return result;
    } catch (Throwable t) {
      inFlight.clear();
      throw t;
    }
  }

  @NonNull
  private <Model, Data> ModelLoaderFactory<Model, Data> getFactory(@NonNull Entry<?, ?> entry) {
    @SuppressWarnings("unchecked")
    ModelLoaderFactory<Model, Data> factory = (ModelLoaderFactory<Model, Data>) entry.factory;
    return factory;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  private static <Model, Data> ModelLoader<Model, Data> emptyLoader() {
    return (ModelLoader<Model, Data>) EMPTY_LOADER;
  }

  @NonNull
  private <Model, Data> ModelLoader<Model, Data> buildLoader(@NonNull Entry<?, ?> entry) {
    @SuppressWarnings("unchecked")
    ModelLoaderFactory<Model, Data> factory =
        (ModelLoaderFactory<Model, Data>) entry.factory;
    ModelLoader<Model, Data> modelLoader = factory.build(this);
    // A factory that returns null makes this throw, and the caller's catch then clears inFlight.
    return Preconditions.checkNotNull(modelLoader);
  }

  private static class Entry<Model, Data> {
    private final Class<Model> modelClass;
    final Class<Data> dataClass;
    final ModelLoaderFactory<? extends Model, ? extends Data> factory;

    public Entry(
        @NonNull Class<Model> modelClass,
        @NonNull Class<Data> dataClass,
        @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory) {
      this.modelClass = modelClass;
      this.dataClass = dataClass;
      this.factory = factory;
    }

    /**
     * Both checks are by assignability: the entry must accept the requested model and produce a
     * subtype-compatible data class.
     */
    public boolean handles(@NonNull Class<?> modelClass, @NonNull Class<?> dataClass) {
      return handlesModel(modelClass) && this.dataClass.isAssignableFrom(dataClass);
    }

    public boolean handlesModel(@NonNull Class<?> modelClass) {
      return this.modelClass.isAssignableFrom(modelClass);
    }
  }

  /**
   * Kept as its own class so tests can substitute the combining step through the package-private
   * constructor.
   */
  static class MultiLoaderBuilder {
    @NonNull
    public <Model, Data> MultiModelLoader<Model, Data> build(
        @NonNull List<ModelLoader<Model, Data>> modelLoaders,
        @NonNull Pool<List<Throwable>> exceptionListPool) {
      return new MultiModelLoader<>(modelLoaders, exceptionListPool);
    }
  }

  private static class EmptyModelLoader implements ModelLoader<Object, Object> {
    EmptyModelLoader() {
    }

    @Nullable
    @Override
    public LoadData<Object> buildLoadData(@NonNull Object o, int width, int height, @NonNull Options options) {
      // Null means this loader produces no load data for any model.
      return null;
    }

    @Override
    public boolean handles(@NonNull Object o) {
      return false;
    }
  }
}
