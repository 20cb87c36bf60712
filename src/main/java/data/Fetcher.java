package data;

import androidx.annotation.NonNull;

import com.appsflyer.glide.Priority;
import com.appsflyer.glide.load.DataSource;

/** Loads the data of one model, then closes what it opened. */
public interface Fetcher<T> {

    void loadData(@NonNull Priority priority, @NonNull Callback<? super T> callback);

    void cancel();

    void close();

    @NonNull
    Class<T> getDataClass();

    @NonNull
    DataSource getDataSource();

    interface Callback<T> {
        void onDataReady(T data);

        void onLoadFailed(@NonNull Exception e);
    }
}
