/*
 * Combines several loaders for the same model and data types into one. A loader is asked only if
 * it handles the model, and the first non-null load data wins.
 */
package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pools.Pool;

import com.appsflyer.glide.load.Options;

import java.util.List;

/** The loaders registered for one model and data class, asked in order. */
public class MultiModelLoader<Model, Data> implements ModelLoader<Model, Data> {
    private final List<ModelLoader<Model, Data>> modelLoaders;

    /**
     * The list is kept exactly as passed in, so its order sets the priority.
     */
    MultiModelLoader(@NonNull List<ModelLoader<Model, Data>> modelLoaders,
                     @NonNull Pool<List<Throwable>> exceptionListPool) {
        this.modelLoaders = modelLoaders;
    }

    @Nullable
    @Override
    public LoadData<Data> buildLoadData(@NonNull Model model, int width, int height, @NonNull Options options) {
        // A loader that handles the model but returns null does not end the search. Null comes
        // back only when no loader yields data.
        for (ModelLoader<Model, Data> loader : modelLoaders) {
            if (loader.handles(model)) {
                LoadData<Data> loadData = loader.buildLoadData(model, width, height, options);
                if (loadData != null) return loadData;
            }
        }
        return null;
    }

    @Override
    public boolean handles(@NonNull Model model) {
        for (ModelLoader<Model, Data> loader : modelLoaders) {
            if (loader.handles(model)) return true;
        }
        return false;
    }
}
