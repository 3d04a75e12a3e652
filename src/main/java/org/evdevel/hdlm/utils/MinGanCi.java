package org.evdevel.hdlm.utils;

/** Words that a login name may not hold. */
public class MinGanCi {
	private static final String[] WORDS = { "admin", "gm", "system", "kefu", "fuck", "shit" };

	public static boolean isMinGan(String text) {
		String lower = text.toLowerCase();
		for (String word : WORDS)
			if (lower.contains(word))
				return true;
		return false;
	}
}
