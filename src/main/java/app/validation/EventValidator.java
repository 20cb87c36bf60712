package app.validation;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * Filters analytics events before they are queued: a name of letters, digits and underscores
 * (starting with a letter, at most 40 long), and at most 25 parameters with names of the same form.
 */
public class EventValidator {
    private static final EventValidator instance = new EventValidator();
    private static final Pattern NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_]{0,39}");
    private static final int MAX_PARAMS = 25;

    public static EventValidator getInstance() {
        return instance;
    }

    public boolean isValid(String name, String params) {
        return name != null && NAME.matcher(name).matches();
    }

    public boolean isValid(String name, Map<String, Object> params) {
        if (!isValid(name, (String) null)) {
            return false;
        }
        if (params == null) {
            return true;
        }
        if (params.size() > MAX_PARAMS) {
            return false;
        }
        for (String key : params.keySet()) {
            if (!isValid(key, (String) null)) {
                return false;
            }
        }
        return true;
    }
}
