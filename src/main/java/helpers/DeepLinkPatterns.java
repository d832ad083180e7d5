/*
 * Holds precompiled patterns for the deep-link prefixes. Pattern.quote makes the dots and slashes
 * match as plain text, so splitting a link on one yields the text after the prefix as element 1.
 */
package helpers;

import java.util.regex.Pattern;

/**
 * The deep-link prefixes MainActivity.handleDeepLink splits a link on: split(text)[1] is the part
 * after the prefix.
 */
public final class DeepLinkPatterns {
    public static final Pattern REFERRAL = Pattern.compile(Pattern.quote("deeplink.example/referralurl/"));
    public static final Pattern SHARE = Pattern.compile(Pattern.quote("deeplink.example/share/"));
    public static final Pattern CATEGORY = Pattern.compile(Pattern.quote("deeplink.example/category/"));
    public static final Pattern ARTICLE = Pattern.compile(Pattern.quote("deeplink.example/article/"));
    public static final Pattern OPEN_URL = Pattern.compile(Pattern.quote("deeplink.example/openurl/"));
    /**
     * The trailing slash keeps the openurl prefix from matching openurl2 or openurlexternally
     * links.
     */
    public static final Pattern OPEN_URL2 = Pattern.compile(Pattern.quote("deeplink.example/openurl2/"));
    public static final Pattern OPEN_URL_EXTERNALLY = Pattern.compile(Pattern.quote("deeplink.example/openurlexternally/"));

    private DeepLinkPatterns() {
    }
}
