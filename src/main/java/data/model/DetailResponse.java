/*
 * Describes one detailed item. Detail combines identifiers, display text, position and size
 * values, style Flags and a Badge. It also nests a ConfigsResponse.Config and a
 * ConfigResponse.Settings2. BaseModel is parameterized with Detail as the payload.
 */
package data.model;

import annotations.NameAlias;
import base.BaseModel;

import java.util.Map;

public class DetailResponse extends BaseModel<DetailResponse.Detail> {

    public static class Detail {

        @NameAlias("")
        public int id;

        @NameAlias("")
        public int kind;

        @NameAlias("")
        public String name;

        @NameAlias("")
        public String title;

        @NameAlias("")
        public String subtitle;

        @NameAlias("")
        public String note;

        @NameAlias("")
        public String url;

        @NameAlias("")
        public String link;

        @NameAlias("")
        public String label;
        
        @NameAlias("")
        public String color;

        @NameAlias("")
        public String background;
        
        @NameAlias("")
        public String icon;

        @NameAlias("")
        public int top;

        @NameAlias("")
        public int left;

        @NameAlias("")
        public int bottom;

        @NameAlias("")
        public int width;

        @NameAlias("")
        public int height;

        @NameAlias("")
        public float ratio;

        @NameAlias("")
        public boolean active;

        @NameAlias("")
        public Flags flags;

        /**
         * ConfigsResponse.Config is a non-static inner class, so filling this field in code needs
         * an enclosing ConfigsResponse instance.
         */
        @NameAlias("")
        public ConfigsResponse.Config config;

        @NameAlias("")
        public Badge badge;

        @NameAlias("")
        public Map<String, Object> extras;

        /**
         * These fields are declared as Object, so they can hold any value shape; check the runtime
         * type before casting.
         */
        @NameAlias("")
        public Object rawA;
        @NameAlias("")
        public Object rawB;
        @NameAlias("")
        public Object rawC;


        /**
         * Starts as null. A Settings2 keeps its sentinel defaults for fields that were never set,
         * so it can be folded into another instance with Settings2.merge.
         */
        @NameAlias("")
        public ConfigResponse.Settings2 settings = null;

        @NameAlias("")
        public String tag = null;
    }

    public static class Flags {

        @NameAlias("")
        public boolean sticky;

        @NameAlias("")
        public boolean hot;

        @NameAlias("")
        public boolean locked;

        @NameAlias("")
        public String tag;

        @NameAlias("")
        public String icon;

        @NameAlias("")
        public String color;

        @NameAlias("")
        public String badgeText;

        @NameAlias("")
        public String label;
    }

    /**
     * Size and text for a badge. Width and height are plain ints, and no unit is fixed here.
     */
    public static class Badge {

        @NameAlias("")
        public int width;

        @NameAlias("")
        public int height;

        @NameAlias("")
        public String text;

        @NameAlias("")
        public String color;
    }
}
