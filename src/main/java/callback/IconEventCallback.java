/*
 * Receives four icon events, each carrying its data as JSON text.
 */
package callback;

public interface IconEventCallback {
    void onImpression(String json);

    void onClick(String json);

    void onReward(String json);

    void onRewardClick(String json);
}
