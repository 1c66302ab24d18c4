/*
 * Stand-in for the GDT ad SDK (no ad network here): the banner's size.
 */
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
