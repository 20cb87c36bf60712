/*
 * Models a list of sections. SectionsBody holds a code and a list of Section entries, and each
 * Section has an id, a ConfigsResponse.Limit and key-value Labels that carry a color.
 */
package data.model;

import annotations.NameAlias;
import base.BaseModel;

import java.util.List;

public class SectionsResponse extends BaseModel<SectionsResponse.SectionsBody> {

    public static class SectionsBody {
        @NameAlias("")
        public int code;
        @NameAlias("")
        public List<Section> sections;
    }

    public static class Section {

        @NameAlias("")
        public int id;
        /**
         * ConfigsResponse.Limit is a non-static inner class, so building one in code needs an
         * enclosing ConfigsResponse instance.
         */
        @NameAlias("")
        public ConfigsResponse.Limit limit;
        @NameAlias("")
        public List<Label> labels;
    }

    public static class Label {

        @NameAlias("")
        public String key;
        @NameAlias("")
        public String value;
        @NameAlias("")
        public String color;
    }
}
