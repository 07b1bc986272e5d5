package com.caltania.library.http;

/**
 * 服务器返回的 code 不是 200 时抛出，HttpRxObserver 再转成同 code、同 message 的 ApiException
 */
public class ServerException extends RuntimeException {
    private final int code;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
