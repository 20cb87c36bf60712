/*
 * Shared base for the waterfall strategies. prepareSlots builds one Slot per ad unit id from the
 * owner, with its summed stored count and a fresh counter, and orders the slots from highest count
 * to lowest. Subclasses create the loaders and set done and winner. notifyIfReady reports failure
 * to the owner once every slot's loader has finished.
 */
package ads.waterfall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class WaterfallBase {

    protected boolean done = false;

    protected Slot[] slots;


    protected final WaterfallManager owner;
    Slot winner;

    WaterfallBase(WaterfallManager owner) {
        this.owner = owner;
    }

    public void prepareSlots() {

        String[] adUnitIds = owner.adUnitIds;
        List<Slot> list = new ArrayList<>();
        for (String id : adUnitIds) {
            Slot slot = new Slot();
            slot.adUnitId = id;
            slot.impressionCount = owner.getCount(id);
            slot.counter = owner.newCounter(id);
            list.add(slot);
        }
        // Equal counts keep the input order, because Collections.sort is stable.
        Collections.sort(list, new Comparator<Slot>() {
            @Override
            public int compare(Slot l, Slot r) {
                // тут смотрю, где больше количество показов
                int res = l.impressionCount - r.impressionCount;
                if (res > 0) {
                    return -1;
                } else if (res < 0) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        // The array is sized to the id count, so toArray fills it in place.
        slots = new Slot[adUnitIds.length];
        list.toArray(slots);
    }

   abstract String getName();

    /**
     * Когда все слоты завершили загрузку, сообщает владельцу о неудаче.
     */
    protected void notifyIfReady() {

        int finishedCount = 0;

        MediationManager.State state;

        for (Slot slot : slots) {
            if (slot == null) {
                continue;
            }
            if (slot.loader == null) {
                continue;
            }
            state = slot.loader.getState();
            if (state == MediationManager.State.FAILED || state == MediationManager.State.READY) {
                finishedCount++;
            }
        }
        // Null slots and slots with no loader yet are not counted, so failure is reported only
        // when every slot has started and ended in FAILED or READY.
        if (finishedCount == slots.length) {
            owner.onSlotFailed(this);
        }
    }


    /**
     * Слот вотерфалла: адюнит, его загрузчик и счетчики.
     */
    class Slot {
        String adUnitId;
        MediationManager loader;
        public int impressionCount;
        public WaterfallManager.ImpressionCount counter;
        /**
         * completionOrder stays 0 for a slot that never loaded; position is set only by the
         * sequential strategy.
         */
        public int completionOrder;
        public int position;
    }
}
