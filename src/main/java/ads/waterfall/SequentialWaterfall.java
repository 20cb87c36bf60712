/*
 * Starts ad units one after another on the main thread: advanceTask creates a MediationManager for
 * the slot at index, then posts itself for the next slot with a growing delay. The first load ends
 * the round. Pending starts are removed, other loaders are cancelled and their slots cleared, the
 * winner's counter is set and saved, and the owner is notified. Failures only ask the base class
 * whether every slot has finished.
 */
package ads.waterfall;

import android.os.Handler;
import android.os.Looper;

import mediation.AdLoadListener;
import mediation.AdSource;
import mediation.LoadedAd;
import strings.StringDecoder;

/**
 * класс отвечающий за последовательную загрузку рекламы
 */

public class SequentialWaterfall extends WaterfallBase {
    private Handler handler = new Handler(Looper.getMainLooper());

    private int index = 0;
    AdLoadListener listener = new AdLoadListener() {
        @Override
        public void onLoaded(AdSource target, LoadedAd ad) {

            // Any load after a winner is ignored.
            if (done)
                return;

            done = true;
            // Removing advanceTask keeps slots that have not started yet from starting.
            handler.removeCallbacks(advanceTask);
            for (int j = 0; j < slots.length; j++) {
                Slot slot = slots[j];
                if (slot == null) {
                    continue;
                }
                if (slot.loader == null) {
                    continue;
                }
                if (slot.loader == target) {
                    winner = slot;
                    if (slot.position != 0) {
                        // Slot 0 keeps its counter; otherwise, for example, position 2 gets 2*3-1
                        // = 5.
                        slot.counter.setCount(slot.position * 3 - 1);
                    }
                } else {
                    slot.loader.cancel();
                    // Cleared slots are skipped by notifyIfReady and by later passes over the
                    // array.
                    slots[j] = null;
                }
            }
            owner.saveCounts();
            try {
                if (target instanceof MediationManager) {
                    ((MediationManager) target).onSelected();
                }
            } catch (Exception e){}
            owner.onSlotLoaded(SequentialWaterfall.this, (MediationManager) target, ad);
        }

        @Override
        public void onFailed(AdSource target, int error, String reason) {
            SequentialWaterfall.this.notifyIfReady();
        }

        @Override
        public void onException(AdSource target, Throwable error, LoadedAd ad) {
            SequentialWaterfall.this.notifyIfReady();
        }
    };
    Runnable advanceTask = new Runnable() {
        @Override
        public void run() {

            if (index > slots.length - 1) {
                return;
            }
            Slot slot = slots[index];
            slot.position = index;
            slot.loader = new MediationManager(slot.adUnitId, listener);
            // After the last slot's loader is created the task returns without rescheduling. After
            // slot 0, index becomes 1 and the next start comes 2000 ms later; slot 2 then follows
            // after 3000 ms.
            if(index < slots.length - 1){
                index++;
            } else {
                return;
            }
            // задержка растет с каждым следующим слотом
            handler.postDelayed(advanceTask, 1000L*(index+1));

        }
    };

    SequentialWaterfall(WaterfallManager wm) {
        super(wm);
    }


    /**
     * Запускает последовательную загрузку слотов
     */
    @Override
    public void prepareSlots() {
        super.prepareSlots();
        // The first slot starts at once on the calling thread, and later ones run through the
        // handler.
        advanceTask.run();
    }

    @Override
    String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }
}
