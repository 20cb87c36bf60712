/*
 * Declares nested configuration types that other models reuse, such as Config inside
 * DetailResponse.Detail and Limit inside SectionsResponse.Section. The response itself
 * parameterizes BaseModel with ConfigResponse.SettingsEnvelope, the same payload type that
 * ConfigResponse uses. Config gathers loosely typed maps, per-key limits, rule and tip lists
 * grouped by string key, paired lists and a margin.
 */
package data.model;

import annotations.NameAlias;
import base.BaseModel;

import java.util.List;
import java.util.Map;

public class ConfigsResponse extends BaseModel<ConfigResponse.SettingsEnvelope> {

    /**
     * Pairs one Config with a name; both are null until filled.
     */
    public static class ConfigWrapper {

        @NameAlias("")
        public Config config = null;

        @NameAlias("")
        public String name = null;
    }

    /**
     * Config is a non-static inner class, like Limit, Margin, Rule and Tip, so constructing one
     * directly needs an enclosing ConfigsResponse instance.
     */
    public class Config {

        /**
         * Values are typed Object, so callers must check each value's runtime type before casting.
         */
        @NameAlias("")
        public Map<String, Object> extra;

        @NameAlias("")
        public Map<String, Object> extraA = null;

        @NameAlias("")
        public Map<String, Object> extraB = null;
        @NameAlias("")
        public Map<String, Object> extraC = null;
        @NameAlias("")
        public Map<String, Object> extraD = null;

        @NameAlias("")
        public Map<String, Limit> limits;

        @NameAlias("")
        public Map<String, List<Rule>> rulesA;

        @NameAlias("")
        public Map<String, List<Rule>> rulesB;

        @NameAlias("")
        public Map<String, List<Rule>> rulesC;

        @NameAlias("")
        public Map<String, List<Tip>> tips;

        @NameAlias("")
        public PairLists lists;

        @NameAlias("")
        public Map<String, Map<String, String>> pairs = null;

        @NameAlias("")
        public String name;

        @NameAlias("")
        public Margin margin;
    }

    public class Limit {

        @NameAlias("")
        public int count;

        @NameAlias("")
        public long duration;
    }

    public class Margin {

        @NameAlias("")
        public float value = 0F;
    }

    public static class PairLists {

        @NameAlias("")
        public List<Pair> left;

        @NameAlias("")
        public List<Pair> right;
    }

    public static class Pair {
        @NameAlias("")
        public String first;
        @NameAlias("")
        public String second;
    }

    public class Rule {

        @NameAlias("")
        public String key;
        @NameAlias("")
        public int min;
        @NameAlias("")
        public int max;
    }

    public class Tip {

        @NameAlias("")
        public String text;
        @NameAlias("")
        public int start;
        @NameAlias("")
        public int end;
    }
}
