package cn.valravex.vendor.request;

import com.veldedor.request.extension.VeldeDorRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sets up the request library once, at application start: the threads that requests run on.
 */
public class RequestManager {

    private ExecutorService mExecutor;

    private static class RequestManagerHolder {
        public static final RequestManager INSTANCE = new RequestManager();
    }

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return RequestManagerHolder.INSTANCE;
    }

    /**
     * Synchronized together with the null check, so repeated calls keep the first pool. At most
     * three requests run at once; the rest wait in its queue.
     */
    public synchronized void initRequest() {
        if (mExecutor == null) {
            mExecutor = Executors.newFixedThreadPool(3);
            VeldeDorRequest.setExecutor(mExecutor);
        }
    }
}
