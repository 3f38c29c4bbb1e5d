/*
 * Decodes a response body into the server's envelope with the given Gson adapter and unwraps it. A
 * success code with data yields only the inner data, while every other outcome is raised as an
 * exception. The body stream is closed in all cases.
 */
package com.syvozo.getyou.common.net.converter;

import com.syvozo.getyou.common.net.BaseResponse;
import com.syvozo.getyou.common.net.ErrorCode;
import com.syvozo.getyou.common.net.exception.NoDataException;
import com.syvozo.getyou.common.net.exception.RemoteLoginExpiredException;
import com.syvozo.getyou.common.net.exception.ServerResponseException;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Typed as producing Object rather than T because the result is the envelope's data, not the
 * envelope the adapter reads.
 */
final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, Object> {
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public Object convert(ResponseBody value) throws IOException {
        try {
            BaseResponse response = (BaseResponse) adapter.fromJson(value.charStream());
            switch (response.getResultCode()) {
                case ErrorCode.SUCCESS:
                    // A success code with null data becomes NoDataException, so an empty result is
                    // told apart from a parse failure.
                    if (response.getResultData() == null) {
                        throw new NoDataException();
                    } else {
                        return response.getResultData();
                    }

                case ErrorCode.LOGIN_OVERDUE:
                    throw new RemoteLoginExpiredException(response.getResultCode(), response.getResultMsg());
                default:
                    if (response.getResultCode() != ErrorCode.SUCCESS) {
                        throw new ServerResponseException(response.getResultCode(), response.getResultMsg());
                    }
            }
            return null;
        } finally {
            value.close();
        }
    }
}
