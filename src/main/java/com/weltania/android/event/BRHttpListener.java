/*
 * Adapts OkHttp's Callback to two hooks. A transport error, a non-2xx status and anything thrown
 * by onSuccess all end in onFailure(Throwable, String), with the exception's message as info.
 */
package com.weltania.android.event;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Hands a successful response to onSuccess; an error status or anything thrown to onFailure. */
public abstract class BRHttpListener implements Callback {

    /**
     * Runs on OkHttp's callback thread and owns the response body, which is not closed here on
     * this path.
     */
    protected abstract void onSuccess(Response response) throws Throwable;

    protected abstract void onFailure(Throwable e, String info);

    @Override
    public void onFailure(Call call, IOException e) {
        this.onFailure(e, e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // The body is closed before throwing because onSuccess will not receive it. The status
            // line can still be read after closing, giving messages like "HTTP 500 ..." that the
            // login test matches.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            this.onSuccess(response);
        } catch (Throwable e) {
            this.onFailure(e, e.getMessage());
        }
    }
}
