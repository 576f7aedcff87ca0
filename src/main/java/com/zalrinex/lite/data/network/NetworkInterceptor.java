/*
 * Declares NetworkInterceptor, an empty public class with no members.
 */
package com.zalrinex.lite.data.network;

public class NetworkInterceptor {
}
