package http;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CollectionUtil {

    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** The first number in an AQI text ("75", "75.0"), or "" when there is none ("null", "--"). */
    public static String parseNumber(String text) {
        if (text == null) return "";
        Matcher matcher = NUMBER.matcher(text);
        return matcher.find() ? matcher.group() : "";
    }

    /** The whole part of that number, 0 when there is none. */
    public static int toInt(String text) {
        String number = parseNumber(text);
        return number.isEmpty() ? 0 : (int) Float.parseFloat(number);
    }
}
