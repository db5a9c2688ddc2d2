/*
 * Holds the portal configuration (address, region id, terminal type) in fields inherited from
 * INetPortalManager and lets callers cancel requests on the shared HTTP client. The configuration
 * is set either from explicit arguments or, when no address is set yet, from the
 * adportal.properties asset; both paths return false when any of the three values is missing, yet
 * still store the ones that were found.
 */
package com.ralvavio.service.net.impl;

import android.content.Context;

import com.obbetia.net.IHttpRequest;
import com.obbetia.net.imp.CustomHttpRequest;
import com.ralvavio.service.net.INetPortalManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class NetPortalManager extends INetPortalManager
{
	private static volatile NetPortalManager mInstance;

	final Context mContext;

	IHttpRequest httpRequest;

	public static synchronized NetPortalManager getInstance(Context context)
	{
		if (mInstance == null)
		{
			mInstance = new NetPortalManager(context);
		}
		return mInstance;
	}

	public NetPortalManager(Context context)
	{
		mContext = context;
		if (httpRequest == null)
		{
			httpRequest = CustomHttpRequest.getInstance();
		}

	}

	@Override
	public boolean initPortAddress(String portalAddress, String terminalType, String portalRegionid)
	{
		// Each non-blank argument is stored even when another is missing; e.g. ("addr", "stb", "
		// ") sets address and terminal type, keeps the old region id and returns false.
		// terminalType is not trimmed, so a string of spaces is accepted for it.
		boolean is_ok = true;
		boolean b1 = false;
		boolean b2 = false;
		boolean b3 = false;
		if (portalAddress != null && portalAddress.trim().length() > 0)
		{
			PORTAL_ADDRESS = portalAddress;
			b1 = true;
		}
		if (portalRegionid != null && portalRegionid.trim().length() > 0)
		{
			PORTAL_REGIONID = portalRegionid;
			b2 = true;
		}
		if (terminalType != null && terminalType.length() > 0) 
		{
			TERMINAL_TYPE = terminalType;
			b3 = true;
		}
		if (!b1 || !b2 || !b3)
		{
			is_ok = false;
		}

		return is_ok;
	}

	@Override
	public boolean initPortAddress()
	{
		boolean is_ok = true;
		boolean hasPortalAddress = false;
		boolean hasPortalRegionid = false;
		boolean hasTerminalType = false;
		
		// The asset is read only when no address is configured; otherwise this returns true at
		// once without checking the region id or terminal type.
		if (PORTAL_ADDRESS==null||"".equals(PORTAL_ADDRESS))
		{

			InputStream is = null;

			try
			{
				// 打开输入流对象
				is = mContext.getResources().getAssets().open("adportal.properties");
				// 加载输入流
				Properties propertie = new Properties();
				propertie.load(is);

				if (propertie.containsKey("portal_address"))
				{
					PORTAL_ADDRESS = propertie.getProperty("portal_address");
					hasPortalAddress = true;
				}

				if (propertie.containsKey("portal_regionid"))
				{
					PORTAL_REGIONID = propertie.getProperty("portal_regionid");
					hasPortalRegionid = true;
				}
				if (propertie.containsKey("terminal_type"))
				{
					TERMINAL_TYPE = propertie.getProperty("terminal_type");
					hasTerminalType = true;
				}
				if (!hasPortalAddress || !hasPortalRegionid||!hasTerminalType)
				{
					is_ok = false;
				}
			} catch (IOException e)
			{
				e.printStackTrace();
				is_ok = false;
			} finally
			{
				try
				{
					if (null != is)
					{
						is.close();
					} else
					{
						// A null stream means open failed, so the result is false here as well as
						// in the IOException branch.
						is_ok = false;
					}
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}

		}
		return is_ok;
	}

	@Override
	public boolean cancelReq(String req)
	{
		// Delegates to the shared client and returns whatever its cancel reports for the given
		// request string.
		return httpRequest.cancel(req);
	}

	@Override
	public void cancelReq()
	{
		httpRequest.cancelAll();

	}

}
