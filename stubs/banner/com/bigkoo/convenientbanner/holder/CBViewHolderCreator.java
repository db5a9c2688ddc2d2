/*
 * Stand-in for the ConvenientBanner library's CBViewHolderCreator (not served by any registry
 * here): gives a new Holder for each banner page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator {
	Object createHolder();
}
