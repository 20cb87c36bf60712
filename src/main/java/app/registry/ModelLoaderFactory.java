package app.registry;

import androidx.annotation.NonNull;

/** Builds a {@link ModelLoader}, taking the loaders it builds on from the registry. */
public interface ModelLoaderFactory<Model, Data> {

    @NonNull
    ModelLoader<Model, Data> build(@NonNull LoaderRegistry registry);
}
