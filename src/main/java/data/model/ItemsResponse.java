/*
 * Models a group of items: ItemGroup holds a code, a title and a list of Item, and BaseModel is
 * parameterized with ItemGroup. Item is public and static, and ExtendedItemsResponse.ExtendedItem
 * extends it.
 */
package data.model;

import annotations.NameAlias;
import base.BaseModel;

import java.util.List;

public class ItemsResponse extends BaseModel<ItemsResponse.ItemGroup> {
    public ItemsResponse() {
    }

    public static class ItemGroup {
        public ItemGroup() {
        }

        @NameAlias("")
        public int code;

        @NameAlias("")
        public String title;

        @NameAlias("")
        public List<Item> items;
    }

    /**
     * Any change to these fields also changes ExtendedItem, which inherits them all and adds none.
     */
    public static class Item {
        public Item() {
        }

        @NameAlias("")
        public int id;

        @NameAlias("")
        public float price;

        @NameAlias("")
        public String name;

        @NameAlias("")
        public String category;

        @NameAlias("")
        public String description;

        @NameAlias("")
        public float rating;

        @NameAlias("")
        public int count;

        @NameAlias("")
        public String imageUrl;

        @NameAlias("")
        public String type;

        @NameAlias("")
        public String url;
    }
}
