package lorlara.tresos.autosar2.parser.asc402.customizing.hooks;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IntegerValues {

    /** 
     * Examples: 
     *      1234 -> 1234
     *      0x123 -> 291
     *      0x -> 0
     *      abcd -> null
     *
     * @return null: in case of failure. DataModel value otherwise. 
     */
    public static String convertToDataModel(String value) {
        // A BigInteger is used here so values beyond the long range still convert, for example
        // "0xFFFFFFFFFFFFFFFFFF".
        BigInteger stringAsBigInteger = parseBigIntegerValue(value);
        if (stringAsBigInteger != null) {
            return stringAsBigInteger.toString();
        }
        return null;
    }
    
    /** Returns long-value, if parseable, null otherwise. */
    public static Long parseIntegerValue(String value) {
        // The parsers are tried in array order and the first non-null result wins; a value that
        // fits no radix, or overflows long, gives null.
        for (RadixParser radixParser : RADIX_PARSERS) {
            Long parsedValue = radixParser.getParsedLongValue(value);
            if (parsedValue != null) {
                // immediately return as soon as we successfully parsed
                return parsedValue;
            }
        }

        // if not done, the value cannot be parsed, return null
        return null;
    }    

    /** Returns BigInteger-value (not null), if parseable. */
    private static BigInteger parseBigIntegerValue(String value) {
        for (RadixParser radixParser : RADIX_PARSERS) {
            BigInteger parsedValue = radixParser.getParsedBigIntegerValue(value);
            if (parsedValue != null) {
                // immediately return as soon as we successfully parsed
                return parsedValue;
            }
        }

        // if not done, the value cannot be parsed, return null
        return null;
    }

    /**
     * Each parser pairs a radix with a pattern whose single match is exactly the digit text passed
     * to the number conversion.
     */
    private static class RadixParser {

        private final int m_radix;
        private final Pattern m_pattern;

        private RadixParser(int radix, Pattern pattern) {
            m_radix = radix;
            m_pattern = pattern;
        }

        private int getRadix() {
            return m_radix;
        }

        /** Returns long-value, if parseable. */
        private Long getParsedLongValue(String value) {
            if (value == null) {
                // null -> cannot be parsed
                return null;
            }

            Matcher matcher = m_pattern.matcher(value);
            // The decimal pattern is anchored at both ends, and the others are anchored by their
            // lookbehind and "$", so trailing junk such as "12a" matches no parser.
            if (matcher.find()) {
                String matchedValue = matcher.group();
                
                try {
                    // The lookbehind patterns match only the digits after the prefix, so "0x" or
                    // "0b" yields an empty match, read as zero.
                    if (matchedValue.length() == 0) {
                        // a prefix without digits (e.g. "0x") counts as 0
                        return Long.valueOf(0L);
                    }
                    // Long.valueOf throws on overflow, for example "9223372036854775808", and that
                    // is reported as null.
                    return Long.valueOf(matchedValue, getRadix());
                } catch (NumberFormatException e) {
                    // cannot convert -> no
                    return null;
                }
            } else {
                // no match -> no
                return null;
            }
        }

        /** Returns BigInteger-value (not null), if parseable. */
        private BigInteger getParsedBigIntegerValue(String value) {
            if (value == null) {
                // null -> cannot be parsed
                return null;
            }

            Matcher matcher = m_pattern.matcher(value);
            if (matcher.find()) {
                String matchedValue = matcher.group();
                // An empty match is mapped to zero before BigInteger sees it, because the
                // constructor rejects an empty string.
                if (matchedValue.length() == 0) {
                    return BigInteger.ZERO;
                }
                
                try {
                    return new BigInteger(matchedValue, getRadix());
                } catch (NumberFormatException e) {
                    // cannot convert -> no
                    return null;
                }
            } else {
                // no match -> no
                return null;
            }
        }
    }

    // note: first matching parser wins
    private static final RadixParser[] RADIX_PARSERS = {
        // allow sign and at least one digit, but no leading zeros
        new RadixParser(10, Pattern.compile("^([+-]?[1-9][0-9]*|0)$")),
        // remove leading 0x, do not allow sign for these
        new RadixParser(16, Pattern.compile("(?<=^0x)[0-9a-fA-F]*$")),
        // remove leading 0, do not allow sign for these
        new RadixParser(8, Pattern.compile("(?<=^0)[0-7]*$")),
        // remove leading 0b, do not allow sign for these
        new RadixParser(2, Pattern.compile("(?<=^0b)[0-1]*$")),
    };
}
