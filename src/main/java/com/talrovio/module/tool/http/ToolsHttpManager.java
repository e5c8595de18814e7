/*
 * Sends tool requests through the framework's HTTP client, either asynchronously with a
 * HttpBackListener or synchronously. The sync variants run a GetCall or PostCall on a fresh
 * single-thread executor and block the calling thread until it yields a ToolsRespDTO.
 */
package com.talrovio.module.tool.http;

import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.os;
import com.talrovio.module.tool.Imp.GetCall;
import com.talrovio.module.tool.Imp.PostCall;
import com.talrovio.module.tool.http.response.ToolsRespDTO;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ToolsHttpManager {
    private static volatile ToolsHttpManager mInstance;

    public static ToolsHttpManager getInstance() {
        if (mInstance == null) {
            synchronized (ToolsHttpManager.class) {
                if (mInstance == null) {
                    mInstance = new ToolsHttpManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns at once; the result arrives through the listener's onResultSuc or onResultFail.
     */
    public void sendGet(RequestParams entity, HttpBackListener callBack) {
        os.http().get(entity, callBack);
    }


    /**
     * Blocks until the GET finishes; returns null if the call throws or the wait is interrupted,
     * so callers must check for null.
     */
    public ToolsRespDTO sendGetSync(RequestParams entity) {


        // A new executor per call keeps concurrent sync requests from queuing behind one another.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<ToolsRespDTO> future = executor.submit(new GetCall(entity));
        // the submitted task still runs; the worker thread ends afterwards
        executor.shutdown();
        try {
            return future.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }


    public void sendPost(RequestParams entity, HttpBackListener callBack) {
        os.http().post(entity, callBack);

    }

    /**
     * Same contract as sendGetSync, but for POST: it blocks, and returns null on failure or
     * interruption.
     */
    public ToolsRespDTO sendPostSync(RequestParams entity) {

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<ToolsRespDTO> future = executor.submit(new PostCall(entity));
        // the submitted task still runs; the worker thread ends afterwards
        executor.shutdown();
        try {
            return future.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

}
