/*
 * Reversibly scrambles a string with a password and produces random character strings. encrypt
 * picks one of the fixed tables in sKeys by the password's first character. It then replaces each
 * input character with a password character chosen by index arithmetic, and prepends a check
 * character and the first input character. decrypt must get the same password. It reverses the
 * index arithmetic on characters from position 2 on and throws if the check character does not
 * match.
 */
package jp.ne.valrevex.util.andr_applet;

/**
 * 暗号化処理など
 *
 */
public class SKMCTool {

	private static String[] sKeys = {
		"GPCq35oTLBOXyvi29RdwkbplsmKnxZuN6aD8U0YHtShJVM4e7f1",
		"xWYi5Ez1doBUhsZSM207raVujmRXwKyD6tlGeQTNcJIvkCOpgF3",
		"czx6ro1FCfZy8n3BUXGbgNsP9SweqYtKAHmkuadWI2EJiQ5pDvl",
		"NwPjatQH8rS1VTn9XlFhUukAMB4emEbdW73xsKpqYfZIyzJR5cD",
		"iblWOLd4Rx3yNgaQHhDBoYcvwPIMe5XK29fsqJGzmZj07Au1SU6",
		"1TnLhExPlsMcBpdXU9v8uYy2NGIjrCfo7eVJDqkz4WZgOQbA0wt",
		"fnLOFlYDisWzaHm4ycGIXKjxVCdM07Uo5Qp8gkbrtAE16STRh3e",
		"PxtEAsoLX3r0udFIY1hT6eHgBCOnZJwSl2ikpRaW8j5UGc9MbvK",
		"O9rtsXDo6VmcuCJI8inx4FG3lT5KBWkpjSqPgQLdY72zywfN0aU",
		"arfPWHNGD0SVJO7wuEoAv4dTijMnQRB6zqCs5x2LlpKcmFYIyg1",
		"9NCLQES3rUMHdjTFymeknh5Glgox16IRYzvcZWD47sOb8iVXKJa",
		"DKPTgrIwEQmpAi9Ze5tdVl3LBY6Mvhqxu7UNR28fcs1z4GabJyW"
	};

	/**
	 * ランダムな文字列を返します
	 *
	 * @return ランダムな文字列
	 */
	public static String getRandomNumber() {
		char add[] = {'!', '#', '$', '%', '&', '(', ')', '-', '=', '^', '~', '|', '[', '{', ']', '}', '@', ':', ';', '_', '/', '?', '>', ' '};
		// Indices 0-25 become lowercase, 26-51 uppercase, 52-61 digits and 62-85 the 24 entries of
		// add. For example, 30 gives 'E' and 62 gives '!', so a permutation gives each of the 86
		// characters once.
		int s[] = new int[86];
		for (int i = 0; i < 86; i++) {
			s[i] = i;
		}
		s = SKMMath.shuffle(s);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length; i++) {
			int a = s[i];
			if (a < 26) {
				a += 'a';
				sb.append((char)a);
			} else if (a < 26 + 26) {
				a += 'A' - 26;
				sb.append((char)a);
			} else if (a < 26 + 26 + 10) {
				a += '0' - 26 - 26;
				sb.append((char)a);
			} else {
				a -= (26 + 26 + 10);
				sb.append(add[a]);
			}
		}
		return sb.toString();
	}

	public static final String encrypt(String in, String pw) {
		if (in == null || pw == null) return null;

		if (in.length() == 0) return "";

		// 先頭一文字により暗号表を取得
		String c = sKeys[pw.charAt(0) % sKeys.length]; // 暗号表

		int clen = c.length(); // 暗号表長さ
		int plen = pw.length(); // password長さ
		int ilen = in.length(); // 入力文字列長さ
		StringBuilder out = new StringBuilder();
		int sum = 0;
		for (int i = 0; i < ilen; i++) {
			char s = in.charAt(i); // 入力文字列一文字
			char s0 = c.charAt(i % clen); // 暗号表一文字
			int p = 0;
			int p0 = 0;
			// p and p0 end as the last index of each character in pw, or 0 if it is absent.
			for (int j = 0; j < plen; j++) {
				if (pw.charAt(j) == s) p = j;
				if (pw.charAt(j) == s0) p0 = j;
			}
			// E.g. pw "abc", input 'c' (p=2), table character 'b' (p0=1) give (2+1)%3=0, so 'a'.
			p = (p + p0) % plen;
			int a = pw.charAt(p);
			out.append((char)a);
			// Alternating-sign sum of output characters; its absolute value picks the check
			// character.
			if (i % 2 != 0) a = -a;
			sum += a;
		}

		if (sum < 0) sum *= -1;

		// １文字目の保持
		out.insert(0, in.charAt(0));

		// password１文字保持
		out.insert(0, pw.charAt(sum % plen));

		return out.toString();
	}
	public static final String decrypt(String in, String pw) throws Exception {
		if (in == null || pw == null) return null;

		if (in.length() == 0) return "";

		// 先頭一文字により暗号表を取得
		String c = sKeys[pw.charAt(0) % sKeys.length]; // 暗号表

		int clen = c.length(); // 暗号表長さ
		int plen = pw.length(); // password長さ
		int ilen = in.length(); // 入力文字列長さ
		StringBuilder out = new StringBuilder();
		int sum = 0;
		// The body starts after the two prefix characters, and i-2 realigns with encrypt's table
		// index.
		for (int i = 2; i < ilen; i++) {
			char s = in.charAt(i); // 入力文字列一文字
			char s0 = c.charAt((i - 2) % clen); // 暗号表一文字
			int p = 0;
			int p0 = 0;
			for (int j = 0; j < plen; j++) {
				if (pw.charAt(j) == s0) p0 = j;
				if (pw.charAt(j) == s) p = j;
			}
			// Adding plen keeps the value non-negative before the modulo; e.g. 'a'(0) - 'b'(1) + 3
			// = 2 gives 'c', inverting the encrypt example.
			p = p - p0 + plen;
			p = p % plen;
			out.append(pw.charAt(p));
			int a = in.charAt(i);
			// i and i-2 share parity, so this repeats encrypt's signed sum over the same encoded
			// characters.
			if (i % 2 != 0) a = -a;
			sum += a;
		}

		if (sum < 0) sum *= -1;

		// password１文字チェック
		if (pw.charAt(sum % plen) != in.charAt(0)) {
			throw new Exception("invalid cdata");
		}

		return out.toString();
	}
}
