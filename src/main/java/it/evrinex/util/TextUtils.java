package it.evrinex.util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

/**
 * The Class TextUtils.
 *
 */
public final class TextUtils {

	/**
	 * The empty srting.
	 */
	public static final String EMPTY_SRTING = "";

	/**
	 * Applied in this order by excapeUrl. The last entry turns a % not followed by two hex digits
	 * into the entity &#37;, so existing escapes like %20 are kept.
	 */
	private static final EscapeSequence[] escapeSequences = {
			new EscapeSequence("%3A", ":"),
			new EscapeSequence("%2F", "/"),
			new EscapeSequence("%(?!(\\p{XDigit}{2}))", "&#37;")
	};

	/**
	 * Default constructor.
	 * <br/>
	 * Private empty constructor to avoid instantiation.
	 */
	private TextUtils() {
		// Empty private constructor
	}

	/**
	 * An encoder which allows to adjust the current encoding of text.
	 */
	public static class Encoder {

		/**
		 * From.
		 */
		private final Charset from;

		/**
		 * To.
		 */
		private final Charset to;

		/**
		 * Instantiates a new encoder.
		 *
		 * @param from the from encoding
		 * @param to   the to encoding
		 */
		public Encoder(final String from, final String to) {
			// Charset.forName throws for an unknown name, so the failure happens at construction
			// rather than in encode.
			this(Charset.forName(from), Charset.forName(to));
		}

		/**
		 * Instantiates a new encoder.
		 *
		 * @param from the from encoding
		 * @param to   the to encoding
		 */
		public Encoder(final Charset from, final Charset to) {
			this.from = from;
			this.to = to;
		}

		/**
		 * Encode a given text.
		 *
		 * @param text the text
		 * @return the string
		 */
		public String encode(final String text) {
			if (text == null) {
				return null;
			}
			// The bytes of text in the from charset are decoded as if they were in the to charset.
			// Characters that from cannot map become its replacement byte.
			return new String(text.getBytes(from), to);
		}

	}

	/**
	 * Escape the special characters in an URL.
	 *
	 * @param url the url to escape
	 * @return the escaped url
	 */
	public static String excapeUrl(final String url) {
		String returnString = url;
		// Example: "a%3Ab%2Fc 50%" gives "a:b/c 50&#37;".
		for (EscapeSequence escapeSequence : escapeSequences) {
			returnString = escapeSequence.replace(returnString);
		}
		return returnString;
	}

	/**
	 * Encode a given input from one given input encoding to a given output encoding.
	 *
	 * @param input       the input to encode having the same currentEncoding
	 * @param currentEncoding
	 *                      the encoding of the input parameter
	 * @param outputEncoding
	 *                      the output encoding
	 * @return the input with switched encoding
	 */
	public static String switchEncoding(final String input, String currentEncoding, String outputEncoding) {
		if (input == null) {
			return null;
		}
		try {
			// An unknown encoding name reaches the caller as an unchecked RuntimeException.
			return new String(input.getBytes(currentEncoding), outputEncoding);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reports whether substr is within s.
	 *
	 * @param s    the bigger string
	 * @param substr the smaller string to search for
	 * @return {@code true} if {@code substr} is in {@code s}
	 */
	public static boolean contains(final String s, final String substr) {
		// An empty substr gives false here, whereas String.contains would return true.
		if (android.text.TextUtils.isEmpty(s) || android.text.TextUtils.isEmpty(substr)) {
			return false;
		}
		return s.contains(substr);
	}

	/**
	 * Returns a copy of the given string with the first character converted to its corresponding uppercase counterpart.<br/>
	 * (As described in <code>Character.toUpperCase(char)</code>).
	 * <ul>
	 * <li>If the first character has no uppercase equivalent, the string is returned unchanged.</li>
	 * </ul>
	 *
	 * @param text the text to convert
	 * @return the string
	 */
	public static String toUpperCase(final String text) {
		// text must be non-null and non-empty, because charAt(0) needs at least one char.
		return Character.toUpperCase(text.charAt(0)) + text.substring(1);
	}

	/**
	 * Converts in a string with the given <code>maxLength</code> or less if the lenght of the string is already lower than <code>maxLength</code>.
	 *
	 * @param text      the text to convert
	 * @param maxLength the max length allowed
	 * @return the string within the max legth passed
	 */
	public static String maxLength(final String text, int maxLength) {
		// maxLength must be non-negative, or substring throws. The cut counts UTF-16 units, so a
		// surrogate pair can be split.
		return text.length() > maxLength
				? text.substring(0, maxLength)
				: text;
	}

	/**
	 * Transforms the given object to a string.
	 *
	 * @param obj the object to transform
	 * @return the string representing the object
	 */
	public static String toString(final Object obj) {
		return obj == null ? null : obj.toString();
	}

	/**
	 * Pairs a compiled regex with its replacement. replaceAll treats $ and \ in the replacement
	 * specially.
	 */
	private static final class EscapeSequence {

		private final Pattern pattern;
		private final String replacement;

		private EscapeSequence(String regexp, String replacement) {
			pattern = Pattern.compile(regexp);
			this.replacement = replacement;
		}

		public String replace(String string) {
			return pattern.matcher(string).replaceAll(replacement);
		}
	}
}
