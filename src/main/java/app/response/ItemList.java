package app.response;

import java.util.List;

/** Items from the server, each live until its weight (a time in ms). */
public class ItemList {
    public List<Item> items;

    public static class Item {
        public String id;
        public long weight;
    }
}
