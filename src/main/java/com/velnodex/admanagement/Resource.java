/*
 * Holds one creative resource: a static resource (a URL with a creative type), HTML markup or an
 * iFrame URL. createResource builds it from JSON and returns null for unknown types or anything
 * that fails isValid. prefetch downloads the bytes of non-HTML resources asynchronously into
 * mByteData. getByteData returns those bytes only after a successful download, and null before it
 * or after a failure. setFallbackImage lets a static resource pass validation without a creative
 * type.
 */
package com.velnodex.admanagement;

import android.text.TextUtils;

import com.velnodex.admanagement.net.HttpConnection;
import com.velnodex.admanagement.net.HttpRequest;
import com.velnodex.admanagement.net.HttpResponse;
import com.velnodex.admanagement.util.CustomStringBuilder;
import com.velnodex.admanagement.util.YoLog;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public final class Resource implements XmlValidation
{

    /**
     * No constructor assigns UNKNOWN, and isValid rejects it through its default branch.
     */
    public enum ResourceType
    {
        STATIC, HTML, IFRAME, UNKNOWN
    }

    /**
     * The overload used sets the type: (data, creativeType) gives STATIC, (data) gives IFRAME and
     * (data, encoded) gives HTML. Only the HTML form records an encoded flag.
     */
    Resource(String data, String creativeType)
    {
        mStringData = data;
        mCreativeType = creativeType;
        mType = ResourceType.STATIC;
        mEncoded = false;
    }

    Resource(String data)
    {
        mStringData = data;
        mCreativeType = null;
        mType = ResourceType.IFRAME;
        mEncoded = false;
    }

    Resource(String data, boolean encoded)
    {
        mStringData = data;
        mCreativeType = null;
        mType = ResourceType.HTML;
        mEncoded = encoded;
    }

    /**
     * optString returns an empty string for a missing key. So {"type":"htmlResource"} with no data
     * fails validation, and the method returns null. A null json also returns null.
     */
    static Resource createResource(JSONObject json)
    {
        Resource resource = null;
        if(json != null)
        {
            String type = json.optString("type"); // May be empty. This is OK.
            String data = json.optString("data"); // May be empty. This is OK.
            String creativeType = json.optString("creativeType"); // May be empty. This is OK.

            if("staticResource".equals(type))
            {
                resource = new Resource(data, creativeType);
            }
            else if("htmlResource".equals(type))
            {
                // HTML read from JSON is always marked unencoded.
                resource = new Resource(data, false);
            }
            else if("iFrameResource".equals(type))
            {
                resource = new Resource(data);
            }

            // Runs before any setFallbackImage call, so a static resource from JSON must have a
            // creative type.
            if(resource == null || !resource.isValid())
            {
                resource = null;
            }
        }

        return resource;
    }

    /**
     * Null until a prefetch succeeds.
     */
    public byte[] getByteData()
    {
        return mByteData;
    }

    public String getCreativeType()
    {
        return mCreativeType;
    }

    public ResourceType getResourceType()
    {
        return mType;
    }

    public String getStringData()
    {
        return mStringData;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        switch(mType)
        {
            case STATIC:
                sb.append("\nStatic resource (");
                sb.append(mCreativeType);
                sb.append("): ");
                sb.append(mStringData);
                break;
            case HTML:
                sb.append("\nHTML resource (");
                sb.append(mEncoded ? "encoded): " : "unencoded): ");
                sb.append(CustomStringBuilder.formatHtml(mStringData));
                break;
            case IFRAME:
                sb.append("\niFrame resource: ");
                sb.append(mStringData);
                break;
            case UNKNOWN:
                // Do nothing. Create Resource would generally not return
                // a resource of type unknown.
                break;
        }

        return sb.toString();
    }

    void prefetch(int timeout)
    {
        // HTML is skipped because its data is markup, not a URL. Resources whose bytes are already
        // held are skipped as well.
        if(mByteData == null && mType != ResourceType.HTML)
        {
            HttpRequest request = new HttpRequest(mStringData, timeout);
            HttpConnection.get(request, event ->
            {
                HttpResponse response = event.getPayload();
                if(null == response)
                {
                    YoLog.e(Constant.getLogTag(), "Resource prefetch failed, url: " + mStringData + " (null response)");
                }
                else if(response.isFailed())
                {
                    YoLog.e(Constant.getLogTag(), "Resource prefetch failed, url: " + mStringData + ", status: " + response.getStatus() + ", error: "
                            + response.getErrorCode());
                }
                else
                {
                    // Bytes are stored only when the response is neither null nor failed, so a
                    // failed prefetch leaves the field null and can be repeated.
                    mByteData = response.getContent();
                }
            });
        }
    }
    
    /**
     * Only changes the result of later isValid calls on STATIC resources.
     */
    void setFallbackImage(boolean fallbackImage)
    {
    	isFallbackImage = fallbackImage;
    }

    @Override
    public boolean isValid()
    {
        switch(mType)
        {
            case STATIC:
                // Static data must be non-empty, and a creative type is required unless the
                // resource is a fallback image.
                if(TextUtils.isEmpty(mStringData) || (!isFallbackImage && TextUtils.isEmpty(mCreativeType)))
                {
                    return false;
                }
                break;
            case HTML:
                if(TextUtils.isEmpty(mStringData))
                {
                    return false;
                }
                break;
            case IFRAME:
                // Only checks that the URL parses; "not a url" fails because it has no protocol.
                try
                {
                    // The url is valid if it can be parsed.
                    new URL(mStringData);
                }
                catch(MalformedURLException mfe)
                {
                    return false;
                }
                break;
            default:
                return false;
        }

        return true;
    }

    private byte[] mByteData = null;

    private final String mStringData;

    private final String mCreativeType;

    private final ResourceType mType;

    private final boolean mEncoded;

    private boolean isFallbackImage = false;
}
