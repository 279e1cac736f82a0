/*
 * RSA helpers working on Base64 keys and text. `decrypt` uses a PKCS#8 private key and works block
 * by block; `sign` and `signWithAlgorithm` return Base64 signatures; `verify` checks a SHA1WithRSA
 * signature against an X.509 public key. Error handling differs by method: `decrypt` and
 * `loadPrivateKey` rethrow any throwable unchecked through `sneakyThrow`, the sign methods print
 * the stack trace and return null, and `verify` prints and returns false.
 */
package com.velberia.sdk.pay.gp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import com.velberia.utils.Base64Codec;

public class RsaUtils {
	/**
	 * Used by `sign` and `verify`; `signWithAlgorithm` takes the algorithm from its caller
	 * instead.
	 */
	public static final String SIGN_ALGORITHM = "SHA1WithRSA";

	/**
	 * 通过私钥进行解密
	 *
	 * @param data
	 *            待解密的已加密字符串
	 * @param key
	 *            私钥(Base64编码)
	 * @return 解密后的字符串
	 * @throws Exception
	 */
	public static String decrypt(String data, String key) {
		try {
			// 加载私钥
			PrivateKey priKey = loadPrivateKey(key);

			// 对数据解密
			Cipher cipher = Cipher.getInstance("RSA");
			cipher.init(Cipher.DECRYPT_MODE, priKey);
			InputStream ins = new ByteArrayInputStream(Base64Codec.decode(data));
			ByteArrayOutputStream writer = new ByteArrayOutputStream();
			// rsa解密的字节大小最多是128，将需要解密的内容，按128字节拆开解密
			byte[] buf = new byte[128];
			int bufl;
			// Reading from the byte stream fills whole 128-byte blocks except the last, which is
			// copied into an exact-length array so `doFinal` sees only the bytes read. For
			// example, 300 input bytes give blocks of 128, 128 and 44. Each block is decrypted on
			// its own and the plaintexts are joined, so the input must be whole ciphertext blocks,
			// which are 128 bytes for a 1024-bit key.
			while ((bufl = ins.read(buf)) != -1) {
				byte[] block = null;
				if (buf.length == bufl) {
					block = buf;
				} else {
					block = new byte[bufl];
					for (int i = 0; i < bufl; i++) {
						block[i] = buf[i];
					}
				}

				writer.write(cipher.doFinal(block));
			}
			return new String(writer.toByteArray(), "utf-8");
		} catch (Throwable t) {
			// Checked exceptions escape from here without being declared on the method.
			throw sneakyThrow(t);
		}
	}

	public static PrivateKey loadPrivateKey(String privateKey) {
		try {
			byte[] buffer = Base64Codec.decode(privateKey);
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			return keyFactory.generatePrivate(keySpec);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Asks for the "BC" provider by name; if it is not installed, the exception is caught and null
	 * is returned.
	 */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64Codec.decode(privateKey));
			KeyFactory keyf = KeyFactory.getInstance("RSA", "BC");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			java.security.Signature signature = java.security.Signature.getInstance(SIGN_ALGORITHM);

			signature.initSign(priKey);
			signature.update(content.getBytes("utf-8"));

			byte[] signed = signature.sign();

			return Base64Codec.encode(signed).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Same steps as `sign`, but with the default provider and an algorithm chosen by the caller;
	 * returns null on any failure.
	 */
	public static String signWithAlgorithm(String message, String privateKey, String signAlgorithm) {
		String signStr = null;
		try {
			PKCS8EncodedKeySpec priPKCS8;
			priPKCS8 = new PKCS8EncodedKeySpec(Base64Codec.decode(privateKey));
			KeyFactory keyf = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			java.security.Signature signature = java.security.Signature.getInstance(signAlgorithm);

			signature.initSign(priKey);
			signature.update(message.getBytes("utf-8"));

			byte[] signed = signature.sign();

			signStr = Base64Codec.encode(signed).toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return signStr;
	}

	/**
	 * `enc` is the charset used to turn `content` into bytes. A malformed key, an unsupported
	 * charset and a bad signature all end as false, so callers cannot tell them apart.
	 */
	public static boolean verify(String content, String sign, String publicKey, String enc) {

		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			byte[] encodedKey = Base64Codec.decode(publicKey);
			PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
			java.security.Signature signature = java.security.Signature.getInstance(SIGN_ALGORITHM);

			signature.initVerify(pubKey);
			signature.update(content.getBytes(enc));

			return signature.verify(Base64Codec.decode(sign));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	// 不声明受检异常而直接抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		// The cast to `T` is erased at runtime, so the original throwable is thrown unchanged; the
		// `RuntimeException` return type lets callers write `throw sneakyThrow(t)`.
		throw (T) t;
	}
}
