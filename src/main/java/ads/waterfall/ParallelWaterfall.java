/*
 * Loads every ad unit at once: prepareSlots gives each slot its own MediationManager, all sharing
 * one listener. The first load reported wins and is handed to the owner. Each callback calls
 * tryFinish, which decides when the round is over, cancels the losers, writes new counter values
 * into the slots and asks the owner to save them. Failures and exceptions also check whether every
 * slot has finished, so that a failure can be reported.
 */
package ads.waterfall;

import androidx.annotation.Nullable;

import mediation.AdLoadListener;
import mediation.AdSource;
import mediation.LoadedAd;
import strings.StringDecoder;

/**
 * класс отвечающий за параллельную загрузку рекламы
 */

public class ParallelWaterfall extends WaterfallBase {

    /**
     * completedCount numbers successful loads in arrival order, while successCount counts them.
     */
    private int completedCount = 0;
    private boolean finished;
    private int successCount;

    AdLoadListener listener = new AdLoadListener() {
        @Override
        public void onLoaded(AdSource target, LoadedAd ad) {
            // Matches the reporting loader to its slot by identity; null slots and null loaders
            // are skipped.
            for (int i = 0; i < slots.length; i++) {
                Slot slot = slots[i];
                if (slot == null) {
                    continue;
                }
                if (slot.loader == null) {
                    continue;
                }
                if (slot.loader == target) {
                    successCount++;
                    slot.completionOrder = ++completedCount;
                    if (!done) {
                        done = true;
                        winner = slot;
                        // Errors from onSelected are ignored, so the owner is still told of the
                        // win.
                        try {
                            ((MediationManager) target).onSelected();
                        } catch (Exception e){}
                        owner.onSlotLoaded(ParallelWaterfall.this, (MediationManager) target, ad);
                    }
                }
            }
            tryFinish();
        }

        @Override
        public void onFailed(AdSource target, int error, String reason) {
            tryFinish();
            ParallelWaterfall.this.notifyIfReady();
        }

        @Override
        public void onException(AdSource target, Throwable error, @Nullable LoadedAd ad) {
            tryFinish();
            ParallelWaterfall.this.notifyIfReady();
        }


    };



    ParallelWaterfall(WaterfallManager wm) {
        super(wm);
    }

    private void tryFinish() {
        if (finished) {
            return;
        }

        Slot[] toTraverse = slots;
        int loadedCount = 0;
        int loadingCount = 0;
        for (Slot s : slots) {
            if (s.loader.getState() == MediationManager.State.LOADED) {
                loadedCount++;
            }
            if (s.loader.getState() == MediationManager.State.LOADING) {
                loadingCount++;
            }
        }
        // The round ends when there is a winner and at most one slot is still loaded, or when
        // nothing is loaded or loading.
        if ((done && loadedCount <= 1) || (loadedCount == 0 && loadingCount == 0)) {
            finished = true;
            for (int j = 0; j < toTraverse.length; j++) {
                Slot slot = toTraverse[j];
                int pos = slot.completionOrder;
                // Slots that never loaded keep order 0, and the slot that finished last has order
                // equal to the slot count; neither gets a new value. With 3 slots and 2 successes,
                // the first slot to load gets 3*2-1-2-1 = 2.
                if (pos != 0 && pos != toTraverse.length) {
                    slot.counter.setCount(toTraverse.length * 2 - pos - successCount - 1);
                }
                if (slot == winner) {
                    continue;
                }
                slot.loader.cancel();
            }
            owner.saveCounts();
        }

    }

    @Override
    String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public void prepareSlots() {
        super.prepareSlots();
        for (Slot s : slots) {
            // The base class has already sorted the slots by stored count before these loaders are
            // created.
            s.loader = new MediationManager(s.adUnitId, listener);
        }
    }
}
