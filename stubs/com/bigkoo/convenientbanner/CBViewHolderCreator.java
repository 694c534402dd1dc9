// Stand-in for ConvenientBanner's CBViewHolderCreator (com.bigkoo.convenientbanner), not served by Maven Central.
package com.bigkoo.convenientbanner;

/**
 * Makes one page holder (a CBPageAdapter.Holder) for each page of the banner.
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
