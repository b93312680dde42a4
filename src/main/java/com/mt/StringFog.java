package com.mt;

import java.nio.charset.StandardCharsets;

public final class StringFog {
	// XORs data in place with the repeating key and decodes the result as UTF-8
	public static String xorDecode(byte[] data, byte[] key){
		var dataLen = data.length;
		var keyLen = key.length;
		// j restarts at zero past the key end. For example, with keyLen 3, data[4] uses key[1].
		for (int i = 0, j = 0; i < dataLen; i++, j++) {
			if (j >= keyLen) {
				j = 0;
			}
			data[i] = (byte) (data[i] ^ key[j]);
		}
		return new String(data, StandardCharsets.UTF_8);
	}
}
