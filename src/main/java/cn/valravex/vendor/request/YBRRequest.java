package cn.valravex.vendor.request;

import android.content.Context;

import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.impl.OnRequestListenerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A form post with image files (multipart), answered through a {@link YBRResponseHandler}.
 * <p>
 * Collect the fields with {@link #SetParamValue} and the files with {@link #AddImageData}, then
 * {@link #StartRequest()}: the request is sent with the session cookie of {@link RequestTask}, and the
 * handler gets OnSuccess when the server answers with a JSON object, OnFailure otherwise.
 */
public class YBRRequest {

    private final String m_strUrl;
    /** Names the request in the log only. */
    private final String m_strTag;
    private final YBRResponseHandler<?> m_pResponseHandler;
    private final Context m_pContext;
    /**
     * Fields and image lists share this map, so one name holds either a text value or a file list,
     * and the last call wins. Insertion order is kept, so parts are sent in the order they were
     * set.
     */
    private final Map<String, Object> m_pParams = new LinkedHashMap<String, Object>();
    /** 不显示进度框; this request shows no dialog of its own, the caller shows one if it wants. */
    private boolean m_bSilent;
    /** The parsed answer, null until it arrives or when it is not a JSON object. */
    private JSONObject m_pResponseJson;

    /**
     * @param argUrl     address to post to
     * @param argTag     name of the request, for the log only
     * @param argHandler gets the result on the main thread
     * @param argContext used to read the saved session cookie
     */
    public YBRRequest(String argUrl, String argTag, YBRResponseHandler<?> argHandler, Context argContext) {
        m_strUrl = argUrl;
        m_strTag = argTag;
        m_pResponseHandler = argHandler;
        m_pContext = argContext;
    }

    /**
     * 设置参数
     *
     * @param argValue value of the form field (null is sent as "")
     * @param argName  name of the form field
     */
    public void SetParamValue(String argValue, String argName) {
        // This replaces any file list added earlier under the same name.
        m_pParams.put(argName, argValue != null ? argValue : "");
    }

    /**
     * 添加图片: each file becomes one part under argName; missing files are left out.
     *
     * @param argFiles the image files
     * @param argName  name of the parts, e.g. "image[]"
     */
    public void AddImageData(File[] argFiles, String argName) {
        List<File> files = new ArrayList<File>();
        if (argFiles != null) {
            for (File file : argFiles) {
                if (file != null && file.isFile()) {
                    files.add(file);
                }
            }
        }
        // With no usable file the name is not put at all, so a value set earlier under that name
        // stays.
        if (!files.isEmpty()) {
            m_pParams.put(argName, files);
        }
    }

    public void setM_bSilent(boolean argSilent) {
        m_bSilent = argSilent;
    }

    /**
     * The answer of the server as a JSON object, or null before it came, on a network failure or
     * when the body was not a JSON object.
     */
    public JSONObject getM_pResponseJson() {
        return m_pResponseJson;
    }

    /** 发送请求 */
    public void StartRequest() {
        // Cleared first so that getM_pResponseJson reads null while this request is running.
        m_pResponseJson = null;
        // The session cookie is read once, when StartRequest is called.
        new VeldeDorRequest<Object>(m_strUrl, m_pParams, new OnRequestListenerAdapter<Object>() {
            @Override
            public void onDone(VeldeDorRequest<?> request, String data, DataType type) {
                // Reset before parsing, so a body that is not a JSON object leaves null and leads
                // to OnFailure.
                m_pResponseJson = null;
                if (data != null) {
                    try {
                        m_pResponseJson = new JSONObject(data);
                    } catch (JSONException e) {
                        // not a JSON object: reported as a failure
                    }
                }
                // With no handler the parsed answer is still kept for getM_pResponseJson.
                if (m_pResponseHandler == null) {
                    return;
                }
                if (m_pResponseJson != null) {
                    m_pResponseHandler.OnSuccess(YBRRequest.this);
                } else {
                    m_pResponseHandler.OnFailure(YBRRequest.this);
                }
            }

            @Override
            public void onRequestFailed(String failedMsg) {
                m_pResponseJson = null;
                if (m_pResponseHandler != null) {
                    m_pResponseHandler.OnFailure(YBRRequest.this);
                }
            }
        }).setCookie(RequestTask.getInstance().getCookies(m_pContext)).send();
    }

    @Override
    public String toString() {
        return "YBRRequest[" + m_strTag + "] " + m_strUrl;
    }
}
