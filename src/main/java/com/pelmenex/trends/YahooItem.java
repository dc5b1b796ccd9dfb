package com.pelmenex.trends;

/**
 * One Yahoo trend of view-yahoo-json: a TwitterItem without comments. Times are stored as text.
 */
public class YahooItem extends TwitterItem {
}
