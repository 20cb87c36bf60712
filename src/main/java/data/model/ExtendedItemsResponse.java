/*
 * Wraps a single ExtendedItem, an ItemsResponse.Item subclass that adds no fields, rather than an
 * item group.
 */
package data.model;

import base.BaseModel;

public class ExtendedItemsResponse extends BaseModel<ExtendedItemsResponse.ExtendedItem> {
    public ExtendedItemsResponse() {
    }

    public static class ExtendedItem extends ItemsResponse.Item {
        public ExtendedItem() {
        }
    }
}
