/*
 * Response whose payload RangeList holds a list of Range entries, each a pair of int start and end
 * values.
 */
package data.model;

import annotations.NameAlias;
import base.BaseModel;

import java.util.List;

public class RangeResponse extends BaseModel<RangeResponse.RangeList> {

    public static class RangeList {
        @NameAlias("")
        public List<Range> ranges;
    }

    public static class Range {

        @NameAlias("")
        public int start;

        @NameAlias("")
        public int end;
    }
}
