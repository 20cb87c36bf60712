/*
 * Links one asynchronous query generation to its SignalHolder and the shared DispatchGroup. Either
 * outcome records itself on the holder and then leaves the group.
 */
package signals;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import dispatch.DispatchGroup;

public class SignalQueryCallback extends QueryInfoGenerationCallback {

    private DispatchGroup signalCounter;
    private SignalHolder signalHolder;

    public SignalQueryCallback(SignalHolder signalHolder, DispatchGroup signalCounter) {
        this.signalCounter = signalCounter;
        this.signalHolder = signalHolder;
    }

    @Override
    public void onFailure(String error) {
        // The holder is filled before leave, so the result is stored before the group can signal
        // completion.
        signalHolder.setError(error);
        signalCounter.leave();
    }

    @Override
    public void onSuccess(QueryInfo info) {
        signalHolder.setQueryInfo(info);
        signalCounter.leave();
    }
}
