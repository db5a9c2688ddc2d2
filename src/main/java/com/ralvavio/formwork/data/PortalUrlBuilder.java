/*
 * Builds a URL for a file on the phone portal host from the cached portal address. The shphone
 * address is cut at its "/shphone" part and the file name is appended. When no address is cached,
 * or the shphone value is blank, nothing is appended.
 */
package com.ralvavio.formwork.data;

import android.content.Context;

import com.ralvavio.bean.portalconfig.PortalAddress;
import com.ralvavio.service.portalconfig.PortalManager;
import com.zero.tools.debug.Logs;

/**
 * build url
 */
public class PortalUrlBuilder {

    protected static final String shPhonePath = "/shphone";
    private static final String slash = "/";
    private PortalManager portalManager;
    private static volatile PortalUrlBuilder instance;

    /**
     * constructor
     *
     * @param context context
     */
    public PortalUrlBuilder(Context context) {
        if (portalManager == null)
            portalManager = PortalManager.getInstance(context);
    }

    public static synchronized PortalUrlBuilder getInstance(Context context) {
        if (instance == null) {
            instance = new PortalUrlBuilder(context);
        }
        return instance;
    }

    public String buildShPhoneUrl(String fileName) {
        // Returns "" when no address is cached, and the raw shphone value, possibly null or blank,
        // when it is null or blank.
        String target = "";
        PortalAddress address = portalManager.getPortalAddressFromCache();
        if (address != null) {
            target = address.getShPhone();
            if (target != null && target.trim().length() > 0) {
                // keep the part before "/shphone" and append fileName to it
                StringBuffer sb = new StringBuffer();
                if (target.contains(shPhonePath)) {//include /shphone
                    // Only the text before the first "/shphone" is kept, e.g.
                    // "host/base/shphone/v" with "/a.html" gives "host/base/a.html"; fileName must
                    // bring its own leading slash.
                    sb.append(target.substring(0, target.indexOf(shPhonePath)));
                }else{
                    sb.append(target);
                }

                sb.append(fileName);
                target = sb.toString();
                Logs.i(target);
            }
        }
        return target;
    }

}
