package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.glide.load.Options;

/** Turns a model (a url, a file, ...) into the fetcher that loads its data. */
public interface ModelLoader<Model, Data> {

    @Nullable
    LoadData<Data> buildLoadData(@NonNull Model model, int width, int height, @NonNull Options options);

    boolean handles(@NonNull Model model);

    class LoadData<Data> {
    }
}
