/*
 * Receives the outcome of decoding a QR code: either the ZXing result, or a failure type and
 * reason.
 */
package com.seldevo.coolcustomer.newzxing.decode;

import com.google.zxing.Result;

/**
 * 解析二维码回调
 */
public interface DecodeImageCallback {

	void decodeSucceed(Result result);

	void decodeFail(int type, String reason);
}
