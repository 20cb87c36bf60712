package data;

import androidx.annotation.NonNull;

/** Gives its data back from the start each time it is asked. */
public interface DataRewinder<T> {

    @NonNull
    T rewindAndGet();

    void cleanup();

    interface Factory<T> {
        @NonNull
        DataRewinder<T> build(@NonNull T data);

        @NonNull
        Class<T> getDataClass();
    }
}
